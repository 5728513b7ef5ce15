package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.misc.Utils;

/**
 * Base of the circular series that place a pointer at an angle and a radius.
 * <p>
 * Point valueIndex lies at getXValue(valueIndex) degrees, counted counter-clockwise from the
 * rotation angle, and at a radius that runs from the centre at the vertical axis minimum to the
 * rim at its maximum. Before the points the series draws its circle, the grid (a ring at each
 * label step of the vertical axis, a spoke every angle increment) and, outside the rim, the circle
 * label of each spoke. The points are joined by lines, the last back to the first.
 */
public class Custom2DPolar extends Circular {

	private static final long serialVersionUID = 1L;

	/**
	 * Pixels between the rim and the circle labels.
	 */
	private static final int LABELGAP = 4;

	protected SeriesPointer iPointer;

	private double angleIncrement = 90;
	private boolean circleLabels = true;

	public Custom2DPolar(IBaseChart chart) {
		super(chart);
		// iPointer is null until this line runs. The check in setChart keeps setChart usable
		// before then.
		iPointer = new SeriesPointer(chart, this);
	}

	public Custom2DPolar() {
		this((IBaseChart) null);
	}

	public SeriesPointer getPointer() {
		return iPointer;
	}

	public void setChart(IBaseChart value) {
		super.setChart(value);
		if (iPointer != null)
			iPointer.setChart(value);
	}

	public void setAngleIncrement(double value) {
		angleIncrement = setDoubleProperty(angleIncrement, value);
	}

	public void setCircleLabels(boolean value) {
		circleLabels = setBooleanProperty(circleLabels, value);
	}

	/**
	 * The label drawn around the circle at the given angle, in degrees: the angle itself.
	 */
	protected String getCircleLabel(double angle, int index) {
		return Integer.toString(Utils.round(angle));
	}

	/**
	 * The angle in degrees of point valueIndex.
	 */
	protected double getXValue(int valueIndex) {
		return vxValues.value[valueIndex];
	}

	/**
	 * The number of spokes: one every angle increment around the full turn.
	 */
	private int spokes() {
		// An increment of 90 gives 4 spokes, and 100 gives ceil(3.6) = 4, at 0, 100, 200 and 300.
		// The 1e-9 stops a quotient that rounds just above a whole number from adding a spoke. A
		// non-positive increment gives none, which also keeps the loops finite.
		return (angleIncrement <= 0) ? 0 : (int) Math.ceil(360.0 / angleIncrement - 1e-9);
	}

	/**
	 * The position of value at angle degrees: the radius grows from the vertical axis minimum at
	 * the centre to its maximum at the rim.
	 */
	private Point polarPos(double angle, double value) {
		double r = radiusRatio(value);
		// The angle is scaled by PIDEGREE before it is passed to angleToPos.
		return angleToPos(angle * PIDEGREE, r * iXRadius, r * iYRadius);
	}

	private double radiusRatio(double value) {
		Axis a = getVertAxis();
		double range = a.getMaximum() - a.getMinimum();
		// With a minimum of 0 and a maximum of 50, the value 25 gives 0.5. A zero range puts every
		// value at the centre instead of dividing by zero.
		return (range == 0) ? 0 : (value - a.getMinimum()) / range;
	}

	public int calcXPos(int valueIndex) {
		return polarPos(getXValue(valueIndex), vyValues.value[valueIndex]).x;
	}

	public int calcYPos(int valueIndex) {
		return polarPos(getXValue(valueIndex), vyValues.value[valueIndex]).y;
	}

	/**
	 * The chart rectangle gives up room for the circle labels first, as the circle is laid out in
	 * what is left.
	 */
	protected void doBeforeDrawValues() {
		IGraphics3D g = chart.getGraphics3D();

		if (circleLabels) {
			g.setFont(getHorizAxis().getLabels().getFont());
			int w = 0;
			for (int t = 0; t < spokes(); t++)
				w = Math.max(w, g.textWidth(getCircleLabel(t * angleIncrement, t)));

			Rectangle rect = chart.getChartRect();
			// A widest label of 20 pixels and a font height of 12 give grow(-24, -16).
			rect.grow(-(w + LABELGAP), -(g.getFontHeight() + LABELGAP));
			chart.setChartRect(rect);
		}

		super.doBeforeDrawValues();

		g.setBrush(getBrush());
		g.getBrush().setColor(calcCircleBackColor());
		// The circle outline is always black, whatever the series pen is.
		g.setPen(new ChartPen(Color.BLACK));
		g.ellipse(rCircleRect.x, rCircleRect.y, rCircleRect.getRight(), rCircleRect.getBottom(), getEndZ());

		if (chart.getAxes().getVisible())
			drawGrid(g);

		if (circleLabels)
			drawCircleLabels(g);
	}

	private void drawGrid(IGraphics3D g) {
		Axis a = getVertAxis();
		double step = a.getCalcIncrement();

		// The step > 0 check keeps the ring loop from running forever.
		if (a.getVisible() && a.getGrid().getVisible() && (step > 0)) {
			g.setPen(a.getGrid());
			// Rings are drawn as outlines so they do not paint over the circle.
			g.getBrush().setVisible(false);
			// Starts one step above the minimum, so no ring is drawn at the centre. The step *
			// 1e-6 slack still draws the ring at the maximum when the sum drifts from rounding: 0
			// to 100 by 25 gives rings at 25, 50, 75 and 100.
			for (double v = a.getMinimum() + step; v < a.getMaximum() + step * 1e-6; v += step) {
				int rx = Utils.round(radiusRatio(v) * iXRadius), ry = Utils.round(radiusRatio(v) * iYRadius);
				g.ellipse(iCircleXCenter - rx, iCircleYCenter - ry, iCircleXCenter + rx, iCircleYCenter + ry, getEndZ());
			}
		}

		if (getHorizAxis().getVisible() && getHorizAxis().getGrid().getVisible()) {
			g.setPen(getHorizAxis().getGrid());
			for (int t = 0; t < spokes(); t++)
				g.line(new Point(iCircleXCenter, iCircleYCenter), angleToPos(t * angleIncrement * PIDEGREE, iXRadius, iYRadius),
						getEndZ());
		}
	}

	/**
	 * Each label sits just outside the rim at its spoke, on the side away from the centre.
	 */
	private void drawCircleLabels(IGraphics3D g) {
		g.setFont(getHorizAxis().getLabels().getFont());
		g.setTextAlign(StringAlignment.CENTER);
		int h = g.getFontHeight();

		for (int t = 0; t < spokes(); t++) {
			double angle = t * angleIncrement;
			String s = getCircleLabel(angle, t);
			// Unlike the position p, this angle includes rotDegree, so the text offset follows the
			// turned spoke.
			double a = rotDegree + angle * PIDEGREE;
			Point p = angleToPos(angle * PIDEGREE, iXRadius + LABELGAP, iYRadius + LABELGAP);
			// With cos a = 1 and sin a = 0, a label 30 pixels wide at font height 12 moves 15
			// right and 6 up, so it clears the rim.
			g.textOut(p.x + Utils.round(Math.cos(a) * g.textWidth(s) * 0.5),
					p.y - Utils.round((1 + Math.sin(a)) * h * 0.5), getEndZ(), s);
		}
	}

	/**
	 * Each point is joined to the one before, in the point's colour.
	 */
	public void drawValue(int valueIndex) {
		// The first visible point has no point before it. Every later one draws the segment from
		// its predecessor.
		if (valueIndex > firstVisible)
			joinPoints(valueIndex - 1, valueIndex);
	}

	private void joinPoints(int from, int to) {
		IGraphics3D g = chart.getGraphics3D();
		g.setPen(new ChartPen(getValueColor(to)));
		g.line(calcXPos(from), calcYPos(from), calcXPos(to), calcYPos(to), getMiddleZ());
	}

	protected void draw() {
		super.draw();

		// Closes the ring only with three or more visible points. With two, the closing line would
		// retrace the only segment.
		if (lastVisible - firstVisible > 1)
			joinPoints(lastVisible, firstVisible);

		// Pointers are drawn after every line so they sit on top.
		if (iPointer.getVisible())
			for (int t = firstVisible; t <= lastVisible; t++) {
				Color c = getValueColor(t);
				iPointer.prepareCanvas(chart.getGraphics3D(), c);
				iPointer.draw(calcXPos(t), calcYPos(t), c);
			}
	}
}
