package com.talverex.teechart.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An image drawn by the chart: a picture read from a file or stream, or a bitmap to draw in.
 */
public class Image {

	/**
	 * The pixels; null when the file or stream could not be decoded.
	 */
	public Bitmap bitmap;

	/**
	 * Decodes the file at fileName; bitmap stays null when it cannot be decoded.
	 */
	public Image(String fileName) {
		bitmap = BitmapFactory.decodeFile(fileName);
	}

	/**
	 * Decodes the rest of the stream, in any format Android reads (such as what save writes).
	 */
	public Image(InputStream stream) {
		bitmap = BitmapFactory.decodeStream(stream);
	}

	/**
	 * A transparent bitmap of width by height pixels. The control is the view it is made for; the
	 * bitmap does not depend on it.
	 */
	public Image(int width, int height, Object control) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * The width in pixels, 0 without a bitmap. The observer is not used.
	 */
	public int getWidth(Object observer) {
		return (bitmap == null) ? 0 : bitmap.getWidth();
	}

	public int getHeight(Object observer) {
		return (bitmap == null) ? 0 : bitmap.getHeight();
	}

	/**
	 * The ARGB color of the pixel x, y.
	 */
	public int getRGB(int x, int y) {
		// Throws when there is no bitmap or when x, y lies outside it.
		return bitmap.getPixel(x, y);
	}

	/**
	 * Bitmaps decoded by BitmapFactory are immutable, so only a bitmap made by the width, height
	 * constructor can be changed.
	 */
	public void setRGB(int x, int y, int argb) {
		bitmap.setPixel(x, y, argb);
	}

	/**
	 * Writes the image to stream as PNG.
	 */
	public void save(OutputStream stream) throws IOException {
		// PNG is lossless, so the quality 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.flush();
	}
}
