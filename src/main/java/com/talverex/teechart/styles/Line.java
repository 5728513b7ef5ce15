package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * A series that joins its points with a line.
 */
public class Line extends Custom {

	private static final long serialVersionUID = 1L;

	public Line(IBaseChart chart) {
		super(chart);
	}

	public Line() {
		this((IBaseChart) null);
	}
}
