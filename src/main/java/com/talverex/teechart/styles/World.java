package com.talverex.teechart.styles;

/**
 * A map series with the countries of the world.
 */
public class World extends Map {

	/**
	 * An empty subclass: everything comes from Map.
	 */
	public World() {
	}
}
