package com.talverex.teechart.tools;

/**
 * What the Rotate tool changes when the mouse drags.
 */
public final class RotateStyle extends com.talverex.teechart.misc.Enum {

	/**
	 * The constructor is private, so these three are the only styles and == can compare them.
	 */
	public static final RotateStyle ALL = new RotateStyle(0);
	public static final RotateStyle ROTATION = new RotateStyle(1);
	public static final RotateStyle ELEVATION = new RotateStyle(2);

	private RotateStyle(int value) {
		super(value);
	}
}
