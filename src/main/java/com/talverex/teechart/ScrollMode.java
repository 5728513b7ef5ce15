package com.talverex.teechart;

/**
 * The directions in which the chart can be scrolled.
 */
public final class ScrollMode extends com.talverex.teechart.misc.Enum {

	public static final ScrollMode NONE = new ScrollMode(0);
	public static final ScrollMode HORIZONTAL = new ScrollMode(1);
	public static final ScrollMode VERTICAL = new ScrollMode(2);
	/**
	 * BOTH is 3, the sum of HORIZONTAL (1) and VERTICAL (2).
	 */
	public static final ScrollMode BOTH = new ScrollMode(3);

	private ScrollMode(int value) {
		super(value);
	}
}
