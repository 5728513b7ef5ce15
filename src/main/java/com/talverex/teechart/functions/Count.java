package com.talverex.teechart.functions;

/**
 * The number of points of its source series.
 */
public class Count extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public Count() {
	}
}
