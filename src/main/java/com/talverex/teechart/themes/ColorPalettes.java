package com.talverex.teechart.themes;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;

/**
 * Applies color palettes to a chart and its series.
 */
public class ColorPalettes {

	/**
	 * Makes palette the chart's default colors, read by index through getDefaultColor.
	 */
	public static void applyPalette(IBaseChart chart, Color[] palette) {
		// The palette is set on the chart's graphics, not on each series.
		chart.getGraphics3D().setDefaultPalette(palette);
	}
}
