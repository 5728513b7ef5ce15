package com.talverex.teechart.functions;

/**
 * The moving average of its source series.
 */
public class MovingAverage extends Moving {

	/**
	 * Calls Moving(), which passes a null chart to Function.
	 */
	public MovingAverage() {
	}
}
