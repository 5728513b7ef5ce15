package com.talverex.teechart.styles;

/**
 * A series that draws a 3D arrow from each point to a second point.
 */
public class Vector3D extends Custom3D {

	/**
	 * An empty subclass: everything comes from Custom3D.
	 */
	public Vector3D() {
	}
}
