/*
 * Records where one legend entry lands: its index, its x and y position and a further x value
 * named xColor. Every value but the index can be changed after construction.
 */
package com.talverex.teechart.legend;

public class LegendItemCoordinates {
	private int idx;
	private int x;
	private int y;
	/**
	 * Public, so it can be changed directly as well as through setXColor.
	 */
	public int xColor;

	public LegendItemCoordinates(int _idx, int _x, int _y, int _xcolor) {
		super();
		idx = _idx;
		x = _x;
		y = _y;
		xColor = _xcolor;
	}

	/**
	 * Copies each value through the source's getters.
	 */
	public LegendItemCoordinates(LegendItemCoordinates source) {
		super();
		idx = source.getIndex();
		x = source.getX();
		y = source.getY();
		xColor = source.getXColor();
	}
	
	public int getIndex () {
		return idx;
	}

	public int getX() {
		return x;
	}

	public void setX(int _x) {
		x = _x;
	}

	public int getY() {
		return y;
	}

	public void setY(int _y) {
		y = _y;
	}

	public int getXColor() {
		return xColor;
	}

	public void setXColor(int _xColor) {
		xColor = _xColor;
	}
}
