package com.talverex.teechart;

/**
 * The mouse cursor a series or tool asks for.
 */
public final class Cursor extends com.talverex.teechart.misc.Enum {

	/**
	 * Each cursor holds its own value, 0 to 2.
	 */
	public static final Cursor DEFAULT = new Cursor(0);
	public static final Cursor HAND = new Cursor(1);
	public static final Cursor SIZEWE = new Cursor(2);

	private Cursor(int value) {
		super(value);
	}
}
