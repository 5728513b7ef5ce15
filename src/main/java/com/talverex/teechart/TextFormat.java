package com.talverex.teechart;

/**
 * How a text is interpreted when drawn.
 */
public final class TextFormat extends com.talverex.teechart.misc.Enum {

	/**
	 * The only value, and the one every TextShape reports.
	 */
	public static final TextFormat NORMAL = new TextFormat(0);

	private TextFormat(int value) {
		super(value);
	}
}
