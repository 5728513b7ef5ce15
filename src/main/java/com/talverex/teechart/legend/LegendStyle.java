/*
 * Five choices of what the legend lists, each a shared instance numbered 0 to 4, AUTO first.
 */
package com.talverex.teechart.legend;

/**
 * What the legend lists.
 */
public final class LegendStyle extends com.talverex.teechart.misc.Enum {

	public static final LegendStyle AUTO = new LegendStyle(0);
	public static final LegendStyle SERIES = new LegendStyle(1);
	public static final LegendStyle VALUES = new LegendStyle(2);
	public static final LegendStyle LASTVALUES = new LegendStyle(3);
	public static final LegendStyle PALETTE = new LegendStyle(4);

	/**
	 * Private, so no other class can create a further style.
	 */
	private LegendStyle(int value) {
		super(value);
	}
}
