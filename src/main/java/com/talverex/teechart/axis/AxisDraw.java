package com.talverex.teechart.axis;

import com.talverex.teechart.TeeBase;

/**
 * Draws an axis: its line, ticks, grid and labels.
 */
public class AxisDraw extends TeeBase {

    private static final long serialVersionUID = 1L;

    protected Axis axis;

    public AxisDraw(Axis axis) {
        super(axis.getChart());
        this.axis = axis;
    }
}
