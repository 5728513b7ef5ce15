package com.talverex.teechart.functions;

/**
 * The commodity channel index of a financial series.
 */
public class CCI extends Function {

	public CCI() {
		// Works from one financial series, so it is marked SingleSource.
		SingleSource = true;
	}
}
