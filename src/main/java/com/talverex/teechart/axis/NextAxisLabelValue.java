package com.talverex.teechart.axis;

/**
 * The next label value an axis label resolver gives for an axis.
 */
public class NextAxisLabelValue {

    public NextAxisLabelValue(int index, double labelValue, boolean stop) {
    }
}
