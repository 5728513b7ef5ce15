package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the series whose points have x, y and z values.
 */
public class Custom3D extends Custom {

	private static final long serialVersionUID = 1L;

	public Custom3D(IBaseChart chart) {
		super(chart);
	}

	public Custom3D() {
		this((IBaseChart) null);
	}
}
