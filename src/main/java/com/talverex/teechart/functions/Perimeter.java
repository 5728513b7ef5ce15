package com.talverex.teechart.functions;

/**
 * The outline around the points of its source series.
 */
public class Perimeter extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public Perimeter() {
	}
}
