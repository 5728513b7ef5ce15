package com.talverex.teechart.styles;

/**
 * Generates random sample values for a series.
 */
public class SeriesRandom {
}
