package com.talverex.teechart;

/**
 * The 3D and 2D view settings of a chart: 3D on or off, depth, rotation, elevation, zoom.
 */
public class Aspect extends TeeBase {

	private static final long serialVersionUID = 1L;

	public Aspect(IBaseChart chart) {
		super(chart);
	}

	public Aspect() {
		this((IBaseChart) null);
	}
}
