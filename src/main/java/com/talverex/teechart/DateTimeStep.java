package com.talverex.teechart;

/**
 * The standard date-time axis and period steps, in days.
 */
public final class DateTimeStep {

	private static final double ONESECOND = 1.0 / 86400;
	private static final double ONEMINUTE = 1.0 / 1440;
	private static final double ONEHOUR = 1.0 / 24;

	/**
	 * The steps from smallest to largest. Indexes 19 to 25 are the calendar steps: half a month,
	 * one, two, three, four and six months, and one year.
	 */
	public static final double[] STEP = {
		ONESECOND / 1000, // 0: one millisecond
		ONESECOND,
		5 * ONESECOND,
		10 * ONESECOND,
		15 * ONESECOND,
		30 * ONESECOND, // 5
		ONEMINUTE,
		5 * ONEMINUTE,
		10 * ONEMINUTE,
		15 * ONEMINUTE,
		30 * ONEMINUTE, // 10
		ONEHOUR,
		2 * ONEHOUR,
		6 * ONEHOUR,
		12 * ONEHOUR,
		1, // 15: one day
		2,
		3,
		7,
		15, // 19: half a month
		30, // 20: one month
		60,
		91,
		122,
		183,
		365 // 25: one year
	};

	private DateTimeStep() {
	}

	/**
	 * The index of the step that equals value to within a millisecond, or STEP.length when no step
	 * does.
	 */
	public static int find(double value) {
		// The steps lie more than a millisecond apart, so at most one can match and the search
		// order does not change the result.
		for (int t = STEP.length - 1; t >= 0; t--)
			if (Math.abs(STEP[t] - value) < STEP[0])
				return t;

		// Callers must test for STEP.length before indexing STEP with the result.
		return STEP.length;
	}
}
