package com.talverex.teechart.drawing;

/**
 * The shape of the ends of the dashes of a pen.
 */
public final class DashCap extends com.talverex.teechart.misc.Enum {

	public static final DashCap FLAT = new DashCap(0);
	public static final DashCap ROUND = new DashCap(1);

	private DashCap(int value) {
		super(value);
	}
}
