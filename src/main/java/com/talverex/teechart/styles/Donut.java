package com.talverex.teechart.styles;

/**
 * A pie series with a hole in its middle.
 */
public class Donut extends Pie {

	/**
	 * Runs Pie's no-argument constructor, so the series starts without a chart.
	 */
	public Donut() {
	}
}
