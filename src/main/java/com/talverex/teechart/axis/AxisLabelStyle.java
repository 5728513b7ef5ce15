/*
 * Defines the five label styles an axis can use as fixed constants, each wrapping an integer code;
 * the private constructor stops callers from creating any other instances.
 */
package com.talverex.teechart.axis;

/**
 * What the labels of an axis show.
 */
public final class AxisLabelStyle extends com.talverex.teechart.misc.Enum {

    public static final AxisLabelStyle AUTO = new AxisLabelStyle(0);
    public static final AxisLabelStyle NONE = new AxisLabelStyle(1);
    public static final AxisLabelStyle VALUE = new AxisLabelStyle(2);
    public static final AxisLabelStyle MARK = new AxisLabelStyle(3);
    public static final AxisLabelStyle TEXT = new AxisLabelStyle(4);

    private AxisLabelStyle(int value) {
        super(value);
    }
}
