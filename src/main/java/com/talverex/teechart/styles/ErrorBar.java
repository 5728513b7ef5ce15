package com.talverex.teechart.styles;

/**
 * A bar series with an error whisker on each bar.
 */
public class ErrorBar extends Error {

	/**
	 * Runs Error's constructor and keeps every one of its defaults.
	 */
	public ErrorBar() {
	}
}
