package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;

/**
 * Base of the series whose points have x, y and z values.
 */
public class Custom3D extends Custom {

	private static final long serialVersionUID = 1L;

	protected ValueList vzValues;

	public Custom3D(IBaseChart chart) {
		super(chart);
		vzValues = new ValueList(this, "Z");
		hasZValues = true;
	}

	public Custom3D() {
		this((IBaseChart) null);
	}

	public ValueList getZValues() {
		return vzValues;
	}

	/**
	 * Adds a point with the given z value; it is staged in the z list before the point is added.
	 */
	public int add(double x, double y, double z, String label, Color color) {
		vzValues.tempValue = z;
		return add(x, y, label, color);
	}

	/**
	 * The depth position in pixels of point valueIndex, from its z value on the depth axis.
	 */
	public int calcZPos(int valueIndex) {
		// valueIndex must be below the point count; the z value is placed on the chart's depth
		// axis.
		return getChart().getAxes().getDepth().calcPosValue(vzValues.value[valueIndex]);
	}

	/**
	 * The z range comes from the z list alone.
	 */
	public double getMinZValue() {
		return vzValues.getMinimum();
	}

	public double getMaxZValue() {
		return vzValues.getMaximum();
	}
}
