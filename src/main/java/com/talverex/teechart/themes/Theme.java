package com.talverex.teechart.themes;

/**
 * A set of colors and settings applied to a whole chart.
 */
public class Theme {
}
