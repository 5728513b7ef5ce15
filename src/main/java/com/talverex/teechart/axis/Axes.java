package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

/**
 * The chart's axes: left, top, right, bottom, the depth axes and the custom axes.
 */
public class Axes extends TeeBase {

    private static final long serialVersionUID = 1L;

    public Axes(IBaseChart chart) {
        super(chart);
    }
}
