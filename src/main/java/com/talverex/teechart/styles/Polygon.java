package com.talverex.teechart.styles;

/**
 * One polygon of a map series, drawn by a PolygonSeries.
 */
public class Polygon {

	/**
	 * The map series the polygon belongs to.
	 */
	public Series parentSeries;

	private final int index;
	/**
	 * Starts as an empty string, not null, and nothing in this class changes it.
	 */
	private String text = "";

	public Polygon(Series parentSeries, int index) {
		this.parentSeries = parentSeries;
		this.index = index;
	}

	/**
	 * The position of the polygon in its map series.
	 */
	public int getIndex() {
		return index;
	}

	public String getText() {
		return text;
	}
}
