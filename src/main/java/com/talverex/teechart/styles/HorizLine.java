package com.talverex.teechart.styles;

/**
 * A line series with the x values as its mandatory values.
 */
public class HorizLine extends Line {

	public HorizLine() {
		// Makes x the mandatory value of the line.
		setHorizontal();
	}
}
