package com.talverex.teechart.functions;

/**
 * A function whose values are given by a calculation the user supplies.
 */
public class Custom extends Function {

	public Custom() {
		// Needs no source series, since its values come from the user's calculation.
		noSourceRequired = true;
	}
}
