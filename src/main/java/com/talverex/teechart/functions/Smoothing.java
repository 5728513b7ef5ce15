package com.talverex.teechart.functions;

import com.talverex.teechart.IBaseChart;

/**
 * Calculates a smooth curve through the points of its source series.
 */
public class Smoothing extends Function {

	private static final long serialVersionUID = 1L;

	public Smoothing(IBaseChart aChart) {
		super(aChart);
	}

	public Smoothing() {
		this((IBaseChart) null);
	}
}
