package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.IGraphics3D;

/**
 * A series of horizontal bars, each from a start to an end value.
 */
public class Gantt extends Points {

	private static final long serialVersionUID = 1L;

	private ValueList endValues;

	public Gantt(IBaseChart chart) {
		super(chart);
		// One end value per point, kept alongside the start values held in the x list.
		endValues = new ValueList(this, "End");
		// Bars are 16 pixels high by default, because their height is the pointer's vertical size.
		point.setVertSize(16);
	}

	public Gantt() {
		this((IBaseChart) null);
	}

	/**
	 * The start of each bar, kept as the x values.
	 */
	public ValueList getStartValues() {
		return vxValues;
	}

	/**
	 * The end of each bar.
	 */
	public ValueList getEndValues() {
		return endValues;
	}

	/**
	 * The pixel bounds of bar valueIndex: from its start to its end, the pointer's vertical size
	 * high and centred on its row.
	 */
	private Rectangle barBounds(int valueIndex) {
		// With a vertical size of 16, s is 8, so a bar whose row is at y 100 spans 92 to 108.
		int s = point.getVertSize() / 2;
		int y = calcYPos(valueIndex);
		int x0 = calcXPosValue(vxValues.value[valueIndex]);
		int x1 = calcXPosValue(endValues.value[valueIndex]);
		// min and max keep the rectangle well formed when an end value lies before its start.
		return Rectangle.fromLTRB(Math.min(x0, x1), y - s, Math.max(x0, x1), y + s);
	}

	/**
	 * Draws the bar of a non-null point with the pointer's pen and brush, in the point's color.
	 */
	@Override
	public void drawValue(int valueIndex) {
		if (point.getVisible() && !isNull(valueIndex)) {
			IGraphics3D g = chart.getGraphics3D();
			point.prepareCanvas(g, getValueColor(valueIndex));
			Rectangle r = barBounds(valueIndex);
			if (chart.getAspect().getView3D() && point.getDraw3D())
				g.cube(r, getStartZ(), getEndZ(), point.getDark3D());
			else
				g.rectangle(r);
		}
	}

	/**
	 * The index of the bar under x, y, or -1.
	 */
	@Override
	public int clicked(int x, int y) {
		// Bars are searched in index order, so where bars overlap, the lowest index is returned.
		for (int t = 0; t < getCount(); t++)
			if (barBounds(t).contains(x, y))
				return t;
		return -1;
	}

	/**
	 * The bars reach their end values.
	 */
	@Override
	public double getMaxXValue() {
		// Without the end values, the axis would stop at the last start value and cut bars short.
		return Math.max(super.getMaxXValue(), endValues.getMaximum());
	}
}
