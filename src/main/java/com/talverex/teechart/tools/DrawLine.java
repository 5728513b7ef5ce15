package com.talverex.teechart.tools;

/**
 * Lets the user draw lines on the chart with the mouse.
 */
public class DrawLine extends Tool {

	/**
	 * Made with no chart, so it joins no chart's tools until added.
	 */
	public DrawLine() {
	}
}
