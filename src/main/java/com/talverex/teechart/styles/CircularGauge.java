package com.talverex.teechart.styles;

/**
 * A gauge with a circular scale.
 */
public class CircularGauge extends CustomGauge {

	public CircularGauge() {
	}
}
