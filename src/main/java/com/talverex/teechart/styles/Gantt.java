package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * A series of horizontal bars, each from a start to an end value.
 */
public class Gantt extends Points {

	private static final long serialVersionUID = 1L;

	private ValueList endValues;

	public Gantt(IBaseChart chart) {
		super(chart);
		endValues = new ValueList(this, "End");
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
}
