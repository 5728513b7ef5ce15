package com.talverex.teechart.functions;

/**
 * The momentum of its source series.
 */
public class Momentum extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public Momentum() {
	}
}
