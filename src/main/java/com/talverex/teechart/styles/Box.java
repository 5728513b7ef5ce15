package com.talverex.teechart.styles;

/**
 * A vertical box plot.
 */
public class Box extends CustomBox {

	public Box() {
	}

	/**
	 * The box stands at its position on the horizontal axis.
	 */
	@Override
	public double getMinXValue() {
		return dPosition;
	}

	/**
	 * Same as the minimum, so the x range of the box has no width.
	 */
	@Override
	public double getMaxXValue() {
		return dPosition;
	}
}
