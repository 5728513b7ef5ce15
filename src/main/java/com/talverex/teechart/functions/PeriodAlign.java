package com.talverex.teechart.functions;

/**
 * Where in its period a calculated point is placed.
 */
public final class PeriodAlign extends com.talverex.teechart.misc.Enum {

	public static final PeriodAlign FIRST = new PeriodAlign(0);
	public static final PeriodAlign CENTER = new PeriodAlign(1);
	public static final PeriodAlign LAST = new PeriodAlign(2);

	/**
	 * Private, so FIRST, CENTER and LAST are the only instances.
	 */
	private PeriodAlign(int value) {
		super(value);
	}
}
