package com.talverex.teechart.styles;

/**
 * A linear gauge with a vertical scale.
 */
public class VerticalLinearGauge extends LinearGauge {

	public VerticalLinearGauge() {
		// The only change from LinearGauge is that the scale runs vertically.
		setHorizontal(false);
	}
}
