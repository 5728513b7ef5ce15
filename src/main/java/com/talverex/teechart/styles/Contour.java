package com.talverex.teechart.styles;

/**
 * A series that draws the contour lines of a 3D grid.
 */
public class Contour extends Custom3DGrid {

	public Contour() {
	}
}
