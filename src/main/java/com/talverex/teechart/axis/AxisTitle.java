package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TextShape;

/**
 * The title of an axis.
 */
public class AxisTitle extends TextShape {

    private static final long serialVersionUID = 1L;

    public AxisTitle(IBaseChart chart) {
        super(chart);
    }
}
