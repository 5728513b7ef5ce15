/*
 * Keeps the per-point error amounts of a series in four value lists and draws error whiskers with
 * end caps on that series' chart graphics. preparePen sets the graphics pen, recoloring it with
 * the point's color when seriesColor is on, and drawError and drawZError then draw with whatever
 * pen the graphics holds. drawHoriz and drawVert use the z-aware overloads when the chart view is
 * 3D and the 2D ones otherwise.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.IGraphics3D;

public abstract class ChartErrorsBase extends TeeBase {

	private static final long serialVersionUID = 1L;

	private boolean seriesColor;

	/**
	 * size defaults to 100 and errorSizeUnits to PERCENT; this class only stores them, since
	 * drawError and drawZError take distances already in pixels.
	 */
	private int size = 100;

	private ErrorWidthUnit errorSizeUnits = ErrorWidthUnit.PERCENT;

	public Series ISeries;

	private ValueList left;
	private ValueList right;
	private ValueList top;
	private ValueList bottom;

	public ChartErrorsBase(Series series) {
		// series.getChart() is called before anything else, so a null series throws here.
		super(series.getChart());

		ISeries = series;

		left = new ValueList(series, "LeftErrors");
		right = new ValueList(ISeries, "RightErrors");
		top = new ValueList(ISeries, "TopErrors");
		bottom = new ValueList(ISeries, "BottomErrors");
	}

	public ValueList getLeft() {
		return left;
	}

	public ValueList getRight() {
		return right;
	}

	public ValueList getTop() {
		return top;
	}

	public ValueList getBottom() {
		return bottom;
	}

	public ErrorWidthUnit getErrorSizeUnits() {
		return errorSizeUnits;
	}

	public void setErrorSizeUnits(ErrorWidthUnit value) {
		if (errorSizeUnits != value) {
			errorSizeUnits = value;
			invalidate();
		}
	}

	public int getSize() {
		return size;
	}

	public void setSize(int value) {
		size = setIntegerProperty(size, value);
	}

	public boolean getSeriesColor() {
		return seriesColor;
	}

	public void setSeriesColor(boolean value) {
		seriesColor = setBooleanProperty(seriesColor, value);
	}

	/**
	 * When seriesColor is true, the pen object passed in is itself recolored, so the caller's pen
	 * keeps that color afterwards.
	 */
	public void preparePen(int index, ChartPen p) {
		IGraphics3D g = ISeries.getChart().getGraphics3D();

		if (seriesColor)
			p.setColor(ISeries.getValueColor(index));

		g.setPen(p);
	}

	/**
	 * Draws a line from x1 to x0 at height y, then a cap at x0 spanning capSize above and below y.
	 */
	private void drawHoriz(int x0, int x1, int y, int capSize, int z) {
		IGraphics3D g = ISeries.getChart().getGraphics3D();

		if (ISeries.getChart().getAspect().getView3D()) {
			g.horizontalLine(x1, x0, y, z);
			g.verticalLine(x0, y - capSize, y + capSize, z);
		} else {
			g.horizontalLine(x1, x0, y);
			g.verticalLine(x0, y - capSize, y + capSize);
		}
	}

	/**
	 * Draws from y1 to y0 at column x, then a cap at y0 spanning capSize on each side.
	 */
	private void drawVert(int y0, int x, int y1, int capSize, int z) {
		IGraphics3D g = ISeries.getChart().getGraphics3D();

		if (ISeries.getChart().getAspect().getView3D()) {
			g.verticalLine(x, y1, y0, z);
			g.horizontalLine(x - capSize, x + capSize, y0, z);
		} else {
			g.verticalLine(x, y1, y0);
			g.horizontalLine(x - capSize, x + capSize, y0);
		}
	}

	/**
	 * distance is subtracted: with horiz, x=50 and distance=10, the line runs from 50 to 40 at y,
	 * and the cap stands at x=40 from y-capSize to y+capSize.
	 */
	public void drawError(int x, int y, int distance, int capSize, int z,
			boolean horiz) {

		if (horiz)
			drawHoriz(x - distance, x, y, capSize, z);
		else
			drawVert(y - distance, x, y, capSize, z);

	}

	public void drawZError(int x, int y, int z, int deep, int capSize) {
		IGraphics3D g = ISeries.getChart().getGraphics3D();

		g.moveTo(x, y, z);
		// The depth line runs from z back to z-deep, for example 20 to 15, and the cap is drawn at
		// that far depth.
		int nz = z - deep;
		g.lineTo(x, y, nz);

		g.moveTo(x, y - capSize, nz);
		g.lineTo(x, y + capSize, nz);
	}

}
