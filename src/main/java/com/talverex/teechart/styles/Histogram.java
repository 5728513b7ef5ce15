package com.talverex.teechart.styles;

/**
 * A series that draws its points as adjacent columns.
 */
public class Histogram extends Custom {

	public Histogram() {
		drawArea = true;
		setStairs(true);
	}
}
