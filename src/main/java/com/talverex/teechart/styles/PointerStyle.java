/*
 * Holds ten fixed shapes, numbered 0 to 9 in the order declared, and the private constructor
 * allows no others. CustomPoint.drawPointer takes the pointer's style through onGetPointerStyle
 * and passes the result to the pointer's draw, so a series can give each point its own shape.
 */
package com.talverex.teechart.styles;

/**
 * The shape of a series pointer.
 */
public final class PointerStyle extends com.talverex.teechart.misc.Enum {

	public static final PointerStyle RECTANGLE = new PointerStyle(0);
	public static final PointerStyle CIRCLE = new PointerStyle(1);
	public static final PointerStyle TRIANGLE = new PointerStyle(2);
	public static final PointerStyle DOWNTRIANGLE = new PointerStyle(3);
	public static final PointerStyle LEFTTRIANGLE = new PointerStyle(4);
	public static final PointerStyle RIGHTTRIANGLE = new PointerStyle(5);
	public static final PointerStyle DIAMOND = new PointerStyle(6);
	public static final PointerStyle STAR = new PointerStyle(7);
	public static final PointerStyle HEXAGON = new PointerStyle(8);
	public static final PointerStyle NOTHING = new PointerStyle(9);

	private PointerStyle(int value) {
		super(value);
	}
}
