package com.talverex.teechart;

/**
 * The unit of the chart panel margins.
 */
public final class PanelMarginUnits extends com.talverex.teechart.misc.Enum {

	public static final PanelMarginUnits PIXELS = new PanelMarginUnits(0);

	private PanelMarginUnits(int value) {
		super(value);
	}
}
