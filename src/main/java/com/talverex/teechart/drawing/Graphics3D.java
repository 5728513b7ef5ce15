package com.talverex.teechart.drawing;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the drawing surfaces: keeps the chart being drawn and projects 3D coordinates. Each
 * platform or output format extends it.
 */
public abstract class Graphics3D implements IGraphics3D {

	protected IBaseChart chart;

	public Graphics3D(IBaseChart chart) {
		this.chart = chart;
	}
}
