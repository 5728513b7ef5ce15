/*
 * Lists the ways DownSampling can reduce a group of points as six constants numbered 0 to 5. The
 * constructor is private and the class is final, so these six are the only instances that exist.
 */
package com.talverex.teechart.functions;

/**
 * How DownSampling reduces each group of points.
 */
public final class DownSamplingMethod extends com.talverex.teechart.misc.Enum {

	public static final DownSamplingMethod MIN = new DownSamplingMethod(0);
	public static final DownSamplingMethod MAX = new DownSamplingMethod(1);
	public static final DownSamplingMethod MINMAX = new DownSamplingMethod(2);
	public static final DownSamplingMethod MINMAXFIRSTLAST = new DownSamplingMethod(3);
	public static final DownSamplingMethod MINMAXFIRSTLASTNULL = new DownSamplingMethod(4);
	public static final DownSamplingMethod AVERAGE = new DownSamplingMethod(5);

	private DownSamplingMethod(int value) {
		super(value);
	}
}
