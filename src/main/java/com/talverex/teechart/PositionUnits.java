package com.talverex.teechart;

/**
 * The unit of an axis start, end and position.
 */
public final class PositionUnits extends com.talverex.teechart.misc.Enum {

	/**
	 * The only unit defined here.
	 */
	public static final PositionUnits PERCENT = new PositionUnits(0);

	private PositionUnits(int value) {
		super(value);
	}
}
