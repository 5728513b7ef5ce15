package com.talverex.teechart.data;

/**
 * A series source that reads its data from a data set.
 */
public class DataSeriesSource extends SeriesSource {
}
