package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TextShape;

/**
 * The title of an axis.
 */
public class AxisTitle extends TextShape {

    private static final long serialVersionUID = 1L;

    /** Rotation of the text in degrees, counter-clockwise; Axes gives vertical axes 90 or 270. */
    int angle;
    private int customSize;

    public AxisTitle(IBaseChart chart) {
        super(chart);
        // Titles start with no background fill.
        bTransparent = true;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int value) {
        // Goes through setIntegerProperty, so a changed angle asks the chart to repaint, unlike a
        // plain assignment.
        angle = setIntegerProperty(angle, value);
    }

    /**
     * The text of the title, "" when it has none.
     */
    public String getCaption() {
        return getText();
    }

    /**
     * Pixels the axis keeps for the title; 0 measures it from the font and angle.
     */
    public int getCustomSize() {
        return customSize;
    }

    public void setCustomSize(int value) {
        customSize = setIntegerProperty(customSize, value);
    }
}
