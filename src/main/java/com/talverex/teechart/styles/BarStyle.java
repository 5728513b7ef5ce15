package com.talverex.teechart.styles;

/**
 * The shape of the bars of a bar series.
 */
public final class BarStyle extends com.talverex.teechart.misc.Enum {

	/**
	 * Values run 0 to 4 in declaration order. RECTANGLE, value 0, is the style a Bar starts with.
	 */
	public static final BarStyle RECTANGLE = new BarStyle(0);
	public static final BarStyle PYRAMID = new BarStyle(1);
	public static final BarStyle ELLIPSE = new BarStyle(2);
	public static final BarStyle ARROW = new BarStyle(3);
	public static final BarStyle CONE = new BarStyle(4);

	private BarStyle(int value) {
		super(value);
	}
}
