/*
 * Holds four fixed choices, numbered 0 to 3 in the order declared; the private constructor keeps
 * any other instance from being made.
 */
package com.talverex.teechart.styles;

/**
 * The horizontal axis a series uses.
 */
public final class HorizontalAxis extends com.talverex.teechart.misc.Enum {

	public static final HorizontalAxis BOTTOM = new HorizontalAxis(0);
	public static final HorizontalAxis TOP = new HorizontalAxis(1);
	public static final HorizontalAxis BOTH = new HorizontalAxis(2);
	public static final HorizontalAxis CUSTOM = new HorizontalAxis(3);

	private HorizontalAxis(int value) {
		super(value);
	}
}
