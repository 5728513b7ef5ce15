package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.styles.Series;

/**
 * Base of the tools that work on one series.
 */
public class ToolSeries extends Tool {

	private static final long serialVersionUID = 1L;

	protected Series iSeries;

	public ToolSeries(IBaseChart chart) {
		super(chart);
	}

	public ToolSeries() {
		this((IBaseChart) null);
	}

	/**
	 * The series the tool works on, or null.
	 */
	public Series getSeries() {
		return iSeries;
	}

	public void setSeries(Series value) {
		// Only a different series calls invalidate; setting the same series again does nothing.
		if (iSeries != value) {
			iSeries = value;
			invalidate();
		}
	}
}
