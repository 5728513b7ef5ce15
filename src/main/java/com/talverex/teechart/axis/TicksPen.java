package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;

/**
 * The pen that draws the tick marks of an axis.
 */
public class TicksPen extends ChartPen {

    private static final long serialVersionUID = 1L;

    /** Length of the ticks in pixels. */
    int length;
    /** The length the axis gives this pen when it creates it. */
    int defaultLength;

    public TicksPen(IBaseChart chart) {
        // Ticks start dark gray; their length stays 0 until set.
        super(chart, Color.DARK_GRAY);
    }

    public int getLength() {
        return length;
    }

    public void setLength(int value) {
        // Through setIntegerProperty, so a change asks the chart to repaint.
        length = setIntegerProperty(length, value);
    }
}
