package com.talverex.teechart.styles;

/**
 * The change to a series or to the series list that the chart is told about.
 */
public final class SeriesEventStyle extends com.talverex.teechart.misc.Enum {

	/**
	 * Each style gets its own number, 0 to 6, in declaration order.
	 */
	public static final SeriesEventStyle ADD = new SeriesEventStyle(0);
	public static final SeriesEventStyle REMOVE = new SeriesEventStyle(1);
	public static final SeriesEventStyle REMOVEALL = new SeriesEventStyle(2);
	public static final SeriesEventStyle SWAP = new SeriesEventStyle(3);
	public static final SeriesEventStyle CHANGETITLE = new SeriesEventStyle(4);
	public static final SeriesEventStyle CHANGECOLOR = new SeriesEventStyle(5);
	public static final SeriesEventStyle CHANGEACTIVE = new SeriesEventStyle(6);

	/**
	 * Private, so these seven are the only instances and can be compared with ==.
	 */
	private SeriesEventStyle(int value) {
		super(value);
	}
}
