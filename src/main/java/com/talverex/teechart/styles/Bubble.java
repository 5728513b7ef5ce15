package com.talverex.teechart.styles;

/**
 * A series that draws a circle of a given radius at each point.
 */
public class Bubble extends Points {

	public Bubble() {
	}
}
