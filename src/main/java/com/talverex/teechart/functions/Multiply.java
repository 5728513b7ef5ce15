package com.talverex.teechart.functions;

/**
 * Multiplies the values of its source series.
 */
public class Multiply extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public Multiply() {
	}
}
