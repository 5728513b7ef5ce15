package com.talverex.teechart.functions;

/**
 * Compresses the points of a financial series into longer periods.
 */
public class CompressOHLC extends Function {

	public CompressOHLC() {
		// Works from one financial series, so it is marked SingleSource.
		SingleSource = true;
	}
}
