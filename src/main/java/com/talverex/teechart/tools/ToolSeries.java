package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the tools that work on one series.
 */
public class ToolSeries extends Tool {

	private static final long serialVersionUID = 1L;

	public ToolSeries(IBaseChart chart) {
		super(chart);
	}

	public ToolSeries() {
		this((IBaseChart) null);
	}
}
