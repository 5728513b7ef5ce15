package com.talverex.teechart.drawing;

/**
 * The pattern of a hatched brush.
 */
public final class HatchStyle extends com.talverex.teechart.misc.Enum {

	public static final HatchStyle BACKWARDDIAGONAL = new HatchStyle(0);

	/**
	 * Private, so the constants declared here are the only instances.
	 */
	private HatchStyle(int value) {
		super(value);
	}
}
