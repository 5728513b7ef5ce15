package com.talverex.teechart.functions;

/**
 * The performance of its source series relative to its first point.
 */
public class Performance extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public Performance() {
	}
}
