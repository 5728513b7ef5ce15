package com.talverex.teechart.styles;

/**
 * A circular gauge drawn as a knob.
 */
public class KnobGauge extends CircularGauge {

	/**
	 * Keeps every default of CircularGauge.
	 */
	public KnobGauge() {
	}
}
