package com.talverex.teechart.styles;

/**
 * A horizontal box plot.
 */
public class HorizBox extends CustomBox {

	public HorizBox() {
		setHorizontal();
		iVertical = false;
	}

	/**
	 * The box lies at its position on the vertical axis.
	 */
	@Override
	public double getMinYValue() {
		// Both bounds are the box position, so the vertical axis only has to reach it.
		return dPosition;
	}

	@Override
	public double getMaxYValue() {
		return dPosition;
	}
}
