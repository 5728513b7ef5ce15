package com.talverex.teechart.tools;

/**
 * Highlights the slice of a pie under the mouse.
 */
public class PieTool extends ToolSeries {

	/**
	 * Made with no chart, so it joins no chart's tools until added.
	 */
	public PieTool() {
	}
}
