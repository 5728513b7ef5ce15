package com.talverex.teechart;

/**
 * A rectangle with text: its brush, pen, shadow, gradient, font and bounds.
 */
public class TextShape extends TeeBase {

	private static final long serialVersionUID = 1L;

	public TextShape(IBaseChart chart) {
		super(chart);
	}

	public TextShape() {
		this((IBaseChart) null);
	}
}
