package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

/**
 * Base of the chart tools: a tool adds drawing or mouse behaviour to the chart it belongs to.
 */
public class Tool extends TeeBase {

	private static final long serialVersionUID = 1L;

	public Tool(IBaseChart chart) {
		super(chart);
	}

	public Tool() {
		this((IBaseChart) null);
	}
}
