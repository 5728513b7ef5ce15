package com.talverex.teechart;

/**
 * The raised or lowered frames drawn around a panel, legend or title.
 */
public class Bevel extends TeeBase {

	private static final long serialVersionUID = 1L;

	public Bevel(IBaseChart chart) {
		super(chart);
	}
}
