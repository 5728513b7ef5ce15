package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;

/**
 * A series of points with x, y and z values.
 */
public class Points3D extends Points {

	private static final long serialVersionUID = 1L;

	protected ValueList vzValues;

	/**
	 * The z list joins the series' value lists, so points added to or removed from the series add
	 * or remove a z value too.
	 */
	public Points3D(IBaseChart chart) {
		super(chart);
		vzValues = new ValueList(this, "Z");
		hasZValues = true;
	}

	public Points3D() {
		this((IBaseChart) null);
	}

	public ValueList getZValues() {
		return vzValues;
	}

	/**
	 * Adds a point with the given z value; it is staged in the z list before the point is added.
	 */
	public int add(double x, double y, double z, String label, Color color) {
		// The z value must be staged before add, since add stores the staged value of each list
		// other than x and y.
		vzValues.tempValue = z;
		return add(x, y, label, color);
	}

	/**
	 * The depth position in pixels of point valueIndex, from its z value on the depth axis.
	 */
	public int calcZPos(int valueIndex) {
		return getChart().getAxes().getDepth().calcPosValue(vzValues.value[valueIndex]);
	}

	/**
	 * Centres the series depth on point valueIndex, as deep as its pointer is wide.
	 */
	protected void calcZPositions(int valueIndex) {
		// The depth span is twice the pointer's half width. For example, z position 50 with
		// horizSize 4 gives 46 to 54.
		middleZ = calcZPos(valueIndex);
		startZ = middleZ - getPointer().getHorizSize();
		endZ = middleZ + getPointer().getHorizSize();
	}

	/**
	 * Joins the point to the one before it with the line pen, then draws it at its own depth.
	 */
	public void drawValue(int valueIndex) {
		// The depths are set first because they are read while this point is drawn.
		calcZPositions(valueIndex);

		// The first visible point has no earlier point to join, so it gets no line.
		if ((valueIndex > firstVisible) && getLinePen().getVisible()) {
			IGraphics3D g = chart.getGraphics3D();
			g.setPen(getLinePen());
			// The previous point's depth comes from calcZPos because middleZ now holds this
			// point's depth.
			g.moveTo(calcXPos(valueIndex - 1), calcYPos(valueIndex - 1), calcZPos(valueIndex - 1));
			g.lineTo(calcXPos(valueIndex), calcYPos(valueIndex), middleZ);
		}

		super.drawValue(valueIndex);
	}

	public double getMinZValue() {
		return vzValues.getMinimum();
	}

	public double getMaxZValue() {
		return vzValues.getMaximum();
	}
}
