package com.talverex.teechart.styles;

/**
 * A series that draws a vertical line from zero to each point.
 */
public class Volume extends Custom {

	/**
	 * An empty subclass: everything comes from Custom.
	 */
	public Volume() {
	}
}
