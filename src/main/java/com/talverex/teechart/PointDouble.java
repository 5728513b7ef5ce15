/*
 * Pairs two double coordinates in public, writable fields, with no checks on their values.
 */
package com.talverex.teechart;

import java.io.Serializable;

/**
 * A point with double coordinates.
 */
public class PointDouble implements Serializable {

	private static final long serialVersionUID = 1L;

	public double x;
	public double y;

	public PointDouble(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
