package com.talverex.teechart.tools;

/**
 * Shows the mark of the point under the mouse as a tip.
 */
public class MarksTip extends ToolSeries {

	/**
	 * Made with no chart, so it joins no chart's tools until added.
	 */
	public MarksTip() {
	}
}
