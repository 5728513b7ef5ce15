package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the circular series that place a pointer at an angle and a radius.
 */
public class Custom2DPolar extends Circular {

	private static final long serialVersionUID = 1L;

	public Custom2DPolar(IBaseChart chart) {
		super(chart);
	}

	public Custom2DPolar() {
		this((IBaseChart) null);
	}
}
