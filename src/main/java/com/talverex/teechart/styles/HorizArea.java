package com.talverex.teechart.styles;

/**
 * An area series with the x values as its mandatory values.
 */
public class HorizArea extends Area {

	public HorizArea() {
		// Makes x the mandatory value, so the area runs along the vertical axis.
		setHorizontal();
	}
}
