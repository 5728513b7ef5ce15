package com.talverex.teechart.tools;

/**
 * Shows a second legend for one series.
 */
public class ExtraLegend extends ToolSeries {

	/**
	 * Made with no chart, so it joins no chart's tools until added.
	 */
	public ExtraLegend() {
	}
}
