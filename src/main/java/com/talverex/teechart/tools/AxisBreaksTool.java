package com.talverex.teechart.tools;

import com.talverex.teechart.styles.Series;

/**
 * Breaks an axis, leaving out ranges of its values.
 */
public class AxisBreaksTool extends ToolAxis {

	public AxisBreaksTool() {
	}

	/**
	 * Called by a series, instead of drawing each point itself, while this tool is active. The
	 * tool holds no breaks yet, so no point is left out: each is drawn.
	 */
	public void checkDrawHidden(Series series, int valueIndex) {
		// Each point is drawn unchanged, so an active tool leaves the chart as it would be without
		// it.
		series.drawValue(valueIndex);
	}
}
