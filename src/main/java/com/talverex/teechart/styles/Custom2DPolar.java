package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.misc.Utils;

/**
 * Base of the circular series that place a pointer at an angle and a radius.
 */
public class Custom2DPolar extends Circular {

	private static final long serialVersionUID = 1L;

	protected SeriesPointer iPointer;

	private double angleIncrement = 90;
	private boolean circleLabels;

	public Custom2DPolar(IBaseChart chart) {
		super(chart);
		iPointer = new SeriesPointer(chart, this);
	}

	public Custom2DPolar() {
		this((IBaseChart) null);
	}

	public SeriesPointer getPointer() {
		return iPointer;
	}

	public void setChart(IBaseChart value) {
		super.setChart(value);
		if (iPointer != null)
			iPointer.setChart(value);
	}

	public void setAngleIncrement(double value) {
		angleIncrement = setDoubleProperty(angleIncrement, value);
	}

	public void setCircleLabels(boolean value) {
		circleLabels = setBooleanProperty(circleLabels, value);
	}

	/**
	 * The label drawn around the circle at the given angle, in degrees: the angle itself.
	 */
	protected String getCircleLabel(double angle, int index) {
		return Integer.toString(Utils.round(angle));
	}

	/**
	 * The angle in degrees of point valueIndex.
	 */
	protected double getXValue(int valueIndex) {
		return vxValues.value[valueIndex];
	}
}
