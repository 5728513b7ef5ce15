package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

/**
 * Base of the gauge series, which show a value on a scale.
 */
public class CustomGauge extends Series {

	private static final long serialVersionUID = 1L;

	/**
	 * A dark gauge: a black frame, a dark gray face and white ticks.
	 */
	public static final Color[] BlackPalette = { Color.BLACK, Color.fromArgb(64, 64, 64), Color.WHITE };

	protected double fminimum;
	protected double fmaximum = 100;
	protected double fredLineStartValue, fredLineEndValue;
	protected double fgreenLineStartValue, fgreenLineEndValue;

	/**
	 * The value span, maximum less minimum, worked out by setValues before each draw.
	 */
	protected transient double iRange;

	/**
	 * The area of the gauge, and the part of it inside the frame where the face is drawn.
	 */
	protected transient Rectangle iOrigRectangle, iNewRectangle;

	private boolean horizontal = true;
	private int minorTickDistance;
	private Color[] gaugeColorPalette;

	private GaugeFrame frame;
	private GaugeSeriesPointer hand, ticks, minorTicks, redLine, greenLine;

	public CustomGauge(IBaseChart chart) {
		super(chart);
	}

	public CustomGauge() {
		this((IBaseChart) null);
	}

	public void setChart(IBaseChart value) {
		super.setChart(value);
		// The parts are created lazily, so only the existing ones are updated. A part created
		// later takes the chart field current at that moment.
		if (hand != null)
			hand.setChart(value);
		if (ticks != null)
			ticks.setChart(value);
		if (minorTicks != null)
			minorTicks.setChart(value);
		if (redLine != null)
			redLine.setChart(value);
		if (greenLine != null)
			greenLine.setChart(value);
	}

	/**
	 * The value shown, held as the value of the first point. With no point the gauge rests at its
	 * minimum.
	 */
	public double getValue() {
		return (getCount() > 0) ? vyValues.value[0] : fminimum;
	}

	public void setValue(double value) {
		// The first call adds a point. Later calls overwrite point 0, and repaint only when the
		// value actually changes. Any further points are ignored.
		if (getCount() == 0)
			add(value);
		else if (vyValues.value[0] != value) {
			vyValues.value[0] = value;
			invalidate();
		}
	}

	public double getMinimum() {
		return fminimum;
	}

	public double getMaximum() {
		return fmaximum;
	}

	/**
	 * Whether the scale runs left to right; otherwise it runs bottom to top.
	 */
	public boolean getHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean value) {
		horizontal = setBooleanProperty(horizontal, value);
	}

	/**
	 * The distance in pixels between the edge of the scale and its minor ticks.
	 */
	public int getMinorTickDistance() {
		return minorTickDistance;
	}

	public double getRedLineStartValue() {
		return fredLineStartValue;
	}

	public double getRedLineEndValue() {
		return fredLineEndValue;
	}

	public double getGreenLineStartValue() {
		return fgreenLineStartValue;
	}

	public double getGreenLineEndValue() {
		return fgreenLineEndValue;
	}

	public GaugeFrame getFrame() {
		if (frame == null)
			frame = new GaugeFrame(chart);
		return frame;
	}

	/**
	 * The part that marks the value on the scale.
	 */
	public GaugeSeriesPointer getHand() {
		if (hand == null)
			hand = new GaugeSeriesPointer(chart, this);
		return hand;
	}

	public GaugeSeriesPointer getTicks() {
		if (ticks == null)
			ticks = new GaugeSeriesPointer(chart, this);
		return ticks;
	}

	public GaugeSeriesPointer getMinorTicks() {
		if (minorTicks == null)
			minorTicks = new GaugeSeriesPointer(chart, this);
		return minorTicks;
	}

	/**
	 * The band that marks the range from the red line start value to its end value.
	 */
	public GaugeSeriesPointer getRedLine() {
		if (redLine == null) {
			redLine = new GaugeSeriesPointer(chart, this);
			// The default colour is set only on creation, so a colour set later is kept.
			redLine.getBrush().setColor(Color.RED);
		}
		return redLine;
	}

	public GaugeSeriesPointer getGreenLine() {
		if (greenLine == null) {
			greenLine = new GaugeSeriesPointer(chart, this);
			greenLine.getBrush().setColor(Color.GREEN);
		}
		return greenLine;
	}

	/**
	 * Colors the gauge from the palette: its frame, its face and its ticks, in that order.
	 */
	public void setGaugeColorPalette(Color[] value) {
		// The array is kept as given. It needs at least three entries: a shorter one throws
		// ArrayIndexOutOfBoundsException, and null throws NullPointerException. The frame and
		// ticks are created if absent.
		gaugeColorPalette = value;

		getFrame().getBrush().setColor(value[0]);
		setColor(value[1]);
		getTicks().getPen().setColor(value[2]);
		getMinorTicks().getPen().setColor(value[2]);
	}

	/**
	 * Sets the pen and brush of the chart graphics and returns them.
	 */
	protected IGraphics3D prepareGraphics(ChartPen pen, ChartBrush brush) {
		IGraphics3D g = chart.getGraphics3D();
		g.setPen(pen);
		g.setBrush(brush);
		return g;
	}

	/**
	 * The gauge takes the whole chart rectangle.
	 */
	protected void calcOrigRectangle() {
		iOrigRectangle = chart.getChartRect().copy();
	}

	/**
	 * The face lies inside the frame, when it is visible.
	 */
	protected void calcNewRectangle() {
		int w = getFrame().getVisible() ? getFrame().getWidth() : 0;
		// A 200 by 100 rectangle at (10, 10) with a frame 5 wide gives (15, 15, 190, 90). A frame
		// wider than half a side leaves a negative size.
		iNewRectangle = new Rectangle(iOrigRectangle.x + w, iOrigRectangle.y + w, iOrigRectangle.width - 2 * w,
				iOrigRectangle.height - 2 * w);
	}

	/**
	 * Lays the gauge out in the chart and works out the value span, before drawing.
	 */
	protected void setValues() {
		calcOrigRectangle();
		// Must follow calcOrigRectangle, whose result it reads.
		calcNewRectangle();
		// Zero when the maximum equals the minimum.
		iRange = fmaximum - fminimum;
	}

	/**
	 * Draws the frame, then the face, the scale and the hand over it.
	 */
	protected void draw() {
		// Runs first, because the rectangles below are read from it.
		setValues();

		IGraphics3D g = chart.getGraphics3D();

		if (getFrame().getVisible()) {
			g.setBrush(getFrame().getBrush());
			// The frame fills the whole area, and the face is painted over its inner part
			// afterwards.
			g.rectangle(iOrigRectangle);
		}

		// The face uses the series brush and whatever pen the graphics holds.
		g.setBrush(getBrush());

		drawFace(g);
		drawAxis(g);
		drawHand(g);
	}

	protected void drawFace(IGraphics3D g) {
		g.rectangle(iNewRectangle);
	}

	/**
	 * Draws the scale; each kind of gauge has its own, so nothing is drawn here.
	 */
	protected void drawAxis(IGraphics3D g) {
	}

	/**
	 * Draws the hand at the value; each kind of gauge has its own, so nothing is drawn here.
	 */
	protected void drawHand(IGraphics3D g) {
	}

	/**
	 * Draws a major tick across the scale: the band between the points beside its start and
	 * beside its end, filled with the ticks brush.
	 */
	protected void drawAxisTick(IGraphics3D g, Point start, Point startA, Point startB, Point end, Point endA,
			Point endB) {
		g.setBrush(getTicks().getBrush());
		// The corners go around the band in order, so its edges never cross.
		g.polygon(new Point[] { startB, startA, endA, endB });
	}

	/**
	 * Draws a minor tick as a line.
	 */
	protected void drawAxisMinorTick(IGraphics3D g, Point start, Point end) {
		// Uses the pen the graphics already holds.
		g.line(start, end);
	}
}
