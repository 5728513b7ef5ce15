package com.talverex.teechart.drawing;

/**
 * The shape of the ends and joins of a pen line.
 */
public final class LineCap extends com.talverex.teechart.misc.Enum {

	public static final LineCap BEVEL = new LineCap(0);
	public static final LineCap MITER = new LineCap(1);
	public static final LineCap ROUND = new LineCap(2);

	/**
	 * Private, so BEVEL, MITER and ROUND are the only instances.
	 */
	private LineCap(int value) {
		super(value);
	}
}
