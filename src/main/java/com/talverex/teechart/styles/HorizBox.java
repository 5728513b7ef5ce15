package com.talverex.teechart.styles;

/**
 * A horizontal box plot.
 */
public class HorizBox extends CustomBox {

	public HorizBox() {
		setHorizontal();
		iVertical = false;
	}
}
