package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartPen;

/**
 * The pen that draws the tick marks of an axis.
 */
public class TicksPen extends ChartPen {

    private static final long serialVersionUID = 1L;

    public TicksPen(IBaseChart chart) {
        super(chart);
    }
}
