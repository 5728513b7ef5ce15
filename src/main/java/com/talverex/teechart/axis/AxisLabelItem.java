package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TextShape;

/**
 * One custom label of an axis: its text, its value and its format.
 */
public class AxisLabelItem extends TextShape {

    private static final long serialVersionUID = 1L;

    private double value;

    public AxisLabelItem(IBaseChart chart) {
        super(chart);
        bTransparent = true;
    }

    /**
     * The axis value the label is drawn at.
     */
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = setDoubleProperty(this.value, value);
    }
}
