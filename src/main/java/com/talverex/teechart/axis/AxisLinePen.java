/*
 * Pen that draws an axis line; it starts black, and its constructor also passes 2 to the ChartPen
 * constructor.
 */
package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;

/**
 * The pen that draws the axis line.
 */
public class AxisLinePen extends ChartPen {

    private static final long serialVersionUID = 1L;

    public AxisLinePen(IBaseChart chart) {
        super(chart, Color.BLACK, 2);
    }
}
