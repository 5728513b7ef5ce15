package com.talverex.teechart.styles;

/**
 * The unit of the width of error whiskers.
 */
public final class ErrorWidthUnit extends com.talverex.teechart.misc.Enum {

	/**
	 * Whisker width as a percent, the only unit this type defines.
	 */
	public static final ErrorWidthUnit PERCENT = new ErrorWidthUnit(0);

	private ErrorWidthUnit(int value) {
		super(value);
	}
}
