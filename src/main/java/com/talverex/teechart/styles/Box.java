package com.talverex.teechart.styles;

/**
 * A vertical box plot.
 */
public class Box extends CustomBox {

	public Box() {
	}
}
