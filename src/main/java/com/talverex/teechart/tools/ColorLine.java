package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.events.DragListener;

/**
 * Draws a line across the chart at a value of an axis.
 */
public class ColorLine extends ToolAxis {

	private static final long serialVersionUID = 1L;

	/**
	 * How many pixels off the line a point may be and still be on it.
	 */
	private static final int CLICKTOLERANCE = 3;

	private double value;
	/**
	 * ColorBand sets this on a press and clears it on release. Drags move the line only while it
	 * is true.
	 */
	private boolean dragging;

	public ColorLine(IBaseChart chart) {
		super(chart);
	}

	public ColorLine() {
		this((IBaseChart) null);
	}

	/**
	 * The axis value the line is drawn at.
	 */
	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = setDoubleProperty(this.value, value);
	}

	public ChartPen getPen() {
		// Made on first use, as ColorBand makes its brush.
		if (pPen == null)
			pPen = new ChartPen(chart);
		return pPen;
	}

	/**
	 * True while the line is being dragged with the mouse.
	 */
	public boolean getDragging() {
		return dragging;
	}

	public void setDragging(boolean value) {
		dragging = value;
	}

	public void addDragListener(DragListener listener) {
		listenerList.add(DragListener.class, listener);
	}

	/**
	 * Whether the point x, y lies on the line, within a few pixels, inside the chart rectangle.
	 * A line without an axis or chart is never clicked.
	 */
	public boolean clicked(int x, int y) {
		if ((iAxis == null) || (chart == null))
			return false;

		// The position is worked out on each call, so the hit follows the axis's current scale.
		int pos = iAxis.calcPosValue(value);
		Rectangle r = chart.getChartRect();

		// A horizontal axis gives an upright line, so x is tested against pos with a tolerance of
		// 3. A line at pixel 120 takes x from 117 to 123, over the chart rectangle's height.
		if (iAxis.getHorizontal())
			return (Math.abs(x - pos) <= CLICKTOLERANCE) && (y >= r.getTop()) && (y <= r.getBottom());
		else
			return (Math.abs(y - pos) <= CLICKTOLERANCE) && (x >= r.getLeft()) && (x <= r.getRight());
	}
}
