package com.talverex.teechart;

/**
 * The background of the whole chart: its colour, gradient, border, bevels and margins.
 */
public class Panel extends TeeBase {

	private static final long serialVersionUID = 1L;

	public Panel(IBaseChart chart) {
		super(chart);
	}
}
