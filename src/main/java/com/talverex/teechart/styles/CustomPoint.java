package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the series that draw a pointer at each point.
 */
public class CustomPoint extends Series {

	private static final long serialVersionUID = 1L;

	public CustomPoint(IBaseChart chart) {
		super(chart);
	}

	public CustomPoint() {
		this((IBaseChart) null);
	}
}
