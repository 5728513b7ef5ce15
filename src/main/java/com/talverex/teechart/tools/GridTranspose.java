package com.talverex.teechart.tools;

/**
 * Swaps the x and z values of a 3D grid series.
 */
public class GridTranspose extends ToolSeries {

	/**
	 * Made with no chart, so it joins no chart's tools until added.
	 */
	public GridTranspose() {
	}
}
