package com.talverex.teechart.styles;

/**
 * A surface drawn as a series of lines, one for each z value.
 */
public class Waterfall extends Surface {

	public Waterfall() {
		// Sets the flag that makes this surface a waterfall.
		setWaterFall(true);
	}
}
