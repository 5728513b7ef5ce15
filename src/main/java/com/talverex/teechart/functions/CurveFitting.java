package com.talverex.teechart.functions;

/**
 * A polynomial fitted to its source series.
 */
public class CurveFitting extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public CurveFitting() {
	}
}
