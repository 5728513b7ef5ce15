package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;

/**
 * The tools of a chart, in their order. A tool added here belongs to the chart.
 */
public class ToolsCollection extends java.util.ArrayList {

	private static final long serialVersionUID = 1L;

	private IBaseChart chart;

	public ToolsCollection(IBaseChart chart) {
		this.chart = chart;
	}

	/**
	 * Adds the tool, a Tool, and gives it this collection's chart; a tool already here is left as
	 * it is.
	 */
	public boolean add(Object tool) {
		// A tool is kept only once. The Tool constructor already adds itself, so a later add of
		// the same tool returns false.
		if (contains(tool))
			return false;
		((Tool) tool).setChart(chart);
		boolean result = super.add(tool);
		((Tool) tool).invalidate();
		return result;
	}

	public Tool getTool(int index) {
		return (Tool) get(index);
	}
}
