package com.talverex.teechart.tools;

/**
 * Draws a line across the chart at a value of an axis.
 */
public class ColorLine extends ToolAxis {

	public ColorLine() {
	}
}
