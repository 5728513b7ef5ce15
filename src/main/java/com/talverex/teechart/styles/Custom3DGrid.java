package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the 3D series whose points lie on a grid of x and z values.
 */
public class Custom3DGrid extends Custom3DPalette {

	private static final long serialVersionUID = 1L;

	public Custom3DGrid(IBaseChart chart) {
		super(chart);
	}

	public Custom3DGrid() {
		this((IBaseChart) null);
	}
}
