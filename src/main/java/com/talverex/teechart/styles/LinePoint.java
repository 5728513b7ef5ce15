package com.talverex.teechart.styles;

/**
 * A line series with a pointer at each point.
 */
public class LinePoint extends Line {

	/**
	 * Runs Line's no-argument constructor and changes nothing after it.
	 */
	public LinePoint() {
	}
}
