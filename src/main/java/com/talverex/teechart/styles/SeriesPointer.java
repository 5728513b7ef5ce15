package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

/**
 * The pointer a series draws at each point: its style, size, brush and pen.
 */
public class SeriesPointer extends TeeBase {

	private static final long serialVersionUID = 1L;

	protected ISeries iSeries;

	protected boolean bVisible = true;
	protected boolean draw3D = true;
	private boolean dark3D = true;
	private int horizSize = 4;
	private int vertSize = 4;
	private PointerStyle style = PointerStyle.RECTANGLE;
	private ChartBrush brush;
	private ChartPen pen;
	/**
	 * These are transient, so they are not serialized. prepareCanvas recreates them while they are
	 * null.
	 */
	private transient ChartBrush canvasBrush;
	private transient ChartPen canvasPen;

	public SeriesPointer(IBaseChart c, ISeries series) {
		super(c);
		iSeries = series;
	}

	/**
	 * The brush and pen follow the new chart, but only when they already exist; they are not
	 * created here.
	 */
	@Override
	public void setChart(IBaseChart value) {
		super.setChart(value);
		if (brush != null)
			brush.setChart(value);
		if (pen != null)
			pen.setChart(value);
	}

	/**
	 * The fill of the pointer. An EMPTY color means each point's own color.
	 */
	public ChartBrush getBrush() {
		// The fill is created on first use with EMPTY, so each point's own color fills it by
		// default.
		if (brush == null)
			brush = new ChartBrush(chart, Color.EMPTY);
		return brush;
	}

	public ChartPen getPen() {
		if (pen == null)
			pen = new ChartPen(chart, Color.BLACK);
		return pen;
	}

	public Color getColor() {
		return getBrush().getColor();
	}

	public boolean getVisible() {
		return bVisible;
	}

	public void setVisible(boolean value) {
		bVisible = setBooleanProperty(bVisible, value);
	}

	/**
	 * Sets the visibility without repainting, for a series setting up its defaults.
	 */
	public void setDefaultVisible(boolean value) {
		bVisible = value;
	}

	/**
	 * Whether the pointer is drawn as a solid in a 3D chart.
	 */
	public boolean getDraw3D() {
		return draw3D;
	}

	public void setDraw3D(boolean value) {
		draw3D = setBooleanProperty(draw3D, value);
	}

	/**
	 * Whether the sides of a 3D pointer are darkened.
	 */
	public boolean getDark3D() {
		return dark3D;
	}

	/**
	 * Half the pointer width, in pixels.
	 */
	public int getHorizSize() {
		return horizSize;
	}

	public void setHorizSize(int value) {
		horizSize = setIntegerProperty(horizSize, value);
	}

	/**
	 * Half the pointer height, in pixels.
	 */
	public int getVertSize() {
		return vertSize;
	}

	public void setVertSize(int value) {
		vertSize = setIntegerProperty(vertSize, value);
	}

	public PointerStyle getStyle() {
		return style;
	}

	public void setStyle(PointerStyle value) {
		// The setter repaints only when the style actually changes.
		if (style != value) {
			style = value;
			invalidate();
		}
	}

	/**
	 * The brush and pen settings are copied into this pointer's own objects, so the two pointers
	 * do not share them.
	 */
	public void assign(SeriesPointer source) {
		bVisible = source.bVisible;
		draw3D = source.draw3D;
		dark3D = source.dark3D;
		horizSize = source.horizSize;
		vertSize = source.vertSize;
		style = source.style;
		getBrush().assign(source.getBrush());
		getPen().assign(source.getPen());
	}

	/**
	 * A visible pointer needs its half size and pen beside the outer points.
	 */
	public void calcHorizMargins(Margins margins) {
		if (bVisible) {
			// For example, horizSize 4 with a visible pen of width 1 gives 6. Math.max keeps any
			// larger margin that is already required.
			int size = horizSize + 1 + (getPen().getVisible() ? getPen().getWidth() : 0);
			margins.min = Math.max(margins.min, size);
			margins.max = Math.max(margins.max, size);
		}
	}

	public void calcVerticalMargins(Margins margins) {
		if (bVisible) {
			int size = vertSize + 1 + (getPen().getVisible() ? getPen().getWidth() : 0);
			margins.min = Math.max(margins.min, size);
			margins.max = Math.max(margins.max, size);
		}
	}

	/**
	 * Gives g copies of the pointer's pen and brush, so what is set for one point does not stay
	 * in the pointer. The color fills the pointer; an EMPTY color keeps the brush's own color.
	 */
	public void prepareCanvas(IGraphics3D g, Color color) {
		// The pen and brush are created together, so one null check covers both.
		if (canvasPen == null) {
			canvasPen = new ChartPen(chart);
			canvasBrush = new ChartBrush(chart);
		}
		canvasPen.assign(getPen());
		canvasBrush.assign(getBrush());
		// In monochrome the fill is always white, whatever color is passed.
		if (g.getMonochrome())
			canvasBrush.setColor(Color.WHITE);
		else if (!color.isEmpty())
			canvasBrush.setColor(color);
		g.setPen(canvasPen);
		g.setBrush(canvasBrush);
	}

	public void draw(int px, int py, Color color) {
		draw(chart.getGraphics3D(), chart.getAspect().getView3D(), px, py, horizSize, vertSize, color, style);
	}

	public void draw(Point p, Color color) {
		draw(p.x, p.y, color);
	}

	/**
	 * Draws a pointer of the given style centred on px, py, spanning the half sizes each way.
	 * In 3D it is drawn at the series depth: a rectangle as a cube when draw3D is set, the other
	 * styles flat at the series' middle depth, and any style with draw3D off flat at the series'
	 * start depth, where the series draws beside it. The canvas must have been prepared.
	 */
	public void draw(IGraphics3D g, boolean is3D, int px, int py, int halfWidth, int halfHeight, Color color,
			PointerStyle style) {
		if (style == PointerStyle.NOTHING)
			return;

		// A pointer without a series draws at depth 0.
		int startZ = (iSeries != null) ? iSeries.getStartZ() : 0;
		int endZ = (iSeries != null) ? iSeries.getEndZ() : 0;
		// For example, startZ 10 and endZ 20 give a middle depth of 15.
		int z = draw3D ? (startZ + endZ) / 2 : startZ;

		int left = px - halfWidth;
		int right = px + halfWidth;
		int top = py - halfHeight;
		int bottom = py + halfHeight;

		if (style == PointerStyle.RECTANGLE) {
			if (is3D && draw3D)
				g.cube(left, top, right, bottom, startZ, endZ, dark3D);
			else if (is3D)
				g.rectangle(Rectangle.fromLTRB(left, top, right, bottom), z);
			else
				g.rectangle(left, top, right, bottom);
		} else if (style == PointerStyle.CIRCLE) {
			if (is3D)
				g.ellipse(left, top, right, bottom, z);
			else
				g.ellipse(left, top, right, bottom);
		} else {
			Point[] p;
			if (style == PointerStyle.TRIANGLE)
				p = new Point[] { new Point(left, bottom), new Point(px, top), new Point(right, bottom) };
			else if (style == PointerStyle.DOWNTRIANGLE)
				p = new Point[] { new Point(left, top), new Point(right, top), new Point(px, bottom) };
			else if (style == PointerStyle.LEFTTRIANGLE)
				p = new Point[] { new Point(right, top), new Point(left, py), new Point(right, bottom) };
			else if (style == PointerStyle.RIGHTTRIANGLE)
				p = new Point[] { new Point(left, top), new Point(right, py), new Point(left, bottom) };
			else if (style == PointerStyle.DIAMOND)
				p = new Point[] { new Point(px, top), new Point(right, py), new Point(px, bottom), new Point(left, py) };
			else if (style == PointerStyle.HEXAGON) {
				// The top and bottom edges span half the width. For example, halfWidth 8 gives an
				// edge from px - 4 to px + 4.
				int qx = halfWidth / 2;
				p = new Point[] { new Point(left, py), new Point(px - qx, top), new Point(px + qx, top), new Point(right, py),
						new Point(px + qx, bottom), new Point(px - qx, bottom) };
			} else
				p = starPoints(px, py, halfWidth, halfHeight);

			if (is3D)
				g.polygon(z, p);
			else
				g.polygon(p);
		}
	}

	/**
	 * A five-pointed star: ten points alternating between the outer size and 40% of it.
	 */
	private static Point[] starPoints(int px, int py, int horiz, int vert) {
		Point[] p = new Point[10];
		for (int t = 0; t < 10; t++) {
			// The angle starts at π/2, straight up, and steps by 36°. Even t gives the outer
			// points, so t = 0 is at (px, py - vert).
			double angle = Math.PI * (0.5 + t * 0.2);
			double r = (t % 2 == 0) ? 1 : 0.4;
			// y is subtracted because screen y grows downward.
			p[t] = new Point(px + (int) Math.round(r * horiz * Math.cos(angle)), py - (int) Math.round(r * vert * Math.sin(angle)));
		}
		return p;
	}

	/**
	 * Draws the pointer in the middle of a legend item, no larger than the item. Without drawPen
	 * the pointer has no outline.
	 */
	public void drawLegendShape(IGraphics3D g, Color color, Rectangle rect, boolean drawPen) {
		prepareCanvas(g, color);
		// This is done after prepareCanvas, which would otherwise set the pen again.
		if (!drawPen)
			g.getPen().setVisible(false);

		// For example, a rect 6 wide allows 2, so horizSize 4 shrinks to 2. A width of 3 or less
		// still gives 1.
		int h = Math.min(horizSize, Math.max(1, rect.width / 2 - 1));
		int v = Math.min(vertSize, Math.max(1, rect.height / 2 - 1));
		// Legend pointers are always drawn flat.
		draw(g, false, rect.x + rect.width / 2, rect.y + rect.height / 2, h, v, color, style);
	}
}
