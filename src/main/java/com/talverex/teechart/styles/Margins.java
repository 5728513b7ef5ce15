package com.talverex.teechart.styles;

/**
 * The margins a series needs beside the axis range, in pixels.
 */
public class Margins {

	/**
	 * min is the room needed at the axis minimum end, and max the room at its maximum end.
	 */
	public int min;
	public int max;
}
