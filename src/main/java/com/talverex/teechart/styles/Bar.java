package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;

/**
 * A series that draws a bar for each point.
 */
public class Bar extends Series {

	private static final long serialVersionUID = 1L;

	/**
	 * Part of the space between two points that a bar takes, in percent.
	 */
	private static final int BAR_WIDTH_PERCENT = 70;

	protected MultiBars iMultiBar = MultiBars.SIDE;

	private BarStyle barStyle = BarStyle.RECTANGLE;
	private double origin;
	private transient Rectangle barBounds = new Rectangle(0, 0, 0, 0);
	private transient ChartBrush barBrush;
	private transient ChartPen barPen;

	public Bar(IBaseChart chart) {
		super(chart);
	}

	public Bar() {
		this((IBaseChart) null);
	}

	public BarStyle getBarStyle() {
		return barStyle;
	}

	/**
	 * The pixel bounds of the bar drawn last.
	 */
	public Rectangle getBarBounds() {
		return barBounds;
	}

	/**
	 * The value the bar of point valueIndex starts from: the origin with useOriginValue, otherwise
	 * the minimum of the axis the values are measured on.
	 */
	public double pointOrigin(int valueIndex, boolean useOriginValue) {
		return useOriginValue ? origin : getMandatoryAxis().getMinimum();
	}

	/**
	 * Whether the gallery offers stacked variants of this style.
	 */
	protected boolean subGalleryStack() {
		return true;
	}

	/**
	 * Width in pixels of each bar: its share of the axis length over the visible points.
	 */
	private int barSize() {
		int count = Math.max(1, lastVisible - firstVisible + 1);
		// Integer arithmetic: an axis of 500 pixels with 10 visible points gives 500 * 70 / 1000 =
		// 35. The count is kept at 1 or more so an empty visible range never divides by zero, and
		// the width never drops below 1.
		return Math.max(1, getNotMandatoryAxis().iAxisSize * BAR_WIDTH_PERCENT / (100 * count));
	}

	private Axis getNotMandatoryAxis() {
		return yMandatory ? getHorizAxis() : getVertAxis();
	}

	/**
	 * Half a bar and a pixel beside the outer points, so the outer bars show whole.
	 */
	@Override
	public void calcHorizMargins(Margins margins) {
		if (yMandatory)
			margins.min = margins.max = getNotMandatoryAxis().iAxisSize * BAR_WIDTH_PERCENT
					/ (200 * Math.max(1, getCount())) + 1;
	}

	/**
	 * The bars reach down to their origin.
	 */
	@Override
	public double getMinYValue() {
		// Without the origin, bars of values above it would be cut off at the lowest value instead
		// of reaching down.
		return yMandatory ? Math.min(super.getMinYValue(), origin) : super.getMinYValue();
	}

	/**
	 * Centres the bar on its point and stretches it from the point's value to the value its bar
	 * starts from.
	 */
	public void drawValue(int valueIndex) {
		int size = barSize();
		// The extent along the value axis is left at 0 here; drawBar fills it in from the start
		// and end positions.
		if (yMandatory)
			barBounds = new Rectangle(calcXPos(valueIndex) - size / 2, 0, size, 0);
		else
			barBounds = new Rectangle(0, calcYPos(valueIndex) - size / 2, 0, size);

		// Always starts from the origin, never from the axis minimum.
		drawBar(valueIndex, calcPosValue(mandatory.value[valueIndex]), calcPosValue(pointOrigin(valueIndex, true)));
	}

	/**
	 * Draws the bar of point valueIndex from startPos to endPos along the value axis, across the
	 * span already in the bar bounds, filled with the point's color and outlined in black.
	 */
	public void drawBar(int valueIndex, int startPos, int endPos) {
		if (yMandatory) {
			// Min and abs keep the height positive when the value lies below its origin.
			barBounds.y = Math.min(startPos, endPos);
			barBounds.height = Math.abs(endPos - startPos);
		} else {
			barBounds.x = Math.min(startPos, endPos);
			barBounds.width = Math.abs(endPos - startPos);
		}

		// The brush is created once and reused. It is reassigned for every bar so one point's
		// colour never carries over to the next.
		if (barBrush == null)
			barBrush = new ChartBrush(chart);
		barBrush.assign(getBrush());
		barBrush.setColor(getValueColor(valueIndex));

		if (barPen == null)
			barPen = new ChartPen(chart, Color.BLACK);

		IGraphics3D g = chart.getGraphics3D();
		g.setBrush(barBrush);
		g.setPen(barPen);

		// In 3D the bar is a cube spanning the series depth; otherwise it is a flat rectangle.
		if (chart.getAspect().getView3D())
			g.cube(barBounds.x, barBounds.y, barBounds.x + barBounds.width, barBounds.y + barBounds.height,
					getStartZ(), getEndZ(), true);
		else
			g.rectangle(barBounds);
	}
}
