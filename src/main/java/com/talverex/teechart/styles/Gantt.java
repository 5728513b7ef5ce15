package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * A series of horizontal bars, each from a start to an end value.
 */
public class Gantt extends Points {

	private static final long serialVersionUID = 1L;

	public Gantt(IBaseChart chart) {
		super(chart);
	}

	public Gantt() {
		this((IBaseChart) null);
	}
}
