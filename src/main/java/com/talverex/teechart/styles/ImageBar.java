package com.talverex.teechart.styles;

/**
 * A bar series that fills its bars with an image.
 */
public class ImageBar extends Bar {

	/**
	 * Keeps every default of Bar.
	 */
	public ImageBar() {
	}
}
