package com.talverex.teechart.tools;

/**
 * Draws a picture in the chart area.
 */
public class ChartImage extends Tool {

	/**
	 * Made with no chart, so it joins no chart's tools until added.
	 */
	public ChartImage() {
	}
}
