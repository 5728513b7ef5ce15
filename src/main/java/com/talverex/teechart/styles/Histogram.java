package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;

/**
 * A series that draws its points as adjacent columns.
 */
public class Histogram extends Custom {

	public Histogram() {
		drawArea = true;
		// The area's fill takes the series colour; its lines are black.
		bAreaBrush = new ChartBrush(chart, Color.EMPTY);
		pAreaLines = new ChartPen(chart, Color.BLACK);
		// Stairs mode, together with the filled area, gives the adjacent columns the class draws.
		setStairs(true);
	}
}
