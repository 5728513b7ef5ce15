package com.talverex.teechart.drawing;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the drawing surfaces that write vector output, such as PDF.
 */
public abstract class Graphics3DVectorial extends Graphics3D {

	public Graphics3DVectorial(IBaseChart chart) {
		super(chart);
	}
}
