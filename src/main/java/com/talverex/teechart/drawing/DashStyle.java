/*
 * Five shared dash-pattern constants, each with a mutable dash width that getDash scales its on
 * and off intervals by, e.g. DASHDOT at width 2 gives {6, 2, 2, 2}. fromValue maps 0 to 3 to their
 * styles and every other number, negatives included, to DASHDOTDOT.
 */
package com.talverex.teechart.drawing;

public final class DashStyle extends com.talverex.teechart.misc.Enum {

	public static final DashStyle SOLID = new DashStyle(0);
	public static final DashStyle DOT = new DashStyle(1);
	public static final DashStyle DASH = new DashStyle(2);
	public static final DashStyle DASHDOT = new DashStyle(3);
	public static final DashStyle DASHDOTDOT = new DashStyle(4);

	private int dashWidth = 1;

	private DashStyle(int value) {
		super(value);
	}

	public static DashStyle fromValue(int value) {
		switch (value) {
		case 0:
			return SOLID;
		case 1:
			return DOT;
		case 2:
			return DASH;
		case 3:
			return DASHDOT;
		default:
			return DASHDOTDOT;
		}
	}

	public int getDashWidth() {
		return dashWidth;
	}

	public void setDashWidth(int value) {
		dashWidth = value;
	}

	public float[] getDash() {
		
		switch (this.getValue()) {

		case 1:
			return new float[] { dashWidth, dashWidth };

		case 2:
			return new float[] { dashWidth * 3, dashWidth, };

		case 3:
			return new float[] { dashWidth * 3, dashWidth, dashWidth, dashWidth };

		case 4:
			return new float[] { dashWidth * 3, dashWidth, dashWidth, dashWidth, dashWidth, dashWidth };

		default:
			// SOLID
			return new float[] { 1 };
		}
	}

}
