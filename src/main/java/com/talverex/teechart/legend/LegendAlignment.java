/*
 * Four legend placements, each a shared instance numbered 0 to 3.
 */
package com.talverex.teechart.legend;

/**
 * Where the legend is placed around the chart.
 */
public final class LegendAlignment extends com.talverex.teechart.misc.Enum {

	public static final LegendAlignment LEFT = new LegendAlignment(0);
	public static final LegendAlignment RIGHT = new LegendAlignment(1);
	public static final LegendAlignment TOP = new LegendAlignment(2);
	public static final LegendAlignment BOTTOM = new LegendAlignment(3);

	/**
	 * Private, so no other class can make another placement.
	 */
	private LegendAlignment(int value) {
		super(value);
	}
}
