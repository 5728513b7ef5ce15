package com.talverex.teechart.legend;

import java.util.ArrayList;

/**
 * The items of a legend, with their symbol rectangles.
 */
public class LegendItems extends ArrayList {

	private static final long serialVersionUID = 1L;

	private Legend legend;
	private boolean custom;

	public LegendItems(Legend legend) {
		this.legend = legend;
	}

	/**
	 * True when the items hold texts and positions set by the user, which the legend then draws
	 * instead of computing them; false lets each paint refill them.
	 */
	public boolean getCustom() {
		return custom;
	}

	public void setCustom(boolean value) {
		custom = value;
	}

	/**
	 * The item of legend entry index, created (with any before it) when the list is shorter.
	 */
	public LegendItem getLegendItem(int index) {
		// Fills every gap up to index, so asking for index 3 on an empty list adds four items. A
		// negative index adds none, and get then throws.
		while (size() <= index) {
			add(new LegendItem(legend));
		}
		return (LegendItem) get(index);
	}
}
