package com.talverex.teechart.drawing;

/**
 * The direction in which a gradient changes color.
 */
public final class GradientDirection extends com.talverex.teechart.misc.Enum {

	public static final GradientDirection VERTICAL = new GradientDirection(0);
	public static final GradientDirection HORIZONTAL = new GradientDirection(1);

	/**
	 * Private, so VERTICAL and HORIZONTAL are the only instances.
	 */
	private GradientDirection(int value) {
		super(value);
	}
}
