package com.talverex.teechart.functions;

/**
 * The lowest value of its source series.
 */
public class Low extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public Low() {
	}
}
