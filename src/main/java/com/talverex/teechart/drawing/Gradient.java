package com.talverex.teechart.drawing;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

/**
 * A fill that blends from a start color to an end color, optionally through a middle one.
 */
public class Gradient extends TeeBase {

	private static final long serialVersionUID = 1L;

	public Gradient(IBaseChart chart) {
		super(chart);
	}

	public Gradient() {
		this((IBaseChart) null);
	}
}
