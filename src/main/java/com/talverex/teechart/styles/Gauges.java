package com.talverex.teechart.styles;

/**
 * A series that shows a value with a hand on a circular scale.
 */
public class Gauges extends Circular {

	/**
	 * Keeps every default of Circular.
	 */
	public Gauges() {
	}
}
