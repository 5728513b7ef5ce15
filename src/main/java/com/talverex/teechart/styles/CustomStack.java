package com.talverex.teechart.styles;

/**
 * Whether a line series is drawn on top of the series of its kind before it.
 */
public final class CustomStack extends com.talverex.teechart.misc.Enum {

	/**
	 * The line is drawn at its own values.
	 */
	public static final CustomStack NONE = new CustomStack(0);
	/**
	 * Line adds the values of earlier stacked lines on the same axis.
	 */
	public static final CustomStack STACK = new CustomStack(1);

	private CustomStack(int value) {
		super(value);
	}
}
