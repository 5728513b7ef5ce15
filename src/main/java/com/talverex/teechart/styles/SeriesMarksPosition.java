package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.Point;

/**
 * The position and size of a series mark.
 */
public class SeriesMarksPosition {

	/**
	 * The point the mark belongs to, where its arrow ends.
	 */
	public Point arrowTo = new Point();

	/**
	 * Where the arrow starts, at the mark.
	 */
	public Point arrowFrom = new Point();

	/**
	 * The top left corner of the mark's box.
	 */
	public Point leftTop = new Point();

	/**
	 * width and height are the size of the box. height is used to centre the box beside a
	 * horizontal series' point.
	 */
	public int width;
	public int height;
}
