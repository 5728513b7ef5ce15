package com.talverex.teechart.drawing;

import java.io.InputStream;

/**
 * An image drawn by the chart: a picture read from a file or stream, or a bitmap to draw in.
 */
public class Image {

	public Image(String fileName) {
	}

	public Image(InputStream stream) {
	}

	public Image(int width, int height, Object control) {
	}
}
