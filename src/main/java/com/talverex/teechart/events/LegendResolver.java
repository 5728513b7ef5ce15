package com.talverex.teechart.events;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.legend.Legend;
import com.talverex.teechart.legend.LegendItemCoordinates;

/**
 * Lets the application change the text of a legend item before it is drawn.
 */
public interface LegendResolver {

	/**
	 * Returns where the legend draws an item: the given coordinates or others.
	 */
	LegendItemCoordinates getItemCoordinates(Legend legend, LegendItemCoordinates coordinates);

	/**
	 * Returns the bounds the legend is drawn in: the given rectangle or another.
	 */
	Rectangle getBounds(Legend legend, Rectangle rect);
}
