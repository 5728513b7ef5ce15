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
	 * Adds a point at date with its open, high, low and close values.
	 */
	public int add(double date, double open, double high, double low, double close) {
		// The extra values wait in tempValue until add(date, close) stores the point, so they must
		// be set before that call.
		vOpenValues.tempValue = open;
		vHighValues.tempValue = high;
		vLowValues.tempValue = low;
		// The date goes in as the x value and the close as the y value.
		return add(date, close);
	}

	/**
	 * Each sample opens at the previous close and moves up or down by up to a tenth of the range,
	 * its high and low a little beyond its open and close.
	 */
	@Override
	protected void addSampleValues(int numValues) {
		SeriesRandom random = randomBounds(numValues);
		// Starts mid-range: with MinY 0 and DifY 100, the first open is 50.
		double close = random.MinY + random.DifY / 2;
		for (int t = 1; t <= numValues; t++) {
			double open = close;
			// With DifY 100 and Random() between 0 and 1, the close moves by less than 10 either
			// way from the open.
			close = open + random.DifY * (random.Random() - 0.5) * 0.2;
			// High goes past the larger of open and close, and low past the smaller, each by up to
			// 5 percent of DifY.
			add(random.tmpX, open, Math.max(open, close) + random.DifY * random.Random() * 0.05,
					Math.min(open, close) - random.DifY * random.Random() * 0.05, close);
			random.tmpX += random.StepX;
		}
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
		// The low values, not the close values, set the bottom of the range.
		return vLowValues.getMinimum();
	}

	/**
	 * The highest high value.
	 */
	public double getMaxYValue() {
		return vHighValues.getMaximum();
	}
}
