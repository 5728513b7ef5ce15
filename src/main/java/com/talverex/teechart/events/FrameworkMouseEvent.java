package com.talverex.teechart.events;

/**
 * A mouse or touch event passed to the chart, its series and its tools.
 */
public class FrameworkMouseEvent {
}
