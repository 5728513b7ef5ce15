package com.talverex.teechart.styles;

/**
 * A series that draws error whiskers at each point.
 */
public class Error extends Bar {

	/**
	 * Runs Bar's no-argument constructor; nothing here changes its defaults.
	 */
	public Error() {
	}
}
