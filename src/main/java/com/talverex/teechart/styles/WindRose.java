package com.talverex.teechart.styles;

/**
 * A polar series with the angles as compass directions.
 */
public class WindRose extends Polar {

	/**
	 * An empty subclass: everything comes from Polar.
	 */
	public WindRose() {
	}
}
