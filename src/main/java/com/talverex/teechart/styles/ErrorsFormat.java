package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

/**
 * The pens of the error bars of a 3D error series.
 */
public class ErrorsFormat extends TeeBase {

	private static final long serialVersionUID = 1L;

	public ErrorsFormat(IBaseChart chart) {
		super(chart);
	}
}
