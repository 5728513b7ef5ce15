package com.talverex.teechart.functions;

/**
 * Counts the values of its source series in each of a number of bins.
 */
public class HistogramFunction extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public HistogramFunction() {
	}
}
