package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;

/**
 * The band drawn around the face of a gauge.
 */
public class GaugeFrame extends TeeBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Shown by default, 4 pixels wide, and filled gray.
	 */
	private boolean visible = true;
	private int width = 4;
	private ChartBrush brush;

	public GaugeFrame(IBaseChart chart) {
		super(chart);
		brush = new ChartBrush(chart, Color.GRAY);
	}

	/**
	 * The brush keeps its own chart reference, so it must follow the frame to a new chart.
	 */
	public void setChart(IBaseChart value) {
		super.setChart(value);
		brush.setChart(value);
	}

	public boolean getVisible() {
		return visible;
	}

	/**
	 * The width of the band in pixels; the face is drawn inside it.
	 */
	public int getWidth() {
		return width;
	}

	public ChartBrush getBrush() {
		return brush;
	}
}
