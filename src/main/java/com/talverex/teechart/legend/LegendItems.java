package com.talverex.teechart.legend;

import java.util.ArrayList;

/**
 * The items of a legend, with their symbol rectangles.
 */
public class LegendItems extends ArrayList {

	private static final long serialVersionUID = 1L;

	private Legend legend;

	public LegendItems(Legend legend) {
		this.legend = legend;
	}
}
