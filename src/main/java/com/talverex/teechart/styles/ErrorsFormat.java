/*
 * Keeps six black pens, one for each direction an error bar can take: left, right, top, bottom,
 * front and back. Each pen is made for the chart passed to the constructor. The getters hand out
 * the held pens themselves, so whatever is set through them is what this format keeps.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;

/**
 * The pens of the error bars of a 3D error series.
 */
public class ErrorsFormat extends TeeBase {

	private static final long serialVersionUID = 1L;

	private ChartPen left;
	private ChartPen right;
	private ChartPen top;
	private ChartPen bottom;
	private ChartPen front;
	private ChartPen back;

	public ErrorsFormat(IBaseChart chart) {
		super(chart);

		left = new ChartPen(chart, Color.BLACK);
		right = new ChartPen(chart, Color.BLACK);
		top = new ChartPen(chart, Color.BLACK);
		bottom = new ChartPen(chart, Color.BLACK);
		front = new ChartPen(chart, Color.BLACK);
		back = new ChartPen(chart, Color.BLACK);
	}

	/**
	 * The same six pens are kept rather than remade, and each is given the new chart so that it
	 * stays bound to the same chart as its owner.
	 */
	public void setChart(IBaseChart value) {
		super.setChart(value);

		left.setChart(value);
		right.setChart(value);
		top.setChart(value);
		bottom.setChart(value);
		front.setChart(value);
		back.setChart(value);
	}

	public ChartPen getLeft() {
		return left;
	}

	public ChartPen getRight() {
		return right;
	}

	public ChartPen getTop() {
		return top;
	}

	public ChartPen getBottom() {
		return bottom;
	}

	public ChartPen getFront() {
		return front;
	}

	public ChartPen getBack() {
		return back;
	}
}
