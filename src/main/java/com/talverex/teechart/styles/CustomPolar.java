package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the polar series, which join their points around a circle.
 */
public class CustomPolar extends Custom2DPolar {

	private static final long serialVersionUID = 1L;

	public CustomPolar(IBaseChart chart) {
		super(chart);
	}

	public CustomPolar() {
		this((IBaseChart) null);
	}
}
