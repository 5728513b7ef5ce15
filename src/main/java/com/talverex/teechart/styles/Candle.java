package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.languages.Language;

/**
 * A Candle series is a Series based in OHLC and represents Open, High, Low and
 * Close for each point in the series.
 */
public class Candle extends OHLC {
	private final static int DEFAULTCANDLEWIDTH = 4;

	private transient Point oldP;

	private static final long serialVersionUID = 1L;

	private Color upCloseColor;
	private Color downCloseColor;

	private int candleWidth;
	private CandleStyle style;

	private boolean showOpenTick;
	private boolean showCloseTick;

	/**
	 * Creates a Candle series.
	 * 
	 * @param chart
	 *            The parent TeeChart component in which this series belongs.
	 */
	public Candle(IBaseChart chart) {
		super(chart);

		this.upCloseColor = Color.WHITE;
		this.downCloseColor = Color.RED;
		this.candleWidth = DEFAULTCANDLEWIDTH;
		this.style = CandleStyle.CANDLESTICK;

		this.showOpenTick = true;
		this.showCloseTick = true;

		// Pointer depth is off by default, so the 3D cube body is used only when it is turned back
		// on.
		getPointer().setDraw3D(false);
	}
	
	/**
	 * Creates a Candle series within the default tChart component
	 */
	public Candle()
	{
		this(null);
	}

	/**
	 * Indicates the Candle series drawing style
	 * 
	 * @return A CandleStyle constant indicating the Candle series style
	 */
	public CandleStyle getStyle() {
		return style;
	}

	/**
	 * Changes the Candle series drawing style
	 * 
	 * @param value
	 *            The new CandleStyle constant used to determine the Candle
	 *            series style
	 */
	public void setStyle(CandleStyle value) {
		if (style != value) {
			style = value;
			invalidate();
		}
	}

	@Override
	public void createSubGallery(Gallery addSubList) {
		super.createSubGallery(addSubList);

		addSubList.createSubChart(Language.getString("CandleBar"));
		addSubList.createSubChart(Language.getString("CandleNoOpen"));
		addSubList.createSubChart(Language.getString("CandleNoClose"));
		addSubList.createSubChart(Language.getString("NoBorder"));
		addSubList.createSubChart(Language.getString("Line"));
	}

	@Override
	public void setSubGallery(int index) {
		// Index 0 and unknown indexes fall through to the inherited gallery variants. Indexes 2
		// and 3 set the tick fields directly, which skips the property-change handling used by the
		// setters.
		switch (index) {
		case 1:
			setStyle(CandleStyle.CANDLEBAR);
			break;
		case 2:
			getPen().setVisible(true);
			setStyle(CandleStyle.CANDLEBAR);
			showOpenTick = false;
			break;
		case 3:
			getPen().setVisible(true);
			setStyle(CandleStyle.CANDLEBAR);
			showCloseTick = false;
			break;
		case 4:
			setStyle(CandleStyle.CANDLESTICK);
			getPen().setVisible(false);
			break;
		case 5:
			setStyle(CandleStyle.LINE);
			break;
		default:
			super.setSubGallery(index);
			break;
		}
	}

	/**
	 * Indicates the Candle series drawing pixel thickness
	 * 
	 * @return An integer indicating the thickness in pixels for the Candle bars
	 */
	public int getCandleWidth() {
		return candleWidth;
	}

	/**
	 * Changes the Candle series drawing thickness in pixels
	 * 
	 * @param value
	 *            An integer indicating the new thickness to be used in pixels
	 */
	public void setCandleWidth(int value) {
		candleWidth = setIntegerProperty(candleWidth, value);
	}

	/**
	 * Indicates the
	 * {@link Candle#setUpCloseColor(com.talverex.teechart.drawing.Color)}
	 * 
	 * @return A Color indicating the color used for drawing the Candle bars
	 *         when the close value is greater than the open value for the
	 *         Candle element
	 */
	public Color getUpCloseColor() {
		return upCloseColor;
	}

	/**
	 * Changes the color when the close value is greater than the open value for
	 * the Candle element
	 * 
	 * @param value
	 *            The Color to be set as the new color to be used when the
	 *            Candle element has a close value greater than the open value
	 *            for the bar
	 */
	public void setUpCloseColor(Color value) {
		upCloseColor = setColorProperty(upCloseColor, value);
	}

	/**
	 * Indicates the
	 * {@link Candle#setDownCloseColor(com.talverex.teechart.drawing.Color)}
	 * 
	 * @return A Color indicating the color used for drawing the Candle bars
	 *         when the close value is less than the open value for the Candle
	 *         element
	 */
	public Color getDownCloseColor() {
		return downCloseColor;
	}

	/**
	 * Changes the color when the close value is less than the open value for
	 * the Candle element
	 * 
	 * @param value
	 *            The Color to be set as the new color to be used when the
	 *            Candle element has a close value less than the open value for
	 *            the bar
	 */
	public void setDownCloseColor(Color value) {
		downCloseColor = setColorProperty(downCloseColor, value);
	}

	/**
	 * Determines whether the Candle series should display the Open value for
	 * each Candle element
	 * 
	 * @return A boolean. If True, the element Open value is drawn for each
	 *         bar/candle
	 */

	public boolean getShowOpen() {
		return showOpenTick;
	}

	/**
	 * Changes the visibility of the open value tick for each Candle element
	 * when included in the Candle series
	 * 
	 * @param value
	 *            The boolean value. If True, the element Open value is drawn
	 *            for each bar/candle
	 */
	public void setShowOpen(boolean value) {
		showOpenTick = setBooleanProperty(showOpenTick, value);
	}

	/**
	 * Determines whether the Candle series should display the Close value for
	 * each Candle element
	 * 
	 * @return A boolean. If True, the element Close value is drawn for each
	 *         bar/candle
	 */
	public boolean getShowClose() {
		return showCloseTick;
	}

	/**
	 * Changes the visibility of the close value tick for each Candle element
	 * when included in the Candle series
	 * 
	 * @param value
	 *            The boolean value. If True, the element Close value is drawn
	 *            for each bar/candle
	 */
	public void setShowClose(boolean value) {
		showCloseTick = setBooleanProperty(showCloseTick, value);
	}

	/**
	 * Picks a candle's colour. Only a point still using the series colour gets a direction colour:
	 * down when open exceeds close, up when close exceeds open. When open equals close, close is
	 * compared with the previous close, and if that is equal too the previous point's colour is
	 * reused. Index 0 with open equal to close always counts as up.
	 */
	private Color calculateColor(int valueIndex) {
		Color result = getValueColor(valueIndex);

		// This is a reference comparison, so a per-point colour equal in value but held in another
		// Color object is kept as it is.
		if (result == getColor()) {
			if (vOpenValues.value[valueIndex] > getCloseValues().value[valueIndex])
				result = downCloseColor;
			else if (vOpenValues.value[valueIndex] < getCloseValues().value[valueIndex])
				result = upCloseColor;
			else
				if (valueIndex == 0)
					result = upCloseColor;
					else if (getCloseValues().value[valueIndex-1] > getCloseValues().value[valueIndex])
						result = downCloseColor;
					else if (getCloseValues().value[valueIndex-1] < getCloseValues().value[valueIndex])
						result = upCloseColor;
					else
						result = getValueColor(valueIndex-1);
		}

		return result;
	}

	/**
	 * Draws the Candle series value element at the requested position in the
	 * graphics accelerated canvas
	 * 
	 * @param valueIndex
	 *            An integer indicating the index of the value element within
	 *            the Candle series to be drawn
	 */
	public void drawValue(int valueIndex) {
		if (!isNull(valueIndex)) {

			int firstIndex;

			onGetPointerStyle(valueIndex, PointerStyle.RECTANGLE);

			IGraphics3D g = chart.getGraphics3D();

			point.prepareCanvas(g, Color.EMPTY);

			int x = calcXPosValue(getDateValues().value[valueIndex]);
			int yOpen = calcYPosValue(vOpenValues.value[valueIndex]);
			int yHigh = calcYPosValue(vHighValues.value[valueIndex]);
			int yLow = calcYPosValue(vLowValues.value[valueIndex]);
			int yClose = calcYPosValue(getCloseValues().value[valueIndex]);
			// Odd widths put the extra pixel on the right, so a width of 5 gives half 2 and rest
			// 3.
			int half = candleWidth / 2;
			int rest = candleWidth - half;

			if ((style == CandleStyle.CANDLESTICK)
					|| (style == CandleStyle.OPENCLOSE)) {

				if (chart.getAspect().getView3D() && point.getDraw3D()) {
					int yTop;
					int yBottom;

					// Screen y grows downward, so the smaller pixel value is the top of the body
					// whatever the price direction.
					if (yClose > yOpen) {
						yTop = yOpen;
						yBottom = yClose;
					} else {
						yBottom = yOpen;
						yTop = yClose;
					}

					if (style == CandleStyle.CANDLESTICK)
						g.verticalLine(x, yBottom, yLow, getMiddleZ());

					g.getBrush().setColor(calculateColor(valueIndex));

					// With a flat body the cube has no height, so the pen takes the candle colour
					// to keep the tick visible.
					if (yOpen == yClose)
						g.getPen().setColor(calculateColor(valueIndex));

					if (getTransparency() > 0)
						g.getBrush().setTransparency(getTransparency());

					g.cube(x - half, yTop, x + rest, yBottom, 
							getStartZ(), getEndZ(), point.getDark3D());

					if (style == CandleStyle.CANDLESTICK)
						g.verticalLine(x, yTop, yHigh, getMiddleZ());
				} else {
					if (style == CandleStyle.CANDLESTICK) {
						if (chart.getAspect().getView3D())
							g.verticalLine(x, yLow, yHigh, getMiddleZ());
						else
							g.verticalLine(x, yLow, yHigh);
					}

					// A zero-height rectangle would not draw, so a flat body is made one pixel
					// tall.
					if (yOpen == yClose)
						yClose--;

					g.getBrush().setColor(calculateColor(valueIndex));

					if (getTransparency() > 0)
						g.getBrush().setTransparency(getTransparency());

					if (chart.getAspect().getView3D())
						g.rectangle(new Rectangle(x - half, yOpen, half + rest,
								yClose - yOpen), getMiddleZ());
					else {
						// With no border the rectangle is one pixel short, so the body is
						// stretched by one pixel upward to keep its size.
						if (!point.getPen().getVisible())
							if (yOpen < yClose)
								yOpen--;
							else
								yClose--;

						// The right edge is one pixel further than in 3D to account for how the 2D
						// rectangle excludes its far edge.
						g.rectangle(x - half, yOpen, x + rest + 1, yClose);
					}
				}
			} else if (style == CandleStyle.CANDLEBAR) {
				g.setPen(point.getPen());

				g.getPen().setColor(calculateColor(valueIndex));

				if (chart.getAspect().getView3D()) {
					g.verticalLine(x, yLow, yHigh, getMiddleZ());

					// The open tick points left of the bar and the close tick points right, each
					// reaching one pixel past the body's half-width.
					if (showOpenTick)
						g.horizontalLine(x, x - half - 1, yOpen, getMiddleZ());

					if (showCloseTick)
						g.horizontalLine(x, x + rest + 1, yClose, getMiddleZ());
				} else {
					g.verticalLine(x, yLow, yHigh);

					if (showOpenTick)
						g.horizontalLine(x, x - half - 1, yOpen);

					if (showCloseTick)
						g.horizontalLine(x, x + rest + 1, yClose);
				}
			} else {

				// The first drawn point has no previous point, so only a position is stored and no
				// segment is drawn. Which end comes first depends on the drawing order.
				if (drawValuesForward())
					firstIndex = firstVisible;
				else
					firstIndex = lastVisible;

				Point p = new Point(x, yClose);

				// A segment runs from the previous point's close to this point's close. oldP is
				// therefore only valid when points are drawn in sequence, one after another.
				if ((valueIndex != firstIndex) && !isNull(valueIndex)) {
					g.setPen(getPen());
					g.getPen().setColor(calculateColor(valueIndex));

					if (chart.getAspect().getView3D()) {
						g.line(oldP, p, getMiddleZ());
					} else
						g.line(oldP, p);
				}

				oldP = p;
			}

		}
	}

	public ChartPen getPen() {
		return getPointer().getPen();
	}

	@Override
	public double getMinYValue() {
		// In line style only close values are plotted, so only they set the vertical range.
		if (getStyle() == CandleStyle.LINE)
			return getCloseValues().getMinimum();
		else
			return super.getMinYValue();
	}

	@Override
	public double getMaxYValue() {
		if (getStyle() == CandleStyle.LINE)
			return getCloseValues().getMaximum();
		else
			return super.getMaxYValue();
	}

	@Override
	public void prepareForGallery(boolean asLine) {
		super.prepareForGallery(asLine);

		// Four sample points with large ticks and width 12 give a readable thumbnail.
		fillSampleValues(4);

		setColorEach(true);

		if (asLine) {
			upCloseColor = Color.BLUE;
		} else {
			upCloseColor = Color.SILVER;
			downCloseColor = Color.SILVER;
			point.getPen().setColor(Color.GRAY);
		}

		point.getPen().setWidth(2);

		candleWidth = 12;
	}

	@Override
	public String getDescription() {
		return Language.getString("GalleryCandle");
	}

	/**
	 * Determines whether a Point is over a Candle series value element
	 * 
	 * @param x
	 *            An integer indicating the horizontal position in pixels for
	 *            the query point being evaluated
	 * @param y
	 *            An integer indicating the vertical position in pixels for the
	 *            query point being evaluated
	 * @return An integer indicating the value element index of the Candle
	 *         series element over which the Point(x, y) is located. -1
	 *         indicates the Point(x, y) is not over any value in the Series.
	 */
	public int clicked(int x, int y) {
		return clicked(new Point(x, y));
	}

	/**
	 * Determines whether a Point is over a Candle series value element
	 * 
	 * @param point
	 *            A Point defining the query point being evaluated
	 * @return An integer indicating the value element index of the Candle
	 *         series element over which the Point(x, y) is located. -1
	 *         indicates the Point(x, y) is not over any value in the Series.
	 */
	@Override
	public int clicked(Point point) {
		int result = -1;

		if ((firstVisible > -1) && (lastVisible > -1)) {
			// The returned 2D position is discarded, so the click point is tested as given.
			if (chart != null)
				chart.getGraphics3D().calculate2DPosition(point.x, point.y,
						startZ);

			for (int t = firstVisible; t <= lastVisible; t++) {
				if (clickedCandle(t, point))
					return t;
			}
		}

		return result;
	}

	public boolean clickedCandle(int valueIndex, Point p) {
		boolean result = false;

		// The geometry here must match drawValue so a hit falls where the candle is painted. Any
		// change to one must be made in the other.
		int x = calcXPosValue(getDateValues().value[valueIndex]);
		int yOpen = calcYPosValue(vOpenValues.value[valueIndex]);
		int yHigh = calcYPosValue(vHighValues.value[valueIndex]);
		int yLow = calcYPosValue(vLowValues.value[valueIndex]);
		int yClose = calcYPosValue(getCloseValues().value[valueIndex]);
		int half = candleWidth / 2;
		int rest = candleWidth - half;

		Point otherPoint = new Point();

		if ((style == CandleStyle.CANDLESTICK) || (style == CandleStyle.OPENCLOSE)) {
			if (chart.getAspect().getView3D() && getPointer().getDraw3D()) {
				int yTop, yBottom;

				yTop = yOpen;
				yBottom = yClose;

				// The smaller pixel y goes to yBottom, the top edge of the body rectangle below.
				if (yBottom > yTop) {
					yBottom = yTop;
					yTop = yClose;
				}

				if ((style == CandleStyle.CANDLESTICK)
						&& (Graphics3D.pointInLineTolerance(p, x, yTop, x,
								yLow, 3) || Graphics3D.pointInLineTolerance(p,
								x, yBottom, x, yHigh, 3)))
					result = true;
				else
					result = Rectangle.fromLTRB(x - half, yBottom, x + rest, yTop).contains(p);
			} else {
				if (style == CandleStyle.CANDLESTICK)
					result = Graphics3D.pointInLineTolerance(p, x, yLow, x,
							yHigh, 3);

				if (!result) {
					// The flat-body and no-border one-pixel adjustments repeat those in drawValue.
					if (yOpen == yClose)
						yClose--;

					if (chart.getAspect().getView3D()) {
						result = Rectangle.fromLTRB(x - half, yOpen, x + rest, yClose).contains(p);																
					} else {
						if (!getPen().getVisible())
							if (yOpen < yClose)
								yOpen--;
							else
								yClose--;

						result = Rectangle.fromLTRB(x - half, yOpen, x + rest + 1,
								yClose).contains(p);
					}
				}
			}
		} else if (style == CandleStyle.LINE) {
			// Unlike drawValue, this always starts at firstVisible, which matches the forward loop
			// in clicked. oldP is shared with drawing, so hit-testing a point out of sequence
			// compares against a stale segment.
			int firstIndex = firstVisible;
			otherPoint.x = x;
			otherPoint.y = yClose;

			if (valueIndex != firstIndex)
				result = Graphics3D.pointInLineTolerance(p, oldP.x, oldP.y,
						otherPoint.x, otherPoint.y, 3);

			oldP = otherPoint;
		} else {
			// Hit-testing for the bar style: the wick within 3 pixels, or a tick only when it is
			// shown.
			if (Graphics3D.pointInLineTolerance(p, x, yLow, x, yHigh, 3))
				result = true;
			else
				result = (showOpenTick && Graphics3D.pointInLineTolerance(p, x,
						yOpen, x - half - 1, yOpen, 3))
						|| (showCloseTick && Graphics3D.pointInLineTolerance(p,
								x, yClose, x + rest + 1, yClose, 3));
		}
		return result;
	}

}
