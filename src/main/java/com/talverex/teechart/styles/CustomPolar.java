package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the polar series, which join their points around a circle.
 */
public class CustomPolar extends Custom2DPolar {

	private static final long serialVersionUID = 1L;

	/**
	 * The largest number of points of any series in the chart, one spoke for each.
	 */
	protected transient int iMaxValuesCount;

	public CustomPolar(IBaseChart chart) {
		super(chart);
	}

	/**
	 * Builds the series without a chart.
	 */
	public CustomPolar() {
		this((IBaseChart) null);
	}
}
