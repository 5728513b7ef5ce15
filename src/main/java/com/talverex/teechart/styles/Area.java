package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;

/**
 * A series that fills the area under its line.
 */
public class Area extends Custom {

	public Area() {
		drawArea = true;
		// The area's fill takes the series colour; its lines are black.
		bAreaBrush = new ChartBrush(chart, Color.EMPTY);
		pAreaLines = new ChartPen(chart, Color.BLACK);
	}
}
