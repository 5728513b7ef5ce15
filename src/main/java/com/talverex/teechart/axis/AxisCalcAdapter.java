package com.talverex.teechart.axis;

/**
 * The resolver used by axes that have no resolver of their own. It is bound to no axis, so it
 * maps every value to pixel 0 and every pixel to value 0, and leaves labels unchanged; an axis
 * only falls back to it after removeAxisCalcResolver.
 */
public class AxisCalcAdapter implements AxisCalcResolver {

    public int AxisCalcXPosValueDelegate(double value) {
        return 0;
    }

    public int AxisCalcYPosValueDelegate(double value) {
        return 0;
    }

    /**
     * The pixel is ignored, so every position, zoom edges included, reads as value 0.
     */
    public double AxisCalcPosPointDelegate(int pixel) {
        return 0;
    }

    public int AxisCalcPosLabelsEventHandler(Axis axis, int value) {
        return 0;
    }

    public void AxisLabelValueDelegate(Axis sender, AxisLabelValueEventArgs args) {
    }
}
