package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the financial series: each point has open, high, low and close values.
 */
public class OHLC extends CustomPoint {

	private static final long serialVersionUID = 1L;

	protected ValueList vOpenValues;
	protected ValueList vHighValues;
	protected ValueList vLowValues;

	public OHLC(IBaseChart chart) {
		super(chart);
		vOpenValues = new ValueList(this, "Open");
		vHighValues = new ValueList(this, "High");
		vLowValues = new ValueList(this, "Low");
	}

	public OHLC() {
		this((IBaseChart) null);
	}

	/**
	 * The dates of the points, kept as their x values.
	 */
	public ValueList getDateValues() {
		return vxValues;
	}

	/**
	 * The close values, kept as the y values.
	 */
	public ValueList getCloseValues() {
		return vyValues;
	}

	/**
	 * The transparency of the series brush, in percent.
	 */
	public int getTransparency() {
		return bBrush.getTransparency();
	}

	/**
	 * The lowest low value, so the vertical axis reaches the bottom of every point.
	 */
	public double getMinYValue() {
		return vLowValues.getMinimum();
	}

	/**
	 * The highest high value.
	 */
	public double getMaxYValue() {
		return vHighValues.getMaximum();
	}
}
