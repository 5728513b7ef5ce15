package com.talverex.teechart.functions;

/**
 * The points where its two source series cross.
 */
public class CrossPoints extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public CrossPoints() {
	}
}
