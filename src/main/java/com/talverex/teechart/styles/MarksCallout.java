package com.talverex.teechart.styles;

/**
 * The line and arrow that join a series mark to its point.
 */
public class MarksCallout extends Callout {

	private static final long serialVersionUID = 1L;

	/**
	 * 8 pixels by default.
	 */
	private int length = 8;

	/**
	 * The pointer shape at the point is hidden until asked for; the arrow line shows.
	 */
	public MarksCallout(ISeries series) {
		super(series);
		bVisible = false;
	}

	/**
	 * The length of the arrow, which is the distance between a mark and its point.
	 */
	public int getLength() {
		return length;
	}

	public void setLength(int value) {
		// Goes through setIntegerProperty, unlike setDefaultLength, so a change repaints.
		length = setIntegerProperty(length, value);
	}

	/**
	 * Sets the length without repainting, for a series setting up its defaults.
	 */
	public void setDefaultLength(int value) {
		length = value;
	}
}
