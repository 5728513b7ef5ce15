package com.talverex.teechart.functions;

/**
 * The momentum of its source series, as a ratio.
 */
public class MomentumDivision extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public MomentumDivision() {
	}
}
