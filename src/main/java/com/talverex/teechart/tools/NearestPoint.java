package com.talverex.teechart.tools;

/**
 * Highlights the point of a series nearest to the mouse.
 */
public class NearestPoint extends ToolSeries {

	/**
	 * Made with no chart, so it joins no chart's tools until added.
	 */
	public NearestPoint() {
	}
}
