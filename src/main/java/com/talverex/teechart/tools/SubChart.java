package com.talverex.teechart.tools;

import android.content.Context;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TChart;

/**
 * One chart shown by a SubChartTool. The bounds it is drawn in, its left and top in the host
 * chart and its size, are its own chart's bounds.
 */
public class SubChart {

	private SubChartTool iTool;
	private String name;
	private TChart chart;

	public SubChart(SubChartTool tool, String name, Context context) {
		iTool = tool;
		this.name = name;
		chart = new InnerChart(this, context);
	}

	/**
	 * The tool that shows this chart.
	 */
	public SubChartTool getITool() {
		return iTool;
	}

	public TChart getChart() {
		return chart;
	}

	public void setLeft(int value) {
		// This writes straight into the inner chart's bounds. getBounds reads that same rectangle,
		// so the two never disagree.
		chart.getChart().getChartBounds().x = value;
	}

	/**
	 * Like setLeft, this moves the inner chart's own bounds.
	 */
	public void setTop(int value) {
		chart.getChart().getChartBounds().y = value;
	}

	public Rectangle getBounds() {
		return chart.getChart().getChartBounds().copy();
	}
}
