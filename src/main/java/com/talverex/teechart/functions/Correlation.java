package com.talverex.teechart.functions;

/**
 * The correlation of its source series.
 */
public class Correlation extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public Correlation() {
	}
}
