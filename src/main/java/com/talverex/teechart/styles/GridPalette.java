package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.Color;

import java.io.Serializable;

/**
 * One palette entry: the color used for values up to upToValue.
 */
public class GridPalette implements Serializable {

	private static final long serialVersionUID = 1L;

	public double upToValue;
	public Color color;

	/**
	 * Neither argument is checked, so a null color is stored as given.
	 */
	public GridPalette(double upToValue, Color color) {
		this.upToValue = upToValue;
		this.color = color;
	}
}
