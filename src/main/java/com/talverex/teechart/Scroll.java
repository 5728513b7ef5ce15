package com.talverex.teechart;

/**
 * Scrolling (panning) the chart's axes with the mouse or a finger.
 */
public class Scroll extends ZoomScroll {

	private static final long serialVersionUID = 1L;

	public Scroll(IBaseChart chart) {
		super(chart);
	}
}
