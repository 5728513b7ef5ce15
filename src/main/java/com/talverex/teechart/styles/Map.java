package com.talverex.teechart.styles;

/**
 * A series of polygons colored by their values.
 */
public class Map extends Custom3DPalette {

	/**
	 * Keeps every default of Custom3DPalette.
	 */
	public Map() {
	}
}
