package com.talverex.teechart.functions;

/**
 * The standard deviation of its source series.
 */
public class StdDeviation extends Function {

	/**
	 * Declares no state or behaviour of its own; everything comes from Function.
	 */
	public StdDeviation() {
	}
}
