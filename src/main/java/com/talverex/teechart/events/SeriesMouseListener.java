package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Told when the mouse clicks, enters or leaves a series.
 */
public interface SeriesMouseListener extends EventListener {

	/**
	 * e.getID() tells which of the three events this is.
	 */
	void seriesClicked(SeriesMouseEvent e);

	void seriesEntered(SeriesMouseEvent e);

	void seriesExited(SeriesMouseEvent e);
}
