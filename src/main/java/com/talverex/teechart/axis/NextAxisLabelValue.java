package com.talverex.teechart.axis;

/**
 * The next label value an axis label resolver gives for an axis.
 */
public class NextAxisLabelValue {

    private int index;
    private double labelValue;
    private boolean stop;

    /**
     * All three values are fixed here; the class has no setters.
     */
    public NextAxisLabelValue(int index, double labelValue, boolean stop) {
        this.index = index;
        this.labelValue = labelValue;
        this.stop = stop;
    }

    public double getLabelValue() {
        return labelValue;
    }

    public boolean getStop() {
        return stop;
    }
}
