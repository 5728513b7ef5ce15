package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * A series that draws a bar for each point.
 */
public class Bar extends Series {

	private static final long serialVersionUID = 1L;

	public Bar(IBaseChart chart) {
		super(chart);
	}

	public Bar() {
		this((IBaseChart) null);
	}
}
