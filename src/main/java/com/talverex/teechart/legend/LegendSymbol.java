/*
 * Describes the marker drawn beside a legend entry: its side, its width as a percent of a total or
 * in pixels, whether it is squared, visible or continuous, and the pen that outlines it. calcWidth
 * turns these settings into a pixel width, using the owning legend's item height when squared.
 * draw outlines a given rectangle with the pen and leaves the graphics brush as it found it.
 */
package com.talverex.teechart.legend;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.misc.Utils;

public class LegendSymbol extends TeeBase {
	private static final long serialVersionUID = 1L;
	protected LegendSymbolPosition position = LegendSymbolPosition.LEFT;
	private int width = 20;
	private LegendSymbolSize widthUnits = LegendSymbolSize.PERCENT;
	protected boolean continuous;
	/**
	 * Transient, so serialization drops it; readResolve sets it back to true after reading, and
	 * the constructor calls readResolve so a new symbol starts the same way.
	 */
	private transient boolean defaultPen;
	private int symbolLineWidth;
	private ChartPen iPen;
	private boolean squared;
	private boolean visible = true;

	protected transient Legend legend;

	// Initializes defaultPen, also when it's deserialized
	protected Object readResolve() {
		defaultPen = true;
		return this;
	}

	public LegendSymbol(Legend legend) {
		super(legend.getChart());
		readResolve();
		this.legend = legend;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int w) {
		width = setIntegerProperty(width, w);
	}

	public int getLineWidth() {
		return symbolLineWidth;
	}

	public void setLineWidth(int w) {
		symbolLineWidth = setIntegerProperty(symbolLineWidth, w);
	}

	public LegendSymbolPosition getPosition() {
		return position;
	}

	public void setPosition(LegendSymbolPosition p) {
		if (position != p) {
			position = p;
			invalidate();
		}
	}

	public LegendSymbolSize getWidthUnits() {
		return widthUnits;
	}

	public void setWidthUnits(LegendSymbolSize p) {
		if (widthUnits != p) {
			widthUnits = p;
			invalidate();
		}
	}

	public boolean getContinuous() {
		return continuous;
	}

	public void setContinuous(boolean c) {
		continuous = setBooleanProperty(continuous, c);
	}

	public boolean getDefaultPen() {
		return defaultPen;
	}

	public void setDefaultPen(boolean value) {
		defaultPen = setBooleanProperty(defaultPen, value);
	}

	/**
	 * Returns the symbol width in pixels: 0 when hidden, item height minus 5 when squared, else
	 * width as a percent of totalWidth or as raw pixels.
	 */
	protected int calcWidth(int totalWidth) {
		if (visible) {
			if (squared) {
				return legend.calcItemHeight() - 5;
			} else {
				if (widthUnits == LegendSymbolSize.PERCENT) {
					// For example width 20 at PERCENT with totalWidth 150 gives round(30.0) = 30
					// pixels.
					return Utils.round((width * totalWidth) * 0.01);
				} else {
					return width;
				}
			}
		} else {
			return 0;
		}
	}

	public ChartPen getPen() {
		// Created lazily on first use, so draw and other callers share one pen per symbol; it
		// takes the legend's chart, so legend must already be set.
		if (iPen == null) {
			iPen = new ChartPen(legend.getChart());
		}
		return iPen;
	}

	public boolean getSquared() {
		return squared;
	}

	public void setSquared(boolean value) {
		squared = setBooleanProperty(squared, value);
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = setBooleanProperty(visible, value);
	}

	protected void draw(Rectangle range) {
		draw(range, legend.getChart().getGraphics3D());
	}

	protected void draw(Rectangle range, IGraphics3D g) {
		// The empty brush makes the rectangle an outline only; the chart's current brush is copied
		// first and put back at the end, so later drawing keeps its fill.
		ChartBrush emptyBrush = new ChartBrush(legend.getChart(), false);
		ChartBrush savedBrush = new ChartBrush(legend.getChart());
		savedBrush.assign(g.getBrush());
		g.setPen(getPen());
		g.setBrush(emptyBrush);
		if (getPen().getVisible()) {
			g.rectangle(range);
		}
		g.setBrush(savedBrush);
	}

}
