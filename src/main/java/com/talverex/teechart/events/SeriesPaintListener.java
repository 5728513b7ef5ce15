package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Told before and after a series paints its points.
 */
public interface SeriesPaintListener extends EventListener {

	/**
	 * Before the points are painted; seriesPainted follows once they are.
	 */
	void seriesPainting(ChartDrawEvent e);

	void seriesPainted(ChartDrawEvent e);
}
