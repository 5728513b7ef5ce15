package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * A pointer drawn on a gauge, such as the indicator of its maximum value.
 */
public class GaugeSeriesPointer extends SeriesPointer {

	private static final long serialVersionUID = 1L;

	public GaugeSeriesPointer(IBaseChart c, Series series) {
		super(c, series);
	}
}
