package com.talverex.teechart.styles;

/**
 * A point and figure series.
 */
public class PointFigure extends OHLC {

	/**
	 * Keeps every default of OHLC.
	 */
	public PointFigure() {
	}
}
