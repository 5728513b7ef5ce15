package com.talverex.teechart.styles;

/**
 * The six error values of each point of a 3D error series, and how they are drawn.
 */
public class ChartErrors3D extends ChartErrorsBase {

	private static final long serialVersionUID = 1L;

	public ChartErrors3D(CustomErrorPoint3D series) {
		super(series);
	}
}
