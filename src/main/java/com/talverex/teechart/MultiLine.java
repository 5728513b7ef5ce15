package com.talverex.teechart;

/**
 * The size of a text of one or more lines.
 */
public class MultiLine {

	/** The width of the widest line, in pixels. */
	public int width;

	/** The number of lines. */
	public int count;
}
