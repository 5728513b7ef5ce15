package com.talverex.teechart;

import android.content.Context;
import android.view.View;

/**
 * The Android view that shows a chart. It holds the chart model and draws it.
 */
public class TChart extends View {

	protected Chart chart;

	public TChart(Context context) {
		super(context);
		chart = new Chart();
	}
}
