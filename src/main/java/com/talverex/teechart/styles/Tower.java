package com.talverex.teechart.styles;

/**
 * A series that draws a column at each cell of a 3D grid.
 */
public class Tower extends Custom3DGrid {

	/**
	 * An empty subclass: everything comes from Custom3DGrid.
	 */
	public Tower() {
	}
}
