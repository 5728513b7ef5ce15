package com.talverex.teechart.themes;

/**
 * Applies color palettes to a chart and its series.
 */
public class ColorPalettes {
}
