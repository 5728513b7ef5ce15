package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * A series that joins a high and a low value at each point.
 */
public class HighLow extends Series {

	public HighLow() {
		// Starts without a chart.
		super((IBaseChart) null);
	}
}
