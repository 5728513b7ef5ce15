package com.talverex.teechart.tools;

import com.talverex.teechart.Chart;
import com.talverex.teechart.Cursor;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.events.ChangeEvent;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.events.FrameworkMouseEvent;

/**
 * Fills a band of an axis between a start and an end value. Each end is a ColorLine on the same
 * axis that holds the end's value, so dragging a line moves that end of the band. The band is
 * drawn inside the chart rectangle, before the series.
 */
public class ColorBand extends ToolAxis {

	private static final long serialVersionUID = 1L;

	/**
	 * Both lines are made on first use and take the band's axis then, so the getters work before
	 * an axis is set.
	 */
	private ColorLine startLine;
	private ColorLine endLine;
	private boolean resizeStart;
	private boolean resizeEnd;

	public ColorBand(IBaseChart chart) {
		super(chart);
	}

	public ColorBand() {
		this((IBaseChart) null);
	}

	/**
	 * The band's axis, given to both its lines too.
	 */
	public void setAxis(Axis value) {
		// Setting iAxis first means a line made by the getters below already takes the new axis.
		// Setting that axis on the line again then changes nothing.
		super.setAxis(value);
		getStartLine().setAxis(value);
		getEndLine().setAxis(value);
	}

	public ChartBrush getBrush() {
		// Made on first use, so a band that is never filled needs no brush.
		if (bBrush == null)
			bBrush = new ChartBrush(chart);
		return bBrush;
	}

	/**
	 * Sets the color the band is filled with.
	 */
	public void setColor(Color value) {
		getBrush().setColor(value);
	}

	public double getStart() {
		return getStartLine().getValue();
	}

	public void setStart(double value) {
		getStartLine().setValue(value);
	}

	public double getEnd() {
		return getEndLine().getValue();
	}

	public void setEnd(double value) {
		getEndLine().setValue(value);
	}

	/**
	 * The line at the band's start value.
	 */
	public ColorLine getStartLine() {
		if (startLine == null) {
			startLine = new ColorLine(chart);
			startLine.setAxis(iAxis);
		}
		return startLine;
	}

	/**
	 * The line at the band's end value.
	 */
	public ColorLine getEndLine() {
		if (endLine == null) {
			endLine = new ColorLine(chart);
			endLine.setAxis(iAxis);
		}
		return endLine;
	}

	public ChartPen getStartLinePen() {
		return getStartLine().getPen();
	}

	public ChartPen getEndLinePen() {
		return getEndLine().getPen();
	}

	public void setResizeStart(boolean value) {
		resizeStart = value;
	}

	public void setResizeEnd(boolean value) {
		resizeEnd = value;
	}

	/**
	 * Whether the point x, y lies in the band: between the start and end positions along the
	 * axis, and inside the chart rectangle across it.
	 */
	public boolean clicked(int x, int y) {
		if ((iAxis == null) || (chart == null))
			return false;

		int p0 = iAxis.calcPosValue(getStart());
		int p1 = iAxis.calcPosValue(getEnd());
		// The start may lie past the end, or the axis may run backwards. Sorting the two positions
		// keeps the test working: start 5 at pixel 200 and end 2 at pixel 80 give lo 80 and hi
		// 200.
		int lo = Math.min(p0, p1);
		int hi = Math.max(p0, p1);
		Rectangle r = chart.getChartRect();

		if (iAxis.getHorizontal())
			return (x >= lo) && (x <= hi) && (y >= r.getTop()) && (y <= r.getBottom());
		else
			return (y >= lo) && (y <= hi) && (x >= r.getLeft()) && (x <= r.getRight());
	}

	public void chartEvent(ChartDrawEvent e) {
		// Painting before the series part puts the band under the series. Without an axis there is
		// no band.
		if ((e.getID() != Chart.BEFOREDRAW) || (e.getDrawPart() != Chart.PARTSERIES) || (iAxis == null))
			return;

		int p0 = iAxis.calcPosValue(getStart());
		int p1 = iAxis.calcPosValue(getEnd());
		Rectangle r = chart.getChartRect();
		IGraphics3D g = chart.getGraphics3D();

		g.setBrush(getBrush());
		// Only the brush fills the band; with the pen hidden there is no outline.
		g.getPen().setVisible(false);
		// Values beyond the axis range give positions outside the chart rectangle, and the clip
		// keeps the fill inside it.
		g.clipRectangle(r);
		if (iAxis.getHorizontal())
			g.rectangle(Rectangle.fromLTRB(Math.min(p0, p1), r.getTop(), Math.max(p0, p1), r.getBottom()));
		else
			g.rectangle(Rectangle.fromLTRB(r.getLeft(), Math.min(p0, p1), r.getRight(), Math.max(p0, p1)));
		// The clip must be lifted before the chart goes on drawing.
		g.unClip();
	}

	/**
	 * A press on the start or end line, when that end may be resized, starts dragging it; each
	 * drag moves the dragged lines to the pointer and tells their drag listeners.
	 */
	public Cursor mouseEvent(FrameworkMouseEvent e, Cursor c) {
		if (e.getID() == FrameworkMouseEvent.PRESSED) {
			// The start is tested first, so where both lines are within reach of the press only
			// the start line drags.
			if (resizeStart && getStartLine().clicked(e.x, e.y))
				getStartLine().setDragging(true);
			else if (resizeEnd && getEndLine().clicked(e.x, e.y))
				getEndLine().setDragging(true);
		} else if (e.getID() == FrameworkMouseEvent.DRAGGED) {
			// Both are called, but only a line flagged at the press moves.
			dragLine(getStartLine(), e);
			dragLine(getEndLine(), e);
		} else if (e.getID() == FrameworkMouseEvent.RELEASED) {
			// The release clears both flags, whichever line was dragged.
			getStartLine().setDragging(false);
			getEndLine().setDragging(false);
		}
		return c;
	}

	private void dragLine(ColorLine line, FrameworkMouseEvent e) {
		if (line.getDragging() && (iAxis != null)) {
			// The pointer's position along the axis becomes the line's value: x on a horizontal
			// axis, y otherwise.
			line.setValue(iAxis.calcPosPoint(iAxis.getHorizontal() ? e.x : e.y));
			// This fires on the line, so only listeners added through the line's addDragListener
			// hear each move.
			line.fireDragging(new ChangeEvent(line));
		}
	}
}
