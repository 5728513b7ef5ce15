package com.talverex.teechart;

/**
 * Divides a chart's points into pages of a given size, and tells which page is shown.
 */
public class Page extends TeeBase {

	private static final long serialVersionUID = 1L;

	public Page(IBaseChart chart) {
		super(chart);
	}
}
