package com.talverex.teechart.functions;

/**
 * The Bollinger bands of its source series.
 */
public class Bollinger extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public Bollinger() {
	}
}
