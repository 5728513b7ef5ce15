package com.talverex.teechart;

/**
 * Divides a chart's points into pages of a given size, and tells which page is shown.
 */
public class Page extends TeeBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0, so all points show on one page until it is set.
	 */
	private int maxPointsPerPage;
	/**
	 * Pages count from 1, so the first page is shown by default.
	 */
	private int current = 1;

	public Page(IBaseChart chart) {
		super(chart);
	}

	/**
	 * The number of points a page shows; 0, the default, shows all points on one page.
	 */
	public int getMaxPointsPerPage() {
		return maxPointsPerPage;
	}

	/**
	 * The page shown, from 1.
	 */
	public int getCurrent() {
		return current;
	}
}
