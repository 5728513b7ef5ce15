package com.talverex.teechart.functions;

/**
 * Whether a function period counts points or spans a range of x values.
 */
public final class PeriodStyle extends com.talverex.teechart.misc.Enum {

	public static final PeriodStyle NUMPOINTS = new PeriodStyle(0);
	public static final PeriodStyle RANGE = new PeriodStyle(1);

	/**
	 * Private, so NUMPOINTS (0) and RANGE (1) are the only instances.
	 */
	private PeriodStyle(int value) {
		super(value);
	}
}
