package com.talverex.teechart.drawing;

import java.io.Serializable;

/**
 * A point with x and y pixel coordinates.
 */
public class Point implements Serializable {

	/**
	 * Fixed so that serialized points stay readable while the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	public int x;
	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * A point with double coordinates.
	 */
	public static class Double {
		public double x;
		public double y;

		public Double(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}
}
