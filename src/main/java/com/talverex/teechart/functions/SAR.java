package com.talverex.teechart.functions;

/**
 * The parabolic stop and reverse of a financial series.
 */
public class SAR extends Function {

	public SAR() {
		// Works from one financial series, so it is marked SingleSource.
		SingleSource = true;
	}
}
