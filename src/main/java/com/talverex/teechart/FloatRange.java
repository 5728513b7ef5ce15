/*
 * Holds a minimum and maximum as public fields; nothing checks that min stays at or below max.
 */
package com.talverex.teechart;

import java.io.Serializable;

/**
 * A minimum and a maximum value.
 */
public class FloatRange implements Serializable {

	private static final long serialVersionUID = 1L;

	public double min;
	public double max;

	/**
	 * Leaves both bounds at 0.
	 */
	public FloatRange() {
	}

	public FloatRange(double min, double max) {
		this.min = min;
		this.max = max;
	}
}
