package com.talverex.teechart.tools;

import android.content.Context;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TChart;

/**
 * One chart shown by a SubChartTool, with the bounds it is drawn in: its left and top in the
 * host chart, and the size of its own chart.
 */
public class SubChart {

	private SubChartTool iTool;
	private String name;
	private TChart chart;
	private int left;
	private int top;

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
		left = value;
	}

	public void setTop(int value) {
		top = value;
	}

	public Rectangle getBounds() {
		return new Rectangle(left, top, chart.getChart().getWidth(), chart.getChart().getHeight());
	}
}
