package com.talverex.teechart.events;

/**
 * A series paint listener to extend, overriding only the events needed.
 */
public abstract class SeriesPaintAdapter implements SeriesPaintListener {

	/**
	 * Does nothing; override it to act before the series paints.
	 */
	public void seriesPainting(ChartDrawEvent e) {
	}

	public void seriesPainted(ChartDrawEvent e) {
	}
}
