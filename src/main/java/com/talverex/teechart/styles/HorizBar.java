package com.talverex.teechart.styles;

/**
 * A bar series with horizontal bars.
 */
public class HorizBar extends Bar {

	public HorizBar() {
		// Makes x the mandatory value, so the bars run horizontally.
		setHorizontal();
	}
}
