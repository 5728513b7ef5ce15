package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * A series that draws a shape, such as a rectangle or an ellipse, between two points.
 */
public class Shape extends Series {

	public Shape() {
		// The cast picks the chart constructor; the series starts without a chart.
		super((IBaseChart) null);
	}
}
