package com.talverex.teechart.events;

/**
 * A chart paint listener to extend, overriding only the events needed.
 */
public abstract class ChartPaintAdapter implements ChartPaintListener {

	/**
	 * Does nothing; override it to act before the chart paints.
	 */
	public void chartPainting(ChartDrawEvent e) {
	}

	public void chartPainted(ChartDrawEvent e) {
	}
}
