package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;

/**
 * A pointer drawn on a gauge, such as the indicator of its maximum value.
 */
public class GaugeSeriesPointer extends SeriesPointer {

	private static final long serialVersionUID = 1L;

	public GaugeSeriesPointer(IBaseChart c, Series series) {
		super(c, series);
	}

	/**
	 * Fills the pointer with the given color.
	 */
	public void setColor(Color value) {
		// Only the brush changes; the pen keeps its own color.
		getBrush().setColor(value);
	}
}
