package com.talverex.teechart;

/**
 * The directions in which the chart can be zoomed.
 */
public final class ZoomDirections extends com.talverex.teechart.misc.Enum {

	public static final ZoomDirections HORIZONTAL = new ZoomDirections(0);
	public static final ZoomDirections VERTICAL = new ZoomDirections(1);
	/**
	 * BOTH passes both tests in doZoom, which only excludes the opposite direction.
	 */
	public static final ZoomDirections BOTH = new ZoomDirections(2);

	private ZoomDirections(int value) {
		super(value);
	}
}
