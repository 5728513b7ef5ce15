package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

/**
 * A series drawn as the stacked sections of a funnel.
 */
public class Funnel extends Series {

	public Funnel() {
		// Starts without a chart.
		super((IBaseChart) null);
	}
}
