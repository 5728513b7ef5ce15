package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;

/**
 * Fills a band of an axis between a start and an end value.
 */
public class ColorBand extends ToolAxis {

	private static final long serialVersionUID = 1L;

	public ColorBand(IBaseChart chart) {
		super(chart);
	}

	public ColorBand() {
		this((IBaseChart) null);
	}
}
