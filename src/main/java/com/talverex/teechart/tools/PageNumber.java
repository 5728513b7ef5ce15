package com.talverex.teechart.tools;

/**
 * Shows the current page number of the chart.
 */
public class PageNumber extends Annotation {

	/**
	 * This runs only Annotation's no-argument constructor, and the class adds no state.
	 */
	public PageNumber() {
	}
}
