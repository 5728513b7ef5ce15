package com.talverex.teechart.drawing;

/**
 * How a text is aligned to its position.
 */
public final class StringAlignment extends com.talverex.teechart.misc.Enum {

	public static final StringAlignment NEAR = new StringAlignment(0);
	public static final StringAlignment CENTER = new StringAlignment(1);
	public static final StringAlignment FAR = new StringAlignment(2);

	/**
	 * Private, so NEAR, CENTER and FAR are the only instances.
	 */
	private StringAlignment(int value) {
		super(value);
	}
}
