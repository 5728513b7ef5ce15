package com.talverex.teechart.functions;

/**
 * The average directional index of a financial series.
 */
public class ADX extends Function {

	public ADX() {
		// Works from one financial series, so it is marked SingleSource.
		SingleSource = true;
	}
}
