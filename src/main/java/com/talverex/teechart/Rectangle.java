package com.talverex.teechart;

import java.io.Serializable;

/**
 * A rectangle given by its left, top, width and height, in pixels.
 */
public class Rectangle implements Serializable {

	private static final long serialVersionUID = 1L;

	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
