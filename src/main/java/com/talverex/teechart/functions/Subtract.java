package com.talverex.teechart.functions;

/**
 * Subtracts the values of its source series.
 */
public class Subtract extends Function {

	/**
	 * Declares no state or behaviour of its own; everything comes from Function.
	 */
	public Subtract() {
	}
}
