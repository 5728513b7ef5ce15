package com.talverex.teechart.functions;

/**
 * Divides the values of its source series.
 */
public class Divide extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public Divide() {
	}
}
