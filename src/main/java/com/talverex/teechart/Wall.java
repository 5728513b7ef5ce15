package com.talverex.teechart;

/**
 * One of the planes around the chart area: left, right, bottom or back (see Walls).
 */
public class Wall extends TeeBase {

	private static final long serialVersionUID = 1L;

	public Wall(IBaseChart chart) {
		super(chart);
	}
}
