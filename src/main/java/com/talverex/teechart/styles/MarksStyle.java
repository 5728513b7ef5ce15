/*
 * Holds thirteen fixed choices, numbered 0 to 12 in the order declared; the private constructor
 * means these constants are the only instances there can be.
 */
package com.talverex.teechart.styles;

/**
 * What the marks of a series show.
 */
public final class MarksStyle extends com.talverex.teechart.misc.Enum {

	public static final MarksStyle VALUE = new MarksStyle(0);
	public static final MarksStyle PERCENT = new MarksStyle(1);
	public static final MarksStyle LABEL = new MarksStyle(2);
	public static final MarksStyle LABELPERCENT = new MarksStyle(3);
	public static final MarksStyle LABELVALUE = new MarksStyle(4);
	public static final MarksStyle LEGEND = new MarksStyle(5);
	public static final MarksStyle PERCENTTOTAL = new MarksStyle(6);
	public static final MarksStyle LABELPERCENTTOTAL = new MarksStyle(7);
	public static final MarksStyle XVALUE = new MarksStyle(8);
	public static final MarksStyle XY = new MarksStyle(9);
	public static final MarksStyle SERIESTITLE = new MarksStyle(10);
	public static final MarksStyle POINTINDEX = new MarksStyle(11);
	public static final MarksStyle PERCENTRELATIVE = new MarksStyle(12);

	/**
	 * The numbers run from 0 without gaps, so a new choice added at the end would take 13 and
	 * leave the others unchanged.
	 */
	private MarksStyle(int value) {
		super(value);
	}
}
