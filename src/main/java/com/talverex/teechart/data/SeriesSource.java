package com.talverex.teechart.data;

/**
 * A source that fills a series with data.
 */
public class SeriesSource {
}
