package com.talverex.teechart.tools;

/**
 * Breaks an axis, leaving out ranges of its values.
 */
public class AxisBreaksTool extends ToolAxis {

	public AxisBreaksTool() {
	}
}
