package com.talverex.teechart.functions;

/**
 * The moving average convergence divergence of its source series.
 */
public class MACD extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public MACD() {
	}
}
