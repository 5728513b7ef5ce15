package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;

/**
 * The shadow drawn under a shape or text.
 */
public class Shadow extends TeeBase {

	private static final long serialVersionUID = 1L;

	private boolean visible;
	private int width;
	private int height;
	private ChartBrush brush;

	/**
	 * size is the default size of the shadow.
	 */
	public Shadow(IBaseChart c, int size) {
		super(c);
		width = size;
		height = size;
	}

	/**
	 * Hidden by default.
	 */
	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		// Unlike setDefaultVisible, this goes through setBooleanProperty, so a change can repaint.
		visible = setBooleanProperty(visible, value);
	}

	/**
	 * Sets the visibility a new shape starts with, without repainting.
	 */
	public void setDefaultVisible(boolean value) {
		visible = value;
	}

	/**
	 * The horizontal offset of the shadow from its shape, in pixels; negative offsets go left.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * The vertical offset of the shadow from its shape, in pixels; negative offsets go up.
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Sets both offsets a new shape starts with, without repainting.
	 */
	public void setDefaultSize(int value) {
		width = value;
		height = value;
	}

	/**
	 * The fill of the shadow, dark gray by default.
	 */
	public ChartBrush getBrush() {
		// Created on first use, so a shadow never drawn or coloured holds no brush.
		if (brush == null)
			brush = new ChartBrush(chart, Color.DARK_GRAY);
		return brush;
	}

	public Color getColor() {
		return getBrush().getColor();
	}

	public void assign(Shadow source) {
		visible = source.visible;
		width = source.width;
		height = source.height;
		// A source without a brush leaves this brush as it is rather than resetting it to dark
		// gray.
		if (source.brush != null)
			getBrush().assign(source.brush);
	}

	public void setChart(IBaseChart value) {
		super.setChart(value);
		// A brush not made yet takes the current chart when getBrush creates it.
		if (brush != null)
			brush.setChart(value);
	}

	/**
	 * Fills r moved by the shadow offsets, when visible and moved at all.
	 */
	public void draw(IGraphics3D g, Rectangle r) {
		// At a zero offset the shadow would lie wholly under the shape, so nothing is drawn.
		if (visible && ((width != 0) || (height != 0)))
			g.fillRectangle(getBrush(), r.x + width, r.y + height, r.width, r.height);
	}
}
