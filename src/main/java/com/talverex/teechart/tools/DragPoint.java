package com.talverex.teechart.tools;

/**
 * Lets the user drag the points of a series.
 */
public class DragPoint extends ToolSeries {

	/**
	 * No chart is given, so this joins no chart's tools until added.
	 */
	public DragPoint() {
	}
}
