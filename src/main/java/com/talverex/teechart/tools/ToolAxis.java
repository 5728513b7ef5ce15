package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the tools that work on one axis.
 */
public class ToolAxis extends Tool {

	private static final long serialVersionUID = 1L;

	public ToolAxis(IBaseChart chart) {
		super(chart);
	}

	public ToolAxis() {
		this((IBaseChart) null);
	}
}
