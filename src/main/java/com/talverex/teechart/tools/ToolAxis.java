package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.axis.Axis;

/**
 * Base of the tools that work on one axis.
 */
public class ToolAxis extends Tool {

	private static final long serialVersionUID = 1L;

	protected Axis iAxis;

	public ToolAxis(IBaseChart chart) {
		super(chart);
	}

	public ToolAxis() {
		this((IBaseChart) null);
	}

	/**
	 * The axis the tool works on, or null.
	 */
	public Axis getAxis() {
		return iAxis;
	}

	public void setAxis(Axis value) {
		// Only a different axis calls invalidate; setting the same axis again does nothing.
		if (iAxis != value) {
			iAxis = value;
			invalidate();
		}
	}
}
