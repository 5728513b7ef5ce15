package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.IGraphics3D;

/**
 * One of the planes around the chart area: left, right, bottom or back (see Walls).
 */
public class Wall extends TeeBase {

	private static final long serialVersionUID = 1L;

	protected boolean visible = true;
	/**
	 * The thickness of the wall in pixels; 0 draws a flat plane.
	 */
	protected int iSize;

	private boolean transparent;
	private boolean applyDark = true;
	private ChartBrush brush;
	private ChartPen pen;

	/**
	 * Transient, so it is null after deserialization; prepareGraphics creates it again on first
	 * use with the wall's current chart.
	 */
	private transient ChartBrush noBrush;

	public Wall(IBaseChart chart) {
		super(chart);
		// Brush and pen are always created here, so unlike in TextShape the getters and setChart
		// need no null checks.
		brush = new ChartBrush(chart);
		pen = new ChartPen(chart, Color.BLACK);
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = setBooleanProperty(visible, value);
	}

	/**
	 * The fill of the wall.
	 */
	public ChartBrush getBrush() {
		return brush;
	}

	/**
	 * The outline of the wall.
	 */
	public ChartPen getPen() {
		return pen;
	}

	public Color getColor() {
		return brush.getColor();
	}

	public void setColor(Color value) {
		brush.setColor(value);
	}

	public Gradient getGradient() {
		return brush.getGradient();
	}

	/**
	 * A transparent wall draws only its outline.
	 */
	public boolean getTransparent() {
		return transparent;
	}

	public void setTransparent(boolean value) {
		transparent = setBooleanProperty(transparent, value);
	}

	/**
	 * When true (the default), the faces of a thick wall that turn away from the viewer are drawn
	 * darker.
	 */
	public void setApplyDark(boolean value) {
		applyDark = setBooleanProperty(applyDark, value);
	}

	/**
	 * Whether the sides of the wall's cube are darkened: only for an opaque wall that asks for it.
	 */
	public boolean getShouldDark() {
		// A transparent wall is never darkened, whatever applyDark says.
		return applyDark && !transparent;
	}

	public int getSize() {
		return iSize;
	}

	public void setSize(int value) {
		iSize = setIntegerProperty(iSize, value);
	}

	public void setChart(IBaseChart value) {
		super.setChart(value);
		brush.setChart(value);
		pen.setChart(value);
	}

	/**
	 * Sets g's pen and brush to the wall's; a transparent wall gets a hidden brush.
	 */
	protected void prepareGraphics(IGraphics3D g) {
		g.setPen(pen);

		if (transparent) {
			if (noBrush == null)
				noBrush = new ChartBrush(chart, false);
			// The hidden brush only replaces the wall's own brush while drawing, so its colour and
			// gradient are kept for when transparency is turned off.
			g.setBrush(noBrush);
		} else
			g.setBrush(brush);
	}
}
