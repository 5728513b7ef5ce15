package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

/**
 * The background of the whole chart: its colour, gradient, border, bevels and margins.
 */
public class Panel extends TeeBase {

	private static final long serialVersionUID = 1L;

	/** The points each rounded corner is drawn with. */
	private static final int CORNERSTEPS = 6;

	private ChartBrush brush;
	private Bevel bevel;
	private int borderRound;
	private PanelMarginUnits marginUnits = PanelMarginUnits.PERCENT;
	/**
	 * Default margins are 3 units left and right and 4 top and bottom, in marginUnits.
	 */
	private double marginLeft = 3;
	private final double marginTop = 4;
	private double marginRight = 3;
	private double marginBottom = 4;

	/**
	 * Not serialized; rebuilt on the first draw after reading.
	 */
	private transient ChartPen noPen;

	public Panel(IBaseChart chart) {
		super(chart);
		brush = new ChartBrush(chart, Color.WHITE_SMOKE);
		bevel = new Bevel(chart);
		bevel.setOuter(BevelStyle.RAISED);
	}

	/**
	 * The background colour, white smoke by default; transparent or empty paints no background.
	 */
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
	 * The frames along the panel edge: a raised outer frame by default.
	 */
	public Bevel getBevel() {
		return bevel;
	}

	/**
	 * The radius of the rounded corners of the background, in pixels; 0 for square corners.
	 */
	public void setBorderRound(int value) {
		borderRound = setIntegerProperty(borderRound, value);
	}

	/**
	 * The unit of the margins, percent by default.
	 */
	public void setMarginUnits(PanelMarginUnits value) {
		if (marginUnits != value) {
			marginUnits = value;
			invalidate();
		}
	}

	/**
	 * The margins are the space between the panel edges and the chart's titles, legend and axes.
	 */
	public void setMarginLeft(double value) {
		marginLeft = setDoubleProperty(marginLeft, value);
	}

	public void setMarginRight(double value) {
		marginRight = setDoubleProperty(marginRight, value);
	}

	public void setMarginBottom(double value) {
		marginBottom = setDoubleProperty(marginBottom, value);
	}

	public void setChart(IBaseChart value) {
		super.setChart(value);
		brush.setChart(value);
		bevel.setChart(value);
	}

	/**
	 * Paints the background and the bevels over r, and returns the part of r inside the bevels and
	 * the margins, where the rest of the chart goes.
	 */
	public Rectangle draw(IGraphics3D g, Rectangle r) {
		Color c = brush.getColor();

		// An empty or null colour paints no background, but the bevels are still drawn.
		if (brush.getVisible() && !c.isEmpty() && !c.isNull()) {
			// Built once and reused by later draws.
			if (noPen == null)
				noPen = new ChartPen(chart, false);

			g.setPen(noPen);
			g.setBrush(brush);

			if (borderRound > 0)
				g.polygon(roundedCorners(r));
			else
				g.rectangle(r);
		}

		// Bevels are drawn after the fill so they lie on top of it.
		bevel.draw(g, r);

		Rectangle result = r.copy();
		int b = bevel.getSize();
		// The bevel size is taken off every side.
		result.inflate(-b, -b);

		boolean percent = marginUnits == PanelMarginUnits.PERCENT;
		// Percent margins scale with the whole of r, not the area inside the bevels: 3% of an
		// 800-pixel-wide r is 24 pixels.
		int left = percent ? (int) Math.round(marginLeft * r.width * 0.01) : (int) Math.round(marginLeft);
		int right = percent ? (int) Math.round(marginRight * r.width * 0.01) : (int) Math.round(marginRight);
		int top = percent ? (int) Math.round(marginTop * r.height * 0.01) : (int) Math.round(marginTop);
		int bottom = percent ? (int) Math.round(marginBottom * r.height * 0.01) : (int) Math.round(marginBottom);

		// With margins larger than r, the width or height can go negative; the result is not
		// clamped here.
		result.x += left;
		result.y += top;
		result.width -= left + right;
		result.height -= top + bottom;

		return result;
	}

	/**
	 * The outline of r with its corners rounded by borderRound, at most half its shorter side.
	 */
	private Point[] roundedCorners(Rectangle r) {
		// The radius is capped at half the shorter side so that facing corners do not overlap: a
		// 100 by 40 rectangle with borderRound 30 gets radius 20.
		int radius = Math.min(borderRound, Math.min(r.width, r.height) / 2);
		// Centers in sweep order: top-right, top-left, bottom-left, bottom-right.
		int[][] centers = { { r.getRight() - radius, r.y + radius }, { r.x + radius, r.y + radius },
				{ r.x + radius, r.getBottom() - radius }, { r.getRight() - radius, r.getBottom() - radius } };

		// 4 corners of 7 points each, 28 points; each corner's last point and the next corner's
		// first share an angle.
		Point[] result = new Point[4 * (CORNERSTEPS + 1)];

		// Corners in turn, top-right first, each swept counter-clockwise over a quarter turn from the
		// angle where the previous one ended.
		for (int corner = 0; corner < 4; corner++)
			for (int step = 0; step <= CORNERSTEPS; step++) {
				// The angle runs from 0 to a full turn over the four corners; corner 1 at step 3
				// is (1 + 0.5) * 90 = 135 degrees. y is subtracted because screen y grows
				// downwards.
				double angle = (corner + step / (double) CORNERSTEPS) * Math.PI / 2;
				result[corner * (CORNERSTEPS + 1) + step] = new Point(
						centers[corner][0] + (int) Math.round(radius * Math.cos(angle)),
						centers[corner][1] - (int) Math.round(radius * Math.sin(angle)));
			}

		return result;
	}
}
