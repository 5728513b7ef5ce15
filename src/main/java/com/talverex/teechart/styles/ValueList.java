package com.talverex.teechart.styles;

import java.io.Serializable;

/**
 * A list of double values of a series, such as its x or y values.
 */
public class ValueList implements Serializable {

	private static final long serialVersionUID = 1L;

	public Series series;
	public String name;

	public ValueList(Series series, String name) {
		this.series = series;
		this.name = name;
	}
}
