package com.talverex.teechart.styles;

/**
 * A series as the chart, its axes and its tools see it.
 */
public interface ISeries {
}
