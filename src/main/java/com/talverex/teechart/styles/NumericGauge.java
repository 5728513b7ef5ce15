package com.talverex.teechart.styles;

/**
 * A gauge that shows its value as digits.
 */
public class NumericGauge extends CustomGauge {

	/**
	 * Keeps every default of CustomGauge.
	 */
	public NumericGauge() {
	}
}
