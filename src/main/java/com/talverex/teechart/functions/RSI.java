package com.talverex.teechart.functions;

/**
 * The relative strength index of its source series.
 */
public class RSI extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public RSI() {
	}
}
