package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.Color;

/**
 * The x, y, label and color of one point of a series.
 */
public class SeriesXYPoint {

	public double x;
	public double y;
	public String label;
	public Color color;

	public SeriesXYPoint(Series series, int valueIndex) {
		// The values are copied now, so later edits to the series' x and y lists do not reach this
		// point.
		x = series.getXValues().value[valueIndex];
		y = series.getYValues().value[valueIndex];
		label = series.getLabels().getString(valueIndex);
		color = series.getValueColor(valueIndex);
	}
}
