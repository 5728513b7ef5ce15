package com.talverex.teechart;

import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.AxisLabelResolver;
import com.talverex.teechart.events.LegendResolver;

import java.io.InputStream;

/**
 * The view that holds a chart, as the chart sees it: its size, repainting and the resolvers it offers.
 */
public interface IChart {

	/**
	 * The platform control showing the chart (an Android View).
	 */
	Object getControl();

	/**
	 * The size of the control that shows the chart, in pixels.
	 */
	int getControlWidth();

	int getControlHeight();

	/**
	 * Schedules a repaint of the control.
	 */
	void doInvalidate();

	/**
	 * Repaints the control, for a change made outside the chart's own setters.
	 */
	void refreshControl();

	/**
	 * Runs task once after delay milliseconds; a negative delay cancels task instead.
	 */
	void timerExec(int delay, Runnable task);

	/**
	 * The point p of the control in screen coordinates.
	 */
	Point pointToScreen(Point p);

	/**
	 * True when the 3D view is turned far enough that the chart is seen from behind, so points
	 * nearer the viewer are drawn in the reverse order.
	 */
	boolean invertedRotation();

	/**
	 * Tells that the zoom has been undone.
	 */
	void doUnZoomed(Object sender);

	/**
	 * The application's axis label resolver, or null.
	 */
	AxisLabelResolver getAxisLabelResolver();

	/**
	 * The legend resolver: the application's, or one that keeps what the legend computes.
	 */
	LegendResolver getLegendResolver();

	/**
	 * Reads a chart written as XML from stream.
	 */
	Object xmlDecode(InputStream stream);
}
