package com.talverex.teechart.tools;

/**
 * Draws a cursor line that follows the mouse or a series.
 */
public class CursorTool extends ToolSeries {

	/**
	 * No chart is given, so the tool joins no chart's tools until added.
	 */
	public CursorTool() {
	}
}
