package com.talverex.teechart;

/**
 * The view that holds a chart, as the chart sees it: its size, repainting and the resolvers it offers.
 */
public interface IChart {
}
