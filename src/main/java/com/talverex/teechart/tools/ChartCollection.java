package com.talverex.teechart.tools;

import android.content.Context;

import java.util.ArrayList;

/**
 * The charts a SubChartTool shows inside its host chart.
 */
public class ChartCollection extends ArrayList {

	private static final long serialVersionUID = 1L;

	public ChartCollection(SubChartTool tool, Context context) {
	}
}
