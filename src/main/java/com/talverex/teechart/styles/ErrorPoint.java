package com.talverex.teechart.styles;

/**
 * A point series with error values in four directions.
 */
public class ErrorPoint extends Points {

	/**
	 * Runs Points' no-argument constructor and keeps every one of its defaults.
	 */
	public ErrorPoint() {
	}
}
