package com.talverex.teechart;

/**
 * The unit of the chart panel margins.
 */
public final class PanelMarginUnits extends com.talverex.teechart.misc.Enum {

	/** Margins in percent of the chart's width (left, right) or height (top, bottom). */
	public static final PanelMarginUnits PERCENT = new PanelMarginUnits(1);
	/**
	 * PIXELS takes the margin values as pixel counts.
	 */
	public static final PanelMarginUnits PIXELS = new PanelMarginUnits(0);

	private PanelMarginUnits(int value) {
		super(value);
	}
}
