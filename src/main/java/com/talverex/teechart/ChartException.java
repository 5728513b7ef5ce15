package com.talverex.teechart;

/**
 * Thrown when a chart setting or data operation is not valid.
 */
public class ChartException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Only a message is carried; no cause is chained.
	 */
	public ChartException(String message) {
		super(message);
	}
}
