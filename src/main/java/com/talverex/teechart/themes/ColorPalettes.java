package com.talverex.teechart.themes;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;

/**
 * Applies color palettes to a chart and its series.
 */
public class ColorPalettes {

	/**
	 * Colors the chart's series from palette in turn, starting over at its end.
	 */
	public static void applyPalette(IBaseChart chart, Color[] palette) {
		for (int t = 0; t < chart.getSeriesCount(); t++)
			chart.getSeries(t).setColor(palette[t % palette.length]);
	}
}
