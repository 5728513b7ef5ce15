package com.talverex.teechart;

/**
 * The directions in which the chart can be scrolled.
 */
public final class ScrollMode extends com.talverex.teechart.misc.Enum {

	public static final ScrollMode NONE = new ScrollMode(0);
	public static final ScrollMode HORIZONTAL = new ScrollMode(1);

	private ScrollMode(int value) {
		super(value);
	}
}
