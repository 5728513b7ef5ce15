package com.talverex.teechart.axis;

/**
 * How the labels of an axis are aligned.
 */
public final class AxisLabelAlign extends com.talverex.teechart.misc.Enum {

    public static final AxisLabelAlign DEFAULT = new AxisLabelAlign(0);

    /**
     * The constructor is private, so DEFAULT is the only instance and == compares alignments.
     */
    private AxisLabelAlign(int value) {
        super(value);
    }
}
