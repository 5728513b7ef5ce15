/*
 * Holds the side settings of a Surface: a pen of its own, the series' side brush reached through
 * getBrush, and a levels flag that invalidates the series only when its value actually changes.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;

final class SurfaceSides {
	private ChartPen pen;
 	private Surface series;
 	
	private boolean levels=true;
	
	public SurfaceSides(Surface series) {
		this.series=series;
		pen=new ChartPen(series.chart, false);
	}
	
	private void canvasChanged() {
		series.invalidate();
	}
	
	public ChartBrush getBrush() {
		return series.getSideBrush();
	}
	
	public ChartPen getPen() {
		return pen;
	}
	
	public boolean getLevels() {
		return levels;
	}
	
	public void setLevels(boolean value) {
		if (levels!=value) {
            levels = value;
            series.invalidate();
        }
	}

}
