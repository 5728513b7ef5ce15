package com.talverex.teechart.functions;

/**
 * The trend line of its source series.
 */
public class Trend extends Function {

	/**
	 * Declares no state or behaviour of its own; everything comes from Function.
	 */
	public Trend() {
	}
}
