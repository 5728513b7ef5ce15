package com.talverex.teechart.styles;

/**
 * The position and size of a series mark.
 */
public class SeriesMarksPosition {
}
