package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * A series of points with x, y and z values.
 */
public class Points3D extends Points {

	private static final long serialVersionUID = 1L;

	public Points3D(IBaseChart chart) {
		super(chart);
	}

	public Points3D() {
		this((IBaseChart) null);
	}
}
