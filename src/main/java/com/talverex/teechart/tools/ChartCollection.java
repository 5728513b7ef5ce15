package com.talverex.teechart.tools;

import android.content.Context;

import com.talverex.teechart.TChart;

import java.util.ArrayList;

/**
 * The charts a SubChartTool shows inside its host chart.
 */
public class ChartCollection extends ArrayList {

	private static final long serialVersionUID = 1L;

	private SubChartTool tool;
	/**
	 * The context is transient, so it is null after deserialization.
	 */
	private transient Context context;

	public ChartCollection(SubChartTool tool, Context context) {
		this.tool = tool;
		this.context = context;
	}

	public SubChart get(int index) {
		// Throws ClassCastException when the entry is not a SubChart.
		return (SubChart) super.get(index);
	}

	/**
	 * Adds a new chart with the given name, placed at the host's top left, and returns it.
	 */
	public TChart addChart(String name) {
		SubChart subChart = new SubChart(tool, name, context);
		add(subChart);
		// The tool is invalidated so the host repaints with the new chart.
		tool.invalidate();
		return subChart.getChart();
	}
}
