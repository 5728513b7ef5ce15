package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * A series drawn as the slices of a circle.
 */
public class Pie extends Circular {

	private static final long serialVersionUID = 1L;

	public Pie(IBaseChart chart) {
		super(chart);
	}

	public Pie() {
		this((IBaseChart) null);
	}
}
