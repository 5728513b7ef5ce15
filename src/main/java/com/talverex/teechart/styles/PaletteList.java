package com.talverex.teechart.styles;

import java.util.ArrayList;

/**
 * The palette of a series: colors, each used up to a value.
 */
public class PaletteList extends ArrayList {

	private static final long serialVersionUID = 1L;

	public GridPalette getPalette(int index) {
		// Throws ClassCastException for an entry that is not a GridPalette.
		return (GridPalette) get(index);
	}
}
