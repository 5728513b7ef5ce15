package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TextShape;

/**
 * The small symbol drawn beside a series mark.
 */
public class MarksSymbol extends TextShape {

	private static final long serialVersionUID = 1L;

	public MarksSymbol(IBaseChart chart) {
		super(chart);
	}
}
