package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

/**
 * A series drawn as the slices of a circle.
 * <p>
 * Each value takes the share of the full turn that it has of the sum of all values (their
 * absolute amounts), the slices following each other counter-clockwise from the rotation angle,
 * each in its point's colour, with its mark outside its middle.
 */
public class Pie extends Circular {

	private static final long serialVersionUID = 1L;

	/**
	 * The arc of a slice is drawn as straight steps of at most this many radians.
	 */
	private static final double ARCSTEP = 2 * PIDEGREE;

	/**
	 * The start angle of each slice in radians, and after the last one the full turn.
	 */
	private transient double[] angles = new double[0];

	public Pie(IBaseChart chart) {
		super(chart);
		// Each slice needs its own colour.
		setColorEach(true);
		getMarks().setDefaultVisible(true);
	}

	public Pie() {
		this((IBaseChart) null);
	}

	protected void doBeforeDrawValues() {
		super.doBeforeDrawValues();
		// Angles are rebuilt before every draw so the slices match the current values.
		calcAngles();
	}

	private void calcAngles() {
		int count = getCount();
		double total = 0;

		for (int t = 0; t < count; t++)
			total += Math.abs(vyValues.value[t]);

		angles = new double[count + 1];

		// For example, values 1 and 3 give a total of 4 and angles 0, π/2 and 2π. A zero total
		// leaves every angle at 0, so no slice is drawn.
		for (int t = 0; t < count; t++)
			angles[t + 1] = angles[t] + ((total == 0) ? 0 : Math.abs(vyValues.value[t]) * 2 * Math.PI / total);
	}

	/**
	 * The middle angle of slice valueIndex, in radians from the rotation angle.
	 */
	private double middleAngle(int valueIndex) {
		// Rebuilt when a position or mark is asked for before the angles cover valueIndex.
		if (angles.length <= valueIndex + 1)
			calcAngles();
		return (angles[valueIndex] + angles[valueIndex + 1]) * 0.5;
	}

	/**
	 * The slice is a polygon from the centre along its arc, at the series' middle depth, so it
	 * turns with the 3D view.
	 */
	public void drawValue(int valueIndex) {
		double start = angles[valueIndex];
		double end = angles[valueIndex + 1];

		// A zero-value slice draws nothing, and this also keeps steps above 0 for the division
		// below.
		if (end <= start)
			return;

		int steps = (int) Math.ceil((end - start) / ARCSTEP);
		// p holds the centre plus steps + 1 points on the rim, both ends included.
		Point[] p = new Point[steps + 2];

		p[0] = new Point(iCircleXCenter, iCircleYCenter);
		for (int t = 0; t <= steps; t++)
			p[t + 1] = angleToPos(start + (end - start) * t / steps, iXRadius, iYRadius);

		IGraphics3D g = chart.getGraphics3D();
		g.setBrush(getBrush());
		g.getBrush().setColor(getValueColor(valueIndex));
		g.setPen(new ChartPen(Color.BLACK));
		g.polygon(getMiddleZ(), p);
	}

	/**
	 * The point on the rim at the middle of slice valueIndex.
	 */
	public int calcXPos(int valueIndex) {
		return angleToPos(middleAngle(valueIndex), iXRadius, iYRadius).x;
	}

	public int calcYPos(int valueIndex) {
		return angleToPos(middleAngle(valueIndex), iXRadius, iYRadius).y;
	}

	/**
	 * The mark points out from the middle of its slice by the callout length, its box beside that
	 * point on the side away from the centre.
	 */
	protected void drawMark(int valueIndex, String text, SeriesMarksPosition position) {
		int length = getMarks().getCallout().getLength();
		int distance = getMarks().getCallout().getDistance();
		// Aims the callout at a point that is its length beyond the rim.
		Point p = angleToPos(middleAngle(valueIndex), iXRadius + length, iYRadius + length);

		position.arrowTo.x = p.x;
		position.arrowTo.y = p.y;
		// Boxes right of the centre start at the point; boxes left of it end at the point.
		position.leftTop.x = (p.x >= iCircleXCenter) ? p.x : p.x - position.width;
		// The marks move each box up by the distance and length; a box below the centre starts
		// at the point.
		position.leftTop.y = (p.y <= iCircleYCenter) ? p.y - position.height : p.y + distance + length;

		super.drawMark(valueIndex, text, position);
	}
}
