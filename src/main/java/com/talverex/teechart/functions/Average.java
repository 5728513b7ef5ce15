package com.talverex.teechart.functions;

/**
 * The average of the values of its source series.
 */
public class Average extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public Average() {
	}
}
