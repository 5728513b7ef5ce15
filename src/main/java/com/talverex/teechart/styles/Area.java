package com.talverex.teechart.styles;

/**
 * A series that fills the area under its line.
 */
public class Area extends Custom {

	public Area() {
		drawArea = true;
	}
}
