package com.talverex.teechart.axis;

import java.util.ArrayList;

/**
 * The custom labels of an axis.
 */
public class AxisLabelsItems extends ArrayList {

    private static final long serialVersionUID = 1L;

    public AxisLabelItem getItem(int index) {
        // Casts the raw element, so anything other than an AxisLabelItem in the list throws
        // ClassCastException here.
        return (AxisLabelItem) get(index);
    }
}
