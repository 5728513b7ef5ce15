package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Told before and after the chart paints.
 */
public interface ChartPaintListener extends EventListener {

	/**
	 * Before painting; chartPainted comes after, with the same kind of event.
	 */
	void chartPainting(ChartDrawEvent e);

	void chartPainted(ChartDrawEvent e);
}
