package com.talverex.teechart.styles;

/**
 * A histogram series with the x values as its mandatory values.
 */
public class HorizHistogram extends Histogram {

	public HorizHistogram() {
		// Makes x the mandatory value of the histogram.
		setHorizontal();
	}
}
