package com.talverex.teechart;

/**
 * The chart as its parts, series, tools and functions see it.
 */
public interface IBaseChart {
}
