package com.talverex.teechart.functions;

/**
 * The highest value of its source series.
 */
public class High extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public High() {
	}
}
