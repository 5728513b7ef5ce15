package com.talverex.teechart.styles;

/**
 * A surface made of triangles between its 3D points.
 */
public class TriSurface extends Custom3DPalette {

	/**
	 * An empty subclass: everything comes from Custom3DPalette.
	 */
	public TriSurface() {
	}
}
