package com.talverex.teechart.axis;

/**
 * Converts between axis values and pixel positions; Axis installs one per axis.
 */
public interface AxisCalcResolver {
}
