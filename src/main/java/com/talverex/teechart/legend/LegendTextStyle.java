/*
 * Ten choices of legend item text, each a shared instance with its own number from 0 to 9, in
 * declaration order.
 */
package com.talverex.teechart.legend;

/**
 * What the text of each legend item shows.
 */
public final class LegendTextStyle extends com.talverex.teechart.misc.Enum {

	/**
	 * The numbers run from 0 to 9 without gaps, in the same order as the constants.
	 */
	public static final LegendTextStyle PLAIN = new LegendTextStyle(0);
	public static final LegendTextStyle LEFTVALUE = new LegendTextStyle(1);
	public static final LegendTextStyle RIGHTVALUE = new LegendTextStyle(2);
	public static final LegendTextStyle LEFTPERCENT = new LegendTextStyle(3);
	public static final LegendTextStyle RIGHTPERCENT = new LegendTextStyle(4);
	public static final LegendTextStyle XVALUE = new LegendTextStyle(5);
	public static final LegendTextStyle VALUE = new LegendTextStyle(6);
	public static final LegendTextStyle PERCENT = new LegendTextStyle(7);
	public static final LegendTextStyle XANDVALUE = new LegendTextStyle(8);
	public static final LegendTextStyle XANDPERCENT = new LegendTextStyle(9);

	/**
	 * Private, so only the ten constants above exist, and comparing them by identity tells them
	 * apart.
	 */
	private LegendTextStyle(int value) {
		super(value);
	}
}
