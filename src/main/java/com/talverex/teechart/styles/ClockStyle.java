package com.talverex.teechart.styles;

/**
 * The numbers a Clock series shows.
 */
public final class ClockStyle extends com.talverex.teechart.misc.Enum {

	/**
	 * DECIMAL has value 0 and ROMAN has value 1.
	 */
	public static final ClockStyle DECIMAL = new ClockStyle(0);
	public static final ClockStyle ROMAN = new ClockStyle(1);

	private ClockStyle(int value) {
		super(value);
	}
}
