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
}
