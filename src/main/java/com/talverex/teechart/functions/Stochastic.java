package com.talverex.teechart.functions;

/**
 * The stochastic oscillator of its source series.
 */
public class Stochastic extends Function {

	/**
	 * Declares no state or behaviour of its own; everything comes from Function.
	 */
	public Stochastic() {
	}
}
