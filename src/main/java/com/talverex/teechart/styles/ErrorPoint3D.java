package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * A 3D point series with error values in six directions.
 */
public class ErrorPoint3D extends CustomErrorPoint3D {

	public ErrorPoint3D() {
		// Passes a null chart, so the series starts without one.
		super((IBaseChart) null);
	}
}
