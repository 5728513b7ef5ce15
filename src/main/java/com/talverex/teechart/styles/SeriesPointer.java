package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

/**
 * The pointer a series draws at each point: its style, size, brush and pen.
 */
public class SeriesPointer extends TeeBase {

	private static final long serialVersionUID = 1L;

	protected ISeries iSeries;

	public SeriesPointer(IBaseChart c, ISeries series) {
		super(c);
		iSeries = series;
	}
}
