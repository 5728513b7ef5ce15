package com.talverex.teechart.styles;

/**
 * A series that joins its points with Bezier curves.
 */
public class Bezier extends Custom {

	public Bezier() {
	}
}
