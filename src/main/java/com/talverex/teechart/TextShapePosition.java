package com.talverex.teechart;

/**
 * A text shape that can be placed at a custom position in the chart.
 */
public class TextShapePosition extends TextShape {

	private static final long serialVersionUID = 1L;

	/**
	 * True when the shape stays where its left and top were set, instead of being placed by the
	 * chart.
	 */
	protected boolean bCustomPosition;
	private boolean autoSize = true;

	public TextShapePosition(IBaseChart chart) {
		super(chart);
	}

	public boolean getCustomPosition() {
		return bCustomPosition;
	}

	public void setCustomPosition(boolean value) {
		// Repaints only when the flag changes; the bounds are not touched, so turning it on keeps
		// whatever left and top were last set.
		bCustomPosition = setBooleanProperty(bCustomPosition, value);
	}

	/**
	 * When true (the default) the shape is sized to its contents; when false it keeps the width
	 * and height it was given.
	 */
	public boolean getAutoSize() {
		return autoSize;
	}
}
