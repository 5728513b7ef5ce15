package com.talverex.teechart.functions;

/**
 * The close location value of a financial series.
 */
public class CLV extends Function {

	public CLV() {
		// Works from one financial series, so it is marked SingleSource.
		SingleSource = true;
	}
}
