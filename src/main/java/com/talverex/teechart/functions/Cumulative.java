package com.talverex.teechart.functions;

/**
 * The running total of its source series.
 */
public class Cumulative extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public Cumulative() {
	}
}
