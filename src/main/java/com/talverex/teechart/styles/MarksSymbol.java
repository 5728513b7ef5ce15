package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TextShape;

/**
 * The small symbol drawn beside a series mark, filled with the color of the mark's point.
 */
public class MarksSymbol extends TextShape {

	private static final long serialVersionUID = 1L;

	public MarksSymbol(IBaseChart chart) {
		super(chart);
		// Hidden by default, so ShouldDraw stays false until the symbol is made visible.
		visible = false;
	}

	/**
	 * True when the symbol is to be drawn beside the marks.
	 */
	public boolean ShouldDraw() {
		return getVisible();
	}
}
