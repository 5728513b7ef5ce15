package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;

/**
 * Base of the series that draw a pointer at each point.
 */
public class CustomPoint extends Series {

	/**
	 * Serialized form version; keep it unchanged while the stored fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The pointer drawn at each point; its sizes also set the series' margins and the area that
	 * counts as a click on a point.
	 */
	protected SeriesPointer point;

	/**
	 * The pen of the line joining the points, for the series that draw one.
	 */
	protected ChartPen linePen;

	/**
	 * Null points are left out unless set otherwise.
	 */
	private TreatNullsStyle treatNulls = TreatNullsStyle.DONOTPAINT;

	/**
	 * True for a series the library made for its own use, such as the smoothed copy of a line.
	 */
	public transient boolean InternalUse;

	public CustomPoint(IBaseChart chart) {
		super(chart);
		point = new SeriesPointer(chart, this);
		linePen = new ChartPen(chart, Color.BLACK);
		// The marks exist from the start, so a style's constructor can set their defaults.
		getMarks();
	}

	public CustomPoint() {
		this((IBaseChart) null);
	}

	@Override
	public void setChart(IBaseChart value) {
		// The null checks are needed because these fields are unset until this class's constructor
		// body has run.
		super.setChart(value);
		if (point != null)
			point.setChart(value);
		if (linePen != null)
			linePen.setChart(value);
	}

	public SeriesPointer getPointer() {
		return point;
	}

	public ChartPen getLinePen() {
		return linePen;
	}

	/**
	 * How null points are drawn: left out (DONOTPAINT), bridged from the previous point (SKIP),
	 * or drawn as ordinary points (IGNORE).
	 */
	public TreatNullsStyle getTreatNulls() {
		return treatNulls;
	}

	protected boolean doNotPaintNull() {
		return treatNulls == TreatNullsStyle.DONOTPAINT;
	}

	@Override
	public void assign(Series source) {
		super.assign(source);
		if (source instanceof CustomPoint) {
			CustomPoint s = (CustomPoint) source;
			// treatNulls is copied from any CustomPoint source, while the pointer settings are
			// copied only when the source has a pointer.
			if (s.point != null)
				point.assign(s.point);
			treatNulls = s.treatNulls;
		}
	}

	/**
	 * A visible pointer needs room beside the outer points.
	 */
	@Override
	public void calcHorizMargins(Margins margins) {
		point.calcHorizMargins(margins);
	}

	@Override
	public void calcVerticalMargins(Margins margins) {
		point.calcVerticalMargins(margins);
	}

	/**
	 * The pixel position the series' area and bars start from: the minimum of its mandatory
	 * axis.
	 */
	protected int getOriginPos(int valueIndex) {
		// Every point gets the same origin here, whatever valueIndex is.
		return calcPosValue(getMandatoryAxis().getMinimum());
	}

	/**
	 * Lets a series choose the pointer style of one point; by default every point has the style
	 * given.
	 */
	protected PointerStyle onGetPointerStyle(int valueIndex, PointerStyle style) {
		return style;
	}

	/**
	 * True when x, y falls on the pointer of point valueIndex, drawn at px, py.
	 */
	protected boolean clickedPointer(int valueIndex, int px, int py, int x, int y) {
		// A click hits when it is within the pointer's size on each side of its centre. For
		// example, with a horizontal size of 4, clicks up to 4 pixels left or right of px count.
		return Math.abs(px - x) <= point.getHorizSize() && Math.abs(py - y) <= point.getVertSize();
	}

	/**
	 * Draws the pointer of point valueIndex at px, py, filled with color.
	 */
	protected void drawPointer(int px, int py, Color color, int valueIndex) {
		IGraphics3D g = chart.getGraphics3D();
		// The canvas must be prepared before draw, so that the pointer takes color.
		point.prepareCanvas(g, color);
		point.draw(g, chart.getAspect().getView3D(), px, py, point.getHorizSize(), point.getVertSize(), color,
				onGetPointerStyle(valueIndex, point.getStyle()));
	}

	/**
	 * Draws the pointer of a non-null point.
	 */
	@Override
	public void drawValue(int valueIndex) {
		// Null points never get a pointer here, whatever treatNulls says.
		if (point.getVisible() && !isNull(valueIndex))
			drawPointer(calcXPos(valueIndex), calcYPos(valueIndex), getValueColor(valueIndex), valueIndex);
	}
}
