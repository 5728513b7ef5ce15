package com.talverex.teechart.styles;

/**
 * The head drawn at the end of a callout arrow.
 */
public final class ArrowHeadStyle extends com.talverex.teechart.misc.Enum {

	/**
	 * Values run 0 to 2 in declaration order.
	 */
	public static final ArrowHeadStyle NONE = new ArrowHeadStyle(0);
	public static final ArrowHeadStyle LINE = new ArrowHeadStyle(1);
	public static final ArrowHeadStyle SOLID = new ArrowHeadStyle(2);

	private ArrowHeadStyle(int value) {
		super(value);
	}
}
