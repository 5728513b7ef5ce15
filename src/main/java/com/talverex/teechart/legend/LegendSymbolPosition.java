package com.talverex.teechart.legend;

/**
 * Where the symbol of a legend item is drawn, beside its text.
 */
public final class LegendSymbolPosition extends com.talverex.teechart.misc.Enum {

	/**
	 * The only position defined here, with value 0.
	 */
	public static final LegendSymbolPosition LEFT = new LegendSymbolPosition(0);

	private LegendSymbolPosition(int value) {
		super(value);
	}
}
