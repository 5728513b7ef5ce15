package com.talverex.teechart;

import java.io.Serializable;

/**
 * A date and time, convertible to and from the double values the charts store.
 */
public class DateTime implements Serializable {

	private static final long serialVersionUID = 1L;

	public DateTime(double value) {
	}

	public DateTime(int year, int month, int day) {
	}
}
