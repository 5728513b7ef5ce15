package com.talverex.teechart.styles;

import com.talverex.teechart.TextShape;

/**
 * The marks of a series: the texts drawn beside its points.
 */
public class SeriesMarks extends TextShape {

	private static final long serialVersionUID = 1L;

	protected Series iSeries;

	public SeriesMarks(Series series) {
		super(series.getChart());
		iSeries = series;
	}
}
