package com.talverex.teechart.data;

import com.talverex.teechart.styles.Series;

/**
 * A source that fills a series with data.
 */
public class SeriesSource {

	private Series series;

	public void setSeries(Series value) {
		series = value;
	}

	/**
	 * Loads the source's data into the series again. This base source holds no data, so it
	 * leaves the series empty; sources holding data override it.
	 */
	public void refreshData() {
		// Without a series there is nothing to clear.
		if (series != null)
			series.clear();
	}
}
