/*
 * Four fixed instances numbered 0 to 3 for the Enum base; the private constructor permits no more,
 * so == compares a choice.
 */
package com.talverex.teechart.styles;

/**
 * The vertical axis a series uses.
 */
public final class VerticalAxis extends com.talverex.teechart.misc.Enum {

	public static final VerticalAxis LEFT = new VerticalAxis(0);
	public static final VerticalAxis RIGHT = new VerticalAxis(1);
	public static final VerticalAxis BOTH = new VerticalAxis(2);
	public static final VerticalAxis CUSTOM = new VerticalAxis(3);

	private VerticalAxis(int value) {
		super(value);
	}
}
