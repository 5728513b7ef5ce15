package com.talverex.teechart;

import java.io.Serializable;

/**
 * A width and a height.
 */
public class Dimension implements Serializable {

	private static final long serialVersionUID = 1L;

	public int width;
	public int height;

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Returned as a double, though the fields hold whole pixels.
	 */
	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	/**
	 * Sets both sizes, rounded to whole pixels.
	 */
	public void setSize(double width, double height) {
		// Math.round takes halves up: 2.5 gives 3, -2.5 gives -2.
		this.width = (int) Math.round(width);
		this.height = (int) Math.round(height);
	}
}
