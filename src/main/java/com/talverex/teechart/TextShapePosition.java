package com.talverex.teechart;

/**
 * A text shape that can be placed at a custom position in the chart.
 */
public class TextShapePosition extends TextShape {

	private static final long serialVersionUID = 1L;

	public TextShapePosition(IBaseChart chart) {
		super(chart);
	}
}
