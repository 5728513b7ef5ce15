package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.DashStyle;

/**
 * The pen that draws the grid lines of an axis.
 */
public class GridPen extends ChartPen {

    private static final long serialVersionUID = 1L;

    /** When true the grid lines are drawn half way between the labels instead of at them. */
    boolean centered;

    public GridPen(IBaseChart chart) {
        // Grid lines start gray and dotted.
        super(chart, Color.GRAY, DashStyle.DOT);
    }

    public void setCentered(boolean value) {
        // Through setBooleanProperty, so a change asks the chart to repaint.
        centered = setBooleanProperty(centered, value);
    }
}
