package com.talverex.teechart.axis;

/**
 * The custom axes a chart holds beside its standard ones.
 */
public class CustomAxes extends java.util.ArrayList {

    private static final long serialVersionUID = 1L;

    public Axis getAxis(int index) {
        // Casts the raw element, so anything other than an Axis in the list throws
        // ClassCastException here.
        return (Axis) get(index);
    }
}
