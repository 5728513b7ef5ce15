package com.talverex.teechart.styles;

/**
 * The x, y, label and color of one point of a series.
 */
public class SeriesXYPoint {

	public SeriesXYPoint(Series series, int valueIndex) {
	}
}
