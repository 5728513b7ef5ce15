package com.talverex.teechart.axis;

/**
 * Converts between axis values and pixel positions; Axis installs one per axis.
 */
public interface AxisCalcResolver {

    /**
     * Pixel x of value on a horizontal axis.
     */
    int AxisCalcXPosValueDelegate(double value);

    /**
     * Pixel y of value on a vertical axis.
     */
    int AxisCalcYPosValueDelegate(double value);

    /**
     * Axis value at pixel, the inverse of the two above.
     */
    double AxisCalcPosPointDelegate(int pixel);

    /**
     * Pixel position of a label at value.
     */
    int AxisCalcPosLabelsEventHandler(Axis axis, int value);

    /**
     * Lets the resolver change the value of the next label in args.
     */
    void AxisLabelValueDelegate(Axis sender, AxisLabelValueEventArgs args);
}
