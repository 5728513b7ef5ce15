package com.talverex.teechart.tools;

/**
 * Draws an arrow at the ends of an axis; clicking it scrolls the axis.
 */
public class AxisArrow extends ToolAxis {

	/**
	 * An empty subclass: everything comes from ToolAxis.
	 */
	public AxisArrow() {
	}
}
