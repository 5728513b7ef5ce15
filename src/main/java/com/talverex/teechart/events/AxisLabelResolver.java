package com.talverex.teechart.events;

/**
 * Lets the application change the text of an axis label before it is drawn.
 */
public interface AxisLabelResolver {
}
