package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartPen;

/**
 * The pen that draws the grid lines of an axis.
 */
public class GridPen extends ChartPen {

    private static final long serialVersionUID = 1L;

    public GridPen(IBaseChart chart) {
        super(chart);
    }
}
