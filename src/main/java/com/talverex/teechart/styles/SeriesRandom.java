package com.talverex.teechart.styles;

import java.util.Random;

/**
 * Generates random sample values for a series: the ranges Series.randomBounds works out and the
 * running x and y of the next sample.
 */
public class SeriesRandom {

	public double MinY;
	public double DifY;
	public double StepX;
	public double tmpX;
	public double tmpY;

	private final Random random = new Random();

	/**
	 * A random number from 0 (included) to 1 (excluded).
	 */
	public double Random() {
		return random.nextDouble();
	}

	/**
	 * A random integer from 0 to limit - 1.
	 */
	public int Random(int limit) {
		// limit must be positive; Random.nextInt throws IllegalArgumentException otherwise.
		return random.nextInt(limit);
	}
}
