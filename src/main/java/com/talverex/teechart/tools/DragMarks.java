package com.talverex.teechart.tools;

/**
 * Lets the user drag the marks of a series.
 */
public class DragMarks extends ToolSeries {

	/**
	 * No chart is given, so this joins no chart's tools until added.
	 */
	public DragMarks() {
	}
}
