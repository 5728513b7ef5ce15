package com.talverex.teechart.styles;

/**
 * A series that draws an arrow from each point to a second point.
 */
public class Arrow extends Points {

	public Arrow() {
	}
}
