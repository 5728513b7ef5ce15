package com.talverex.teechart.axis;

import com.talverex.teechart.TextShape;

/**
 * One custom label of an axis: its text, its value and its format.
 */
public class AxisLabelItem extends TextShape {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0, so a new item sits at axis value 0.
     */
    private double value;

    /**
     * The axis value the label is drawn at.
     */
    public double getValue() {
        return value;
    }
}
