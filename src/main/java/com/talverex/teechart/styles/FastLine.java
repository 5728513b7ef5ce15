package com.talverex.teechart.styles;

/**
 * A line series drawn with the least work per point.
 */
public class FastLine extends Custom {

	/**
	 * Keeps every default of Custom, with no extra setup.
	 */
	public FastLine() {
	}
}
