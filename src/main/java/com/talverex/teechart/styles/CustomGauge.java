package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the gauge series, which show a value on a scale.
 */
public class CustomGauge extends Series {

	private static final long serialVersionUID = 1L;

	public CustomGauge(IBaseChart chart) {
		super(chart);
	}

	public CustomGauge() {
		this((IBaseChart) null);
	}
}
