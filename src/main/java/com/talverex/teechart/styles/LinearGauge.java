/*
 * Draws a bar-style gauge, horizontal or vertical, that fills a strip from the minimum up to the
 * current value, with red and green bands beside it and a pointer at the highest value seen.
 * Layout runs through setValues, which rebuilds iOrigRectangle (shared out among gauge series) and
 * then iNewRectangle. In the drawing pass, drawAxis derives iAxisRectangle from iNewRectangle and
 * draws the scale, title and bands. drawHand and drawMaxValueIndicator read that same
 * iAxisRectangle, so they rely on drawAxis having computed it first. All value-to-pixel mapping
 * uses the strip length divided by iRange, offset from getMinimum().
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.GradientDirection;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

import java.text.DecimalFormat;

/**
 * A single-value gauge: the series holds one point, and setValue tracks a running peak beside it.
 */
public class LinearGauge extends CustomGauge {

	/**
	 * The scale strip, rebuilt on every drawAxis call and then pulled in by the axis pen width.
	 */
	private Rectangle iAxisRectangle;
	/**
	 * Highest value passed to setValue since the last Reset; as a field it starts at 0, so
	 * negative values do not lower it until Reset.
	 */
	private double maxValue;
	private GaugeSeriesPointer maxValueIndicator;
	private ChartBrush valueAreaBrush;
	private boolean useValueColorPalette;

	/**
	 * Starts with one point of 0 and a 0..100 scale, with the red band at 80-100 and the green
	 * band at 0-40; the hand pen is hidden so the fill has no outline.
	 */
	public LinearGauge(IBaseChart chart) {
		super(chart);
		super.add(0);
		calcVisiblePoints = false;
		fmaximum = 100;
		fredLineStartValue = 80;
		fredLineEndValue = 100;
		fgreenLineStartValue = 0;
		fgreenLineEndValue = 40;
		useValueColorPalette = false;
		super.setGaugeColorPalette(BlackPalette);
		super.getHand().getPen().setVisible(false);
	}

	public LinearGauge() {
		this(null);
	}

	protected void drawFace(IGraphics3D g) {
		g.rectangle(iNewRectangle);
	}

	/**
	 * The strip is 80% of the face along the gauge direction, and its thickness is the ticks'
	 * vertical size; e.g. a vertical face 100 high gives a strip 80 high, offset 10 down.
	 */
	private void calcAxisRectangle() {
		int iWidth, iHeight, iLeft, iTop;
		int topOffset;

		if (getHorizontal()) {
			iHeight = super.getTicks().getVertSize();
			iWidth = Utils.round(iNewRectangle.width * 0.8);
			iLeft = iNewRectangle.x + iNewRectangle.width / 2 - iWidth / 2;
			iTop = iNewRectangle.y;
			topOffset = (iNewRectangle.height - iHeight) / 2;
		} else {
			iHeight = Utils.round(iNewRectangle.height * 0.8);
			iWidth = super.getTicks().getVertSize();
			iLeft = iNewRectangle.x + iNewRectangle.width / 2 - iWidth / 2;
			iTop = iNewRectangle.y;
			topOffset = (iNewRectangle.height - iHeight) / 2;
		}

		iAxisRectangle = new Rectangle(iLeft, iTop + topOffset, iWidth, iHeight);
	}

	/**
	 * Raises the peak before storing the value, so the pointer already reflects it on the next
	 * draw.
	 */
	public void setValue(double aValue) {
		if (aValue > maxValue) {
			maxValue = aValue;
		}
		super.setValue(aValue);
	}

	/**
	 * Restarts peak tracking from the current value rather than from zero.
	 */
	public void Reset() {
		maxValue = getValue();
	}

	/**
	 * The axis used for the scale follows the orientation; callers in this class test it for null
	 * before drawing with it.
	 */
	public Axis getAxis() {
		if (getHorizontal()) {
			return super.getHorizAxis();
		} else {
			return super.getVertAxis();
		}
	}

	public String getDescription() {
		return Language.getString("GalleryLinearGauge");
	}

	/**
	 * The peak pointer is drawn after the base drawing so it sits on top.
	 */
	public void draw() {
		super.draw();
		if (getAxis() != null) {
			drawMaxValueIndicator(prepareGraphics(getMaxValueIndicator().getPen(), getMaxValueIndicator().getBrush()));
		}
	}

	/**
	 * Returns an offset from the strip start, not an absolute coordinate; e.g. width 200, iRange
	 * 100, minimum 0, value 70 gives 140.
	 */
	private int getPixelValue(double aValue) {

		double multStep, pix;

		if (getHorizontal()) {
			multStep = iAxisRectangle.getWidth() / iRange;
		} else {
			multStep = iAxisRectangle.getHeight() / iRange;
		}

		pix = aValue - getMinimum();
		pix = pix * multStep;
		return Utils.round(pix);
	}

	private void drawMaxValueIndicator(IGraphics3D g) {
		int iPos;

		if (getMaxValueIndicator().getVisible()) {
			if (getHorizontal()) {
				// Horizontal: the pointer sits on the strip's bottom edge at the peak's x
				// position.
				iPos = iAxisRectangle.getLeft() + getPixelValue(maxValue);
				getMaxValueIndicator().draw(g, false, iPos, iAxisRectangle.getBottom(),
						getMaxValueIndicator().getHorizSize(), getMaxValueIndicator().getVertSize(),
						getMaxValueIndicator().getBrush().getColor(), getMaxValueIndicator().getStyle());
			} else {
				// Vertical values grow upward, so the offset is taken from the bottom; e.g. height
				// 80 and a 56-pixel offset place it at top + 24.
				iPos = iAxisRectangle.getTop() + (iAxisRectangle.height - getPixelValue(maxValue));
				getMaxValueIndicator().draw(g, false, iAxisRectangle.getRight(), iPos, getMaxValueIndicator()
						.getHorizSize(), getMaxValueIndicator().getVertSize(), getMaxValueIndicator().getBrush()
						.getColor(), getMaxValueIndicator().getStyle());
			}
		}
	}

	public void setMaxValueIndicator(GaugeSeriesPointer value) {
		maxValueIndicator = value;
	}

	public GaugeSeriesPointer getMaxValueIndicator() {
		// Created lazily; the triangle style is chosen from the orientation only at creation, so
		// later orientation changes keep the first style.
		if (maxValueIndicator == null) {
			maxValueIndicator = new GaugeSeriesPointer(getChart(), this);
			if (getHorizontal()) {
				maxValueIndicator.setStyle(PointerStyle.TRIANGLE);
			} else {
				maxValueIndicator.setStyle(PointerStyle.LEFTTRIANGLE);
			}

			maxValueIndicator.getBrush().setVisible(true);
			maxValueIndicator.getBrush().setColor(Color.RED);
			maxValueIndicator.setVertSize(5);
		}

		return maxValueIndicator;
	}

	public void setUseValueColorPalette(boolean b) {
		// Repaints only when the flag actually changes.
		if (useValueColorPalette != b) {
			useValueColorPalette = b;
			invalidate();
		}
	}

	public boolean getUseValueColorPalette() {
		return useValueColorPalette;
	}

	public void setValueAreaBrush(ChartBrush value) {
		valueAreaBrush = value;
	}

	/**
	 * Lazily created; drawAxis sets it as the fill brush for the strip.
	 */
	public ChartBrush getValueAreaBrush() {
		if (valueAreaBrush == null) {
			valueAreaBrush = new ChartBrush(getChart(), false);
		}
		return valueAreaBrush;
	}

	/**
	 * Sets up a small preview: hides labels and ticks, thins the bands and pointer, and shows a
	 * sample value of 70, which also raises the peak to 70.
	 */
	public void prepareForGallery(boolean flag) {
		super.prepareForGallery(flag);

		getAxis().getLabels().setVisible(false);
		getAxis().getTicks().setVisible(false);
		getTicks().setVertSize(5);

		getRedLine().setVertSize(3);
		getGreenLine().setVertSize(3);
		getMaxValueIndicator().setVertSize(3);
		getHand().setColor(Color.red);

		setValue(70);
	}

	protected void drawAxis(IGraphics3D g) {

		int iWidth, iHeight;
		int w;
		Point p1, p2, p3, p4, p5, p6;
		double v, l;
		double multStep, multStepMinor;
		String iStr;

		// Computed before the visibility test, so the hand and bands still get a strip when the
		// axis is hidden.
		calcAxisRectangle();

		if ((getAxis() != null) && (getAxis().getVisible())) {
			// A zero increment is replaced with a tenth of the range (e.g. 100 gives 10), and it
			// is written back to the axis, so it persists.
			if (getAxis().getIncrement() == 0) {
				getAxis().setIncrement(iRange / 10);
			}

			v = getAxis().getIncrement();

			g.setPen(getAxis().getAxisPen());

			g.setBrush(getValueAreaBrush());

			// With a visible pen, pulls the strip in by the pen width and shifts it back by half
			// that width.
			if ((getAxis().getAxisPen().getVisible())
					&& (getAxis().getAxisPen().getWidth() > 0)) {
				iAxisRectangle.inflate(-getAxis().getAxisPen().getWidth(),
						-getAxis().getAxisPen().getWidth());

				iAxisRectangle.offset(-Utils.round(getAxis().getAxisPen()
						.getWidth() / 2.0), -Utils.round(getAxis().getAxisPen()
						.getWidth() / 2.0));
			}

			// Pixel length of the scale along the gauge direction.
			if (getHorizontal()) {
				w = iAxisRectangle.width;
			} else {
				w = iAxisRectangle.height;
			}

			// The title goes centred under a horizontal strip, or rotated 90 degrees to the right
			// of a vertical one.
			if ((getAxis().getTitle().getVisible())
					&& (getAxis().getTitle().getCaption().length() > 0)) {
				g.setFont(getAxis().getTitle().getFont());
				iWidth = g.textWidth(getAxis().getTitle().getCaption());
				iHeight = g.getFontHeight();
				if (getHorizontal()) {
					g
							.textOut(
									Utils
											.round(iAxisRectangle.getLeft()
													+ (w) / 2 - iWidth * 0.6),
									Utils.round(iAxisRectangle.getBottom()
											+ iHeight * 0.5), getAxis()
											.getTitle().getCaption());
				} else {
					g
							.rotateLabel(
									Utils
											.round(iAxisRectangle.getRight()
													+ iHeight * 0.5),
									Utils.round(iAxisRectangle.getTop()
											+ (w) / 2 + iWidth * 0.6), getAxis()
											.getTitle().getCaption(), 90);
				}

			}

			if ((getAxis().getTicks().getVisible())
					|| (getAxis().getLabels().getVisible())) {

				// The axis ticks take their length and pen from the gauge's own tick settings.
				getAxis().getTicks().setLength(getTicks().getVertSize());
				getAxis().getTicks().assign(getTicks().getPen());

				g.setFont(getAxis().getLabels().getFont());
				g.setPen(getTicks().getPen());
				g.getFontHeight();

				// Labels count up from the minimum left to right, or down from the maximum top to
				// bottom; e.g. w 160, range 100 and step 10 give 16 pixels per step, so vertical
				// tick k = 2 sits at top + 32 and is labelled 80.
				if ((iRange != 0) && (v != 0)) {
					if (getHorizontal()) {
						l = getMinimum();
					} else {
						l = getMaximum();
					}

					multStep = (w / iRange) * v;

					if (getHorizontal()) {
						int k = 0;
						do {

							// p1 and p2 are the opposite strip edges at this tick, and p3-p6 lie
							// half the tick's horizontal size on either side of them.
							p1 = new Point(iAxisRectangle.x
									+ Utils.round(k * multStep),
									iAxisRectangle.y);
							p2 = new Point(p1.x, p1.y + (iAxisRectangle.height));
							p3 = new Point(p1.x
									- Utils.round((getTicks().getHorizSize())
											* 0.5), p1.y);
							p4 = new Point(p1.x
									+ Utils.round((getTicks().getHorizSize())
											* 0.5), p1.y);
							p5 = new Point(p2.x
									- Utils.round((getTicks().getHorizSize())
											* 0.5), p2.y);
							p6 = new Point(p2.x
									+ Utils.round((getTicks().getHorizSize())
											* 0.5), p2.y);

							drawAxisTick(g, p1, p4, p3, p2, p6, p5);

							if (getAxis().getLabels().getVisible()) {
								DecimalFormat df = new DecimalFormat(
										getValueFormat());
								iStr = df.format(l);
								iWidth = g.textWidth(iStr);
								// Horizontal labels go above the strip, shifted left by 0.6 of
								// their width.
								g.textOut(p1.x - Utils.round(iWidth * 0.6), p1.y
										- g.getFontHeight(), iStr);
							}

							l = l + v;
							k++;

						} while ((l <= getMaximum()) || (l < getMaximum()));
					} else {
						int k = 0;
						do {

							p1 = new Point(iAxisRectangle.getLeft(),
									iAxisRectangle.getTop()
											+ Utils.round(k * multStep));
							p2 = new Point(p1.x + iAxisRectangle.width, p1.y);
							p3 = new Point(p1.x, p1.y
									- Utils.round((getTicks().getHorizSize())
											* 0.5));
							p4 = new Point(p1.x, p1.y
									+ Utils.round((getTicks().getHorizSize())
											* 0.5));
							p5 = new Point(p2.x, p2.y
									- Utils.round((getTicks().getHorizSize())
											* 0.5));
							p6 = new Point(p2.x, p2.y
									+ Utils.round((getTicks().getHorizSize())
											* 0.5));

							drawAxisTick(g, p1, p4, p3, p2, p6, p5);

							if (getAxis().getLabels().getVisible()) {
								DecimalFormat df = new DecimalFormat(
										getValueFormat());
								iStr = df.format(l);
								iWidth = g.textWidth(iStr);
								// Vertical labels go left of the strip, 1.1 of their width away,
								// and are raised by 0.4 of the font height.
								g.textOut(
										p1.x - Utils.round(iWidth * 1.1),
										p1.y
												- Utils.round(g.getFontHeight()
														* 0.4), iStr);
							}

							l = l - v;
							k++;

						} while ((l >= getMinimum()) || (l > getMinimum()));
					}
				}

				if ((iRange != 0)
						&& (getAxis().getMinorTicks().getVisible())
						&& (getAxis().getMinorTickCount() > 0)) {

					if (getHorizontal()) {
						getAxis().getMinorTicks().setLength(
								getMinorTicks().getVertSize());
					} else {
						getAxis().getMinorTicks().setLength(
								getMinorTicks().getHorizSize());
					}

					getAxis().getMinorTicks().assign(getMinorTicks().getPen());

					g.setPen(getMinorTicks().getPen());

					if (v != 0) {
						// l now holds the minor step; e.g. step 10 with 4 minor ticks gives 2,
						// placing ticks at 2, 4, 6 and 8 within each interval.
						l = v / (getAxis().getMinorTickCount() + 1);

						double m = getMinimum();
						int k = 0;
						// One pass per major interval starting at the minimum while m <= maximum -
						// step; for 0..100 with step 10 that is 10 passes, and the do-while makes
						// at least one.
						do {
							for (int i = 1; i <= getAxis().getMinorTickCount(); i++) {
								multStepMinor = (w / iRange) * l;
								multStep = (w / iRange) * v;

								if (getHorizontal()) {
									// Minor ticks start inset by getMinorTickDistance and run
									// about halfway across the strip, less the pen width.
									p1 = new Point(
											iAxisRectangle.x
													+ Utils.round(k * multStep)
													+ Utils.round(i
															* multStepMinor),
											iAxisRectangle.y
													+ getMinorTickDistance());
									p2 = new Point(p1.x, p1.y
											+ ((iAxisRectangle.height - getAxis()
													.getAxisPen().getWidth()) / 2));
								} else {
									p1 = new Point(iAxisRectangle.getLeft()
											+ getMinorTickDistance(),
											iAxisRectangle.getTop()
													+ Utils.round(k * multStep)
													+ Utils
															.round(i
																	* multStepMinor));
									p2 = new Point(p1.x
											+ ((iAxisRectangle.width - getAxis()
													.getAxisPen().getWidth()) / 2),
											p1.y);
								}

								drawAxisMinorTick(g, p1, p2);
							}

							k++;

							m = m + v;
						} while ((m <= getMaximum() - v));
					}
				}

			}

		}

		// Bands are drawn even when the axis is hidden.
		drawColorLines(g);

	}

	protected void drawHand(IGraphics3D g) {
		if (getHand().getVisible()) {
			double multStep;

			if (getHorizontal()) {
				multStep = iAxisRectangle.getWidth() / iRange;
			} else {
				multStep = iAxisRectangle.getHeight() / iRange;
			}

			// Fill length in pixels; e.g. strip height 80, range 0..100 and value 50 give 40.
			double phand = multStep * (getValue() - getMinimum());

			IGraphics3D g2 = prepareGraphics(getHand().getPen(), getHand()
					.getBrush());

			if (useValueColorPalette) {
				getHand().getBrush().getGradient().setVisible(true);

				if (getHorizontal()) {
					getHand().getBrush().getGradient().setDirection(
							GradientDirection.HORIZONTAL);
				} else {
					getHand().getBrush().getGradient().setDirection(
							GradientDirection.VERTICAL);
				}

				// The gradient is laid over the whole strip rather than only the filled part, so
				// the colours shown depend on how far the value reaches.
				getHand().getBrush().getGradient()
						.setCustomTargetPolygon(
								Utils.rectToPolygon(iAxisRectangle));
			} else {
				getHand().getBrush().getGradient().setVisible(false);
			}

			if (getHorizontal()) {
				// The far edge is extended by half the axis pen width.
				g2.rectangle(Rectangle.fromLTRB(iAxisRectangle.getLeft(),
						iAxisRectangle.getTop(), iAxisRectangle.getLeft()
								+ Utils.round(phand), iAxisRectangle
								.getBottom()
								+ Utils.round(getAxis().getAxisPen().getWidth() / 2)));
			} else {
				// Vertical fill rises from the bottom edge by the fill length.
				g2.rectangle(Rectangle.fromLTRB(iAxisRectangle.getLeft(),
						iAxisRectangle.getTop()
								+ (iAxisRectangle.height - Utils.round(phand)),
						iAxisRectangle.getRight()
								+ Utils
										.round(getAxis().getAxisPen()
												.getWidth() / 2),
						iAxisRectangle.getBottom()
								+ Utils
										.round(getAxis().getAxisPen()
												.getWidth() / 2)));
			}
		}
	}

	protected void drawColorLines(IGraphics3D g) {
		double wmult, startOffset, endOffset;

		// Bands sit outside the strip: below it when horizontal and right of it when vertical,
		// past the pen width, with thickness from getVertSize.
		if (getRedLine().getVisible()) {

			if (getHorizontal()) {
				wmult = iAxisRectangle.getWidth() / iRange;
			} else {
				wmult = iAxisRectangle.getHeight() / iRange;
			}

			startOffset = wmult * (getRedLineStartValue() - getMinimum());
			endOffset = wmult * (getRedLineEndValue() - getMinimum());

			IGraphics3D g2 = prepareGraphics(getRedLine().getPen(),
					getRedLine().getBrush());
			if (getHorizontal()) {
				g2.rectangle(Rectangle.fromLTRB(iAxisRectangle.getLeft()
						+ Utils.round(startOffset), iAxisRectangle.getBottom()
						+ getAxis().getAxisPen().getWidth(),
						iAxisRectangle.getLeft() + Utils.round(endOffset),
						iAxisRectangle.getBottom()
								+ getAxis().getAxisPen().getWidth()
								+ getRedLine().getVertSize()));
			} else {
				// Measured upward from the bottom; e.g. red 80-100 on an 80-pixel strip over
				// 0..100 spans bottom - 80 to bottom - 64.
				g2
						.rectangle(Rectangle.fromLTRB(iAxisRectangle
								.getRight()
								+ getAxis().getAxisPen().getWidth(),
								iAxisRectangle.getBottom()
										- Utils.round(endOffset),
								iAxisRectangle.getRight()
										+ getAxis().getAxisPen().getWidth()
										+ getRedLine().getVertSize(),
								iAxisRectangle.getBottom()
										- Utils.round(startOffset)));
			}

		}

		if (getGreenLine().getVisible()) {

			if (getHorizontal()) {
				wmult = iAxisRectangle.getWidth() / iRange;
			} else {
				wmult = iAxisRectangle.getHeight() / iRange;
			}

			startOffset = wmult * (getGreenLineStartValue() - getMinimum());
			endOffset = wmult * (getGreenLineEndValue() - getMinimum());

			IGraphics3D g2 = prepareGraphics(getGreenLine().getPen(),
					getGreenLine().getBrush());
			if (getHorizontal()) {
				g2.rectangle(Rectangle.fromLTRB(iAxisRectangle.getLeft()
						+ Utils.round(startOffset), iAxisRectangle.getBottom()
						+ getAxis().getAxisPen().getWidth(),
						iAxisRectangle.getLeft() + Utils.round(endOffset),
						iAxisRectangle.getBottom()
								+ getAxis().getAxisPen().getWidth()
								+ getGreenLine().getVertSize()));
			} else {
				g2.rectangle(Rectangle.fromLTRB(iAxisRectangle.getRight()
						+ getAxis().getAxisPen().getWidth(), iAxisRectangle
						.getBottom()
						- Utils.round(endOffset), iAxisRectangle.getRight()
						+ getAxis().getAxisPen().getWidth()
						+ getGreenLine().getVertSize(), iAxisRectangle
						.getBottom()
						- Utils.round(startOffset)));
			}

		}
	}

	public void setChart(IBaseChart value) {
		super.setChart(value);
		// Clears the cached rectangles so layout is recalculated for the new chart.
		iOrigRectangle = Rectangle.EMPTY;
		iNewRectangle = Rectangle.EMPTY;
		useAxis = false;
		setShowInLegend(false);
		getFrame().setChart(value);
	}

	/**
	 * Both rectangles are rebuilt before the base class runs.
	 */
	protected void setValues() {
		calcOrigRectangle();
		calcNewRectangle();

		super.setValues();
	}

	/**
	 * When every series is a gauge, the chart area is split into equal slices, one per series, and
	 * this gauge takes slice k; otherwise the base rectangle is kept.
	 */
	protected void calcOrigRectangle() {
		boolean allGauges = false;
		super.calcOrigRectangle();
		int m, m2, iLineWidth;
		int iCount;

		if (getHorizontal()) {
			m = iOrigRectangle.height / 2;
		} else {
			m = iOrigRectangle.width / 2;
		}

		iCount = super.getChart().getSeriesCount();
		int k = super.getChart().getSeries().indexOf(this);

		if (getHorizontal()) {
			m2 = iOrigRectangle.height / iCount;
		} else {
			m2 = iOrigRectangle.width / iCount;
		}

		allGauges = true;

		// Only lay out gauges side by side when every series is a gauge
		for (int i = 0; i < iCount; i++) {
			if (!(super.getChart().getSeries(i) instanceof CustomGauge)) {
				allGauges = false;
				break;
			}
		}

		if (allGauges) {
			// Thickness is the smaller of half the area and one slice, less 3; e.g. a horizontal
			// height of 300 with 3 series gives m 150, m2 100, thickness 97, and series k = 1
			// starts at top + 100.
			iLineWidth = Math.min(m, m2) - 3;
			int iLeft = iOrigRectangle.x;
			int iTop = iOrigRectangle.y;

			if (iCount > 1) {
				if (getHorizontal()) {
					iTop = iTop + (m2 * k);
				} else {
					iLeft = iLeft + (m2 * k);
				}
			} else {
				// A lone gauge is shifted by a quarter of the area; e.g. height 300 gives
				// thickness 147 starting at top + 75.
				if (getHorizontal()) {
					iTop = iTop + (m / 2);
				} else {
					iLeft = iLeft + (m / 2);
				}
			}

			int iWidth, iHeight;

			if (getHorizontal()) {
				iHeight = iLineWidth;
				iWidth = iOrigRectangle.width;
			} else {
				iWidth = iLineWidth;
				iHeight = iOrigRectangle.height;
			}

			iOrigRectangle = new Rectangle(iLeft, iTop, iWidth, iHeight);
		}

	}

	/**
	 * Sets both rectangles to the same value; setValues recomputes them on the next layout.
	 */
	public void setRectangle(Rectangle r) {
		iOrigRectangle = r;
		iNewRectangle = r;
	}

}
