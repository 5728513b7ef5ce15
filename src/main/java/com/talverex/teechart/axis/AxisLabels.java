package com.talverex.teechart.axis;

import com.talverex.teechart.TextShape;

/**
 * The labels of an axis: their style, font, angle, format and custom items.
 */
public class AxisLabels extends TextShape {

    private static final long serialVersionUID = 1L;

    protected Axis axis;

    public AxisLabels(Axis axis) {
        super(axis.getChart());
        this.axis = axis;
    }
}
