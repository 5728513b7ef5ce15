package com.talverex.teechart.axis;

/**
 * The label value passed to an axis label resolver.
 */
public class AxisLabelValueEventArgs {
}
