package com.talverex.teechart;

import java.io.Serializable;

/**
 * A point with x, y and z pixel coordinates.
 */
public class Point3D implements Serializable {

	private static final long serialVersionUID = 1L;

	public int x;
	public int y;
	public int z;

	/**
	 * All coordinates start at 0.
	 */
	public Point3D() {
	}

	public Point3D(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
