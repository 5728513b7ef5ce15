/*
 * Four ways a Candle series draws a point, each a shared instance numbered 0 to 3.
 */
package com.talverex.teechart.styles;

/**
 * How a Candle series draws each point.
 */
public final class CandleStyle extends com.talverex.teechart.misc.Enum {

	public static final CandleStyle CANDLESTICK = new CandleStyle(0);
	public static final CandleStyle CANDLEBAR = new CandleStyle(1);
	public static final CandleStyle OPENCLOSE = new CandleStyle(2);
	public static final CandleStyle LINE = new CandleStyle(3);

	/**
	 * Private, so these four are the only styles.
	 */
	private CandleStyle(int value) {
		super(value);
	}
}
