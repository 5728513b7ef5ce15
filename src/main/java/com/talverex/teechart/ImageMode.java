package com.talverex.teechart;

/**
 * How an image fills an area.
 */
public final class ImageMode extends com.talverex.teechart.misc.Enum {

	/**
	 * The only mode defined here.
	 */
	public static final ImageMode TILE = new ImageMode(0);

	private ImageMode(int value) {
		super(value);
	}
}
