package com.talverex.teechart.styles;

/**
 * One polygon of a map series, drawn by a PolygonSeries.
 */
public class Polygon {
}
