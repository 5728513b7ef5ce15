package com.talverex.teechart;

import com.talverex.teechart.drawing.Color;

import java.io.Serializable;

/**
 * Base of the chart parts: a part holds the chart it belongs to and asks it to repaint when a
 * setter changes what is drawn.
 */
public class TeeBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The chart this part belongs to; null while the part is not attached to a chart.
	 */
	public IBaseChart chart;

	public TeeBase() {
	}

	public TeeBase(IBaseChart c) {
		chart = c;
	}

	public IBaseChart getChart() {
		return chart;
	}

	public void setChart(IBaseChart value) {
		chart = value;
	}

	/**
	 * Asks the chart to repaint. A part without a chart does nothing.
	 */
	public void invalidate() {
		if (chart != null)
			chart.invalidate();
	}

	/**
	 * Returns the new value, invalidating the chart first when it differs from the old one. The
	 * other set...Property methods do the same for their types.
	 */
	protected boolean setBooleanProperty(boolean oldValue, boolean newValue) {
		// Callers store the result back, as in visible = setBooleanProperty(visible, value), so
		// one line both assigns and repaints only on a change.
		if (oldValue != newValue)
			invalidate();
		return newValue;
	}

	protected int setIntegerProperty(int oldValue, int newValue) {
		if (oldValue != newValue)
			invalidate();
		return newValue;
	}

	protected double setDoubleProperty(double oldValue, double newValue) {
		// Uses ==, so 0.0 and -0.0 count as equal and do not invalidate, while NaN never equals
		// itself and always does.
		if (oldValue != newValue)
			invalidate();
		return newValue;
	}

	/**
	 * Strings are compared by content, so an equal string does not invalidate.
	 */
	protected String setStringProperty(String oldValue, String newValue) {
		if (oldValue == null ? newValue != null : !oldValue.equals(newValue))
			invalidate();
		return newValue;
	}

	protected Color setColorProperty(Color oldValue, Color newValue) {
		if (oldValue == null ? newValue != null : !oldValue.equals(newValue))
			invalidate();
		return newValue;
	}
}
