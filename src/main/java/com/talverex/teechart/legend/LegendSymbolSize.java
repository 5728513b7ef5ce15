package com.talverex.teechart.legend;

/**
 * The unit of the width of the legend symbols.
 */
public final class LegendSymbolSize extends com.talverex.teechart.misc.Enum {

	/**
	 * The only unit defined here, with value 0.
	 */
	public static final LegendSymbolSize PERCENT = new LegendSymbolSize(0);

	private LegendSymbolSize(int value) {
		super(value);
	}
}
