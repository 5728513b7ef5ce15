package com.talverex.teechart.functions;

/**
 * The variance of its source series.
 */
public class Variance extends Function {

	/**
	 * Declares no state or behaviour of its own; everything comes from Function.
	 */
	public Variance() {
	}
}
