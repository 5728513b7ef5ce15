package com.talverex.teechart.styles;

/**
 * How the bars of several bar series are placed together.
 */
public final class MultiBars extends com.talverex.teechart.misc.Enum {

	public static final MultiBars NONE = new MultiBars(0);
	/**
	 * SIDE places the bars of the series side by side.
	 */
	public static final MultiBars SIDE = new MultiBars(1);

	private MultiBars(int value) {
		super(value);
	}
}
