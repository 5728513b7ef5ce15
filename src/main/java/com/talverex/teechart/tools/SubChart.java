package com.talverex.teechart.tools;

/**
 * One chart shown by a SubChartTool, with the bounds it is drawn in.
 */
public class SubChart {
}
