package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

/**
 * A Series to draw a Polygon.
 * <p>
 * This class is used by <code>Polygon</code> to draw a polygonal figure by
 * defining a series of 3D points connected by lines. A polygon can or cannot be
 * painted.
 * <p>
 * @see Polygon
 * @see Series
 */
public final class PolygonSeries extends Series {
	private static final long serialVersionUID = 1L;

	// Polygon parent holder
	private Polygon iPolygon;

	// Pen used for the border of the polygon
	private ChartPen pen;

	/**
	 * PolygonSeries constructor.
	 * 
	 * @param iChart
	 *            the chart instance, may be null.
	 * @see Series
	 */
	public PolygonSeries(IBaseChart iChart) {
		super(iChart);
	}

	public PolygonSeries() {
		this((IBaseChart) null);
	}

	@Override
	protected void addSampleValues(int NumValues) {
	}

	/**
	 * Draws the polygon through the series' points, filled with its brush and outlined with its
	 * pen.
	 */
	@Override
	protected void draw() {
		Point[] p = new Point[getCount()];
		for (int t = 0; t < p.length; t++)
			p[t] = new Point(calcXPos(t), calcYPos(t));

		IGraphics3D g = chart.getGraphics3D();
		g.setBrush(getBrush());
		g.setPen(getPen());
		if (chart.getAspect().getView3D())
			g.polygon(getStartZ(), p);
		else
			g.polygon(p);
	}

	@Override
	protected void drawLegendShape(IGraphics3D g3d, int ValueIndex, Rectangle r) {
		super.drawLegendShape(g3d, ValueIndex, r);
	}

	@Override
	protected void prepareLegendCanvas(IGraphics3D g3d, int valueIndex,
			Color defaultColor, ChartBrush defaultBrush) {
		super.prepareLegendCanvas(g3d, valueIndex, defaultColor, defaultBrush);

		// Legend preparation also makes the parent series recompute its state before drawing, so
		// the legend entry matches the current polygons; it throws if no Polygon has been set.
		this.getPolygon().parentSeries.doBeforeDrawChart();
	}

	@Override
	public void setActive(boolean value) {
		super.setActive(value);
		// Changing activity alone would not refresh the chart; the parent series owns the drawing,
		// so it is the one repainted.
		this.getPolygon().parentSeries.repaint();
	}

	// DEFAULT TITLE FOR A POLYGON ITS INDEX, OTHERWISE TEXT PROPERTY
	@Override
	public String toString() {
		// Empty or null text falls back to the polygon index, so the middle branch can never be
		// reached. iPolygon must be set before this is called.
		if (iPolygon.getText() == null || iPolygon.getText().equals(""))
			return Integer.toString(this.getPolygon().getIndex());
		else if (iPolygon.getText().equals(""))
			return super.toString();
		else
			return iPolygon.getText();
	}

	/**
	 * Created on first use with a black colour, not bound to a chart.
	 */
	public ChartPen getPen() {
		if (pen == null) {
			pen = new ChartPen(Color.BLACK);
		}
		return pen;
	}

	@Override
	public void setColor(Color color) {
		super.setColor(color);
	}

	/**
	 * Gets the parent Polygon shape object from this PolygonSeries object.
	 * 
	 * @return The Polygon connector to which this series is associated.
	 * @see Polygon
	 */
	public Polygon getPolygon() {
		return iPolygon;
	}

	/**
	 * Sets the parent Polygon shape object to this PolygonSeries object.
	 * 
	 * @param iPolygon
	 *            A reference to the polygon to which this series will be
	 *            associated.
	 * @see Polygon
	 */
	// null is an accepted parameter
	public void setPolygon(Polygon iPolygon) {
		// Null detaches the series, but later calls to setActive, toString and prepareLegendCanvas
		// then throw.
		this.iPolygon = iPolygon;
	}
}
