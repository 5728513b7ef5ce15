/*
 * Three fixed instances numbered 0 to 2 for the Enum base; the private constructor allows no
 * others, so == tells them apart.
 */
package com.talverex.teechart.styles;

/**
 * How a series draws its null points.
 */
public final class TreatNullsStyle extends com.talverex.teechart.misc.Enum {

	public static final TreatNullsStyle IGNORE = new TreatNullsStyle(0);
	public static final TreatNullsStyle SKIP = new TreatNullsStyle(1);
	public static final TreatNullsStyle DONOTPAINT = new TreatNullsStyle(2);

	private TreatNullsStyle(int value) {
		super(value);
	}
}
