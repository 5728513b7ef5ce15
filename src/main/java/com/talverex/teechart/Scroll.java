package com.talverex.teechart;

/**
 * Scrolling (panning) the chart's axes with the mouse or a finger.
 */
public class Scroll extends ZoomScroll {

	private static final long serialVersionUID = 1L;

	private ScrollMode allow = ScrollMode.BOTH;
	/**
	 * 3 is the right button; a touch arrives as button 1, so it does not match this default.
	 */
	private int mouseButton = 3;

	public Scroll(IBaseChart chart) {
		super(chart);
	}

	/**
	 * The directions the axes may be dragged in: both by default.
	 */
	public ScrollMode getAllow() {
		return allow;
	}

	public void setAllow(ScrollMode value) {
		// No repaint is asked for.
		allow = value;
	}

	/**
	 * The mouse button that drags the axes: 3, the right button, by default, so that the first
	 * button (and a finger) is left to zooming.
	 */
	public int getMouseButton() {
		return mouseButton;
	}
}
