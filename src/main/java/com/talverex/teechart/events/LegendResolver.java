package com.talverex.teechart.events;

/**
 * Lets the application change the text of a legend item before it is drawn.
 */
public interface LegendResolver {
}
