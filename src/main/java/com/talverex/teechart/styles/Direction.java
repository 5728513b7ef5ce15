package com.talverex.teechart.styles;

/**
 * The direction of an error value: horizontal, vertical or depth.
 */
public final class Direction extends com.talverex.teechart.misc.Enum {

	/**
	 * Each constant's integer is its place in this list, from 0.
	 */
	public static final Direction HORIZ = new Direction(0);
	public static final Direction VERT = new Direction(1);
	public static final Direction DEPTH = new Direction(2);

	private Direction(int value) {
		super(value);
	}
}
