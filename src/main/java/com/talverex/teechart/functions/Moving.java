package com.talverex.teechart.functions;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the functions calculated over a moving period of points.
 */
public class Moving extends Function {

	private static final long serialVersionUID = 1L;

	public Moving(IBaseChart aChart) {
		super(aChart);
	}

	public Moving() {
		// The cast picks the IBaseChart constructor, so the function starts without a chart.
		this((IBaseChart) null);
	}
}
