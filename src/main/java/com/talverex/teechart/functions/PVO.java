package com.talverex.teechart.functions;

/**
 * The percentage volume oscillator of a volume series.
 */
public class PVO extends Function {

	public PVO() {
		// Works from one volume series, so it is marked SingleSource.
		SingleSource = true;
	}
}
