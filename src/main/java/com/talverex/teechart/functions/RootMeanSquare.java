package com.talverex.teechart.functions;

/**
 * The root mean square of its source series.
 */
public class RootMeanSquare extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public RootMeanSquare() {
	}
}
