package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * A series that draws a pointer at each point.
 */
public class Points extends CustomPoint {

	private static final long serialVersionUID = 1L;

	public Points(IBaseChart chart) {
		super(chart);
	}

	public Points() {
		// The cast picks the chart constructor; the series starts without a chart.
		this((IBaseChart) null);
	}
}
