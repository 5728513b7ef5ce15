package com.talverex.teechart.themes;

import com.talverex.teechart.drawing.Color;

/**
 * A set of colors and settings applied to a whole chart.
 */
public class Theme {

	/**
	 * The colors of the rainbow, from red through yellow, green and blue to violet.
	 */
	public static final Color[] RainbowPalette = { Color.fromArgb(255, 0, 0), Color.fromArgb(255, 128, 0),
			Color.fromArgb(255, 255, 0), Color.fromArgb(128, 255, 0), Color.fromArgb(0, 255, 0),
			Color.fromArgb(0, 255, 128), Color.fromArgb(0, 255, 255), Color.fromArgb(0, 128, 255),
			Color.fromArgb(0, 0, 255), Color.fromArgb(128, 0, 255), Color.fromArgb(255, 0, 255) };
}
