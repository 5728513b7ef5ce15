package com.talverex.teechart.editors.gallery;

import java.util.ArrayList;

/**
 * The list of sub-styles a series type offers in the gallery.
 */
public class Gallery {

	/**
	 * Holds the names only; a sub-style's number is its index here plus 1.
	 */
	private final ArrayList subCharts = new ArrayList();

	/**
	 * Adds a sub-style, shown under the given name. Sub-styles are numbered from 1 in the order
	 * they are added, the numbers Series.setSubGallery takes.
	 */
	public void createSubChart(String name) {
		subCharts.add(name);
	}
}
