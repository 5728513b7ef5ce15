package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the financial series: each point has open, high, low and close values.
 */
public class OHLC extends CustomPoint {

	private static final long serialVersionUID = 1L;

	public OHLC(IBaseChart chart) {
		super(chart);
	}

	public OHLC() {
		this((IBaseChart) null);
	}
}
