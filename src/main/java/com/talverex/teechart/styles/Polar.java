package com.talverex.teechart.styles;

/**
 * A series that places its points by angle and radius.
 */
public class Polar extends CustomPolar {

	/**
	 * An empty subclass: every setting and all drawing come from CustomPolar.
	 */
	public Polar() {
	}
}
