package com.talverex.teechart.functions;

/**
 * The on balance volume of a financial series.
 */
public class OBV extends Function {

	public OBV() {
		// Works from one financial series, so it is marked SingleSource.
		SingleSource = true;
	}
}
