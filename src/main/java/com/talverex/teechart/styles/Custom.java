/*
 * Draws a series of connected values as plain lines, stairs, 3D ribbons or filled areas, and finds
 * which value a click hits by testing pointers, segments and area polygons. The chart calls
 * drawValue once per visible index in drawing order. Each call works out the screen position and
 * hands it to drawPoint, which joins it to the previous position kept in oldX, oldY, oldBottomPos
 * and oldColor. Those fields carry state from one call to the next, so values must be drawn in
 * sequence. Margin methods widen the axes for stair pens, outlines, marks and line height, and
 * setSmoothed adds a hidden clone fed through a Smoothing function.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Point3D;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.LineCap;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.functions.Smoothing;
import com.talverex.teechart.misc.Utils;
import com.talverex.teechart.tools.ToolSeries;

/**
 * Most drawing state below is transient because it is only meaningful during one draw pass.
 */
public class Custom extends CustomPoint {
	private static final long serialVersionUID = 1L;

	/**
	 * Fill used by drawArea; drawArea and setSmoothed dereference it without a null check whenever
	 * drawArea is true.
	 */
	protected ChartBrush bAreaBrush;
	protected boolean bClickableLine = true;
	protected boolean bDark3D = true;
	/**
	 * Origin (base) position of the value being drawn, taken from getOriginPos in drawValue.
	 */
	private transient int bottomPos;
	protected boolean drawArea;
	protected boolean drawLine = true;
	private boolean invertedStairs;
	/**
	 * True while drawValue handles the final index in drawing order, so the 3D end face and last
	 * pointer can be drawn.
	 */
	private transient boolean isLastValue;
	/**
	 * Extra pixel thickness added below a 3D line when no area is drawn; it also raises the
	 * vertical margin.
	 */
	private int lineHeight;
	/**
	 * Previous value's origin, position and colour; drawValue saves them at the end of each call
	 * and drawPoint joins the new point to them.
	 */
	private transient int oldBottomPos;
	private transient Color oldColor;
	private transient int oldX;
	private transient int oldY;
	private ChartPen outLine;
	protected ChartPen pAreaLines;
	private boolean colorEachLine = true;
	private boolean smoothed = false;
	private Smoothing smoothFunction;
	private Custom smoothSeries;
	private boolean stairs;
	private transient Color tmpColor;
	/**
	 * Ratio of 3D depth height to depth width, set on the first drawn value and compared with
	 * segment slopes to decide which faces are darkened.
	 */
	private transient double tmpDark3DRatio;
	private Point[] p4 = new Point[4];

	public Custom(IBaseChart chart) {
		super(chart);

		getLinePen().setDefaultColor(Color.BLACK);
	}

	public Custom() {
		this(null);
	}

	@Override
	protected Object readResolve() {
		// Deserialization does not restore transient fields, so oldColor is reset to EMPTY before
		// the base class finishes.
		oldColor = Color.EMPTY;
		return super.readResolve();
	}

	public boolean getClickableLine() {
		return bClickableLine;
	}

	public void setClickableLine(boolean value) {
		bClickableLine = setBooleanProperty(bClickableLine, value);
	}

	/**
	 * Opacity is the complement of brush transparency on a 0 to 100 scale, e.g. transparency 30
	 * gives opacity 70.
	 */
	public int getOpacity() {
		return 100 - getTransparency();
	}

	public void setOpacity(int value) {
		setTransparency(100 - value);
	}

	public int getTransparency() {
		return bBrush.getTransparency();
	}

	public void setTransparency(int value) {
		// Re-applying the brush colour through setColor keeps the series colour and brush colour
		// in step after the change.
		bBrush.setTransparency(value);
		setColor(bBrush.getColor());
	}

	@Override
	public ChartBrush getBrush() {
		return bBrush;
	}

	public boolean getDark3D() {
		return bDark3D;
	}

	public void setDark3D(boolean value) {
		bDark3D = setBooleanProperty(bDark3D, value);
	}

	@Override
	public void setChart(IBaseChart chart) {
		// Passes the new chart to each owned pen, brush and smoothing clone that has been created;
		// each one is optional.
		super.setChart(chart);

		if (bAreaBrush != null)
			bAreaBrush.setChart(chart);

		if (pAreaLines != null)
			pAreaLines.setChart(chart);

		if (outLine != null)
			outLine.setChart(chart);

		if (smoothSeries != null)
			smoothSeries.setChart(chart);
	}

	@Override
	public void setColor(Color color) {
		// Keeps the brush colour equal to the series colour, so area and 3D fills follow the
		// series colour by default.
		super.setColor(color);
		getBrush().setColor(color);
	}

	public boolean getStairs() {
		return stairs;
	}

	public void setStairs(boolean value) {
		stairs = setBooleanProperty(stairs, value);
	}

	public boolean getColorEachLine() {
		return colorEachLine;
	}

	public void setColorEachLine(boolean value) {
		colorEachLine = setBooleanProperty(colorEachLine, value);
	}

	public boolean getInvertedStairs() {
		return invertedStairs;
	}

	public void setInvertedStairs(boolean value) {
		invertedStairs = setBooleanProperty(invertedStairs, value);
	}

	public ChartPen getOutLine() {
		// Created on first access; draw and the margin code skip the outline while this field is
		// still null.
		if (outLine == null)
			outLine = new ChartPen(chart, Color.BLACK, false, LineCap.ROUND);

		return outLine;
	}

	public boolean getSmoothed() {
		return smoothed;
	}

	@Override
	public void assign(Series source) {
		// Copies stairs, clickable line, line height, area brush, area lines and line pen from
		// another Custom; area brush and pen are created here if this series lacks them.
		super.assign(source);

		if (source instanceof Custom) {
			Custom customSource = (Custom) source;
			setStairs(customSource.getStairs());

			setClickableLine(customSource.getClickableLine());
			setLineHeight(customSource.getLineHeight());

			if (customSource.bAreaBrush != null) {
				if (bAreaBrush == null)
					bAreaBrush = new ChartBrush(getChart());
				bAreaBrush.assign(customSource.bAreaBrush);
			}

			if (customSource.pAreaLines != null) {
				if (pAreaLines == null)
					pAreaLines = new ChartPen(getChart());
				pAreaLines.assign(customSource.pAreaLines);
			}

			getLinePen().assign(customSource.getLinePen());
		}
	}

	public void setSmoothed(boolean value) {
		// The colour is captured first so the area brush can get it back when smoothing is
		// switched off.
		Color color = getColor();

		smoothed = value;

		if (value) {
			// The clone draws the smoothed curve: pointer hidden, marked internal, kept out of the
			// legend, and fed from this series through an interpolating Smoothing with factor 8.
			smoothSeries = (Custom) clone();

			smoothSeries.getPointer().setVisible(false);
			getLinePen().getVisible();
			getBrush().getVisible();

			if (drawArea) {
				bAreaBrush.getColor();
				pAreaLines.getVisible();
			}

			smoothSeries.InternalUse = true;
			smoothSeries.setShowInLegend(false);

			smoothFunction = new Smoothing(getChart());
			smoothFunction.InternalUse = true;
			smoothFunction.setInterpolate(true);
			smoothFunction.setFactor(8);
			smoothSeries.setFunction(smoothFunction);

			smoothSeries.setDataSource(this);

			if (getChart() != null) {
				// For each ToolSeries tool found, this series and the clone swap places in the
				// chart's series list.
				for (int t = 0; t < getChart().getTools().size(); t++)
					if (getChart().getTools().getTool(t) instanceof ToolSeries) {
						int oldPos = getChart().getSeries().indexOf(this);
						int newPos = getChart().getSeries().indexOf(smoothSeries);
						getChart().getSeries().exchange(oldPos, newPos);
					}
			}

			// While smoothed, this series hides its own line and brush so that only the clone's
			// curve shows.
			getLinePen().setVisible(false);
			bBrush.getGradient().setVisible(true);
			bBrush.setVisible(false);

			if (drawArea) {
				bAreaBrush.setVisible(false);
				pAreaLines.setVisible(false);
			}
		} else {
			getLinePen().setVisible(true);
			bBrush.setVisible(true);
			bBrush.getGradient().setVisible(false);

			if (drawArea) {
				bAreaBrush.setVisible(true);
				bAreaBrush.setColor(color);
				pAreaLines.setVisible(true);
			}

			// Turning smoothing off removes the clone from the chart and points any ToolSeries
			// that targeted the clone back to this series.
			if (smoothSeries != null && getChart() != null)
				getChart().getSeries().remove(smoothSeries);

			if (getChart() != null) {
				for (int t = 0; t < getChart().getTools().size(); t++)
					if (getChart().getTools().getTool(t) instanceof ToolSeries) {
						if (((ToolSeries) getChart().getTools().getTool(t)).getSeries() == smoothSeries)
							((ToolSeries) getChart().getTools().getTool(t)).setSeries(this);
					}
			}
		}
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public void setLineHeight(int value) {
		lineHeight = setIntegerProperty(lineHeight, value);
	}

	@Override
	public void calcHorizMargins(Margins margins) {
		super.calcHorizMargins(margins);
		// Marks count toward horizontal margins only when X is the mandatory axis.
		internalCalcMargin(!getYMandatory(), true, margins);
	}

	/**
	 * Starts from the pointer's margins and only ever raises min and max, never lowers them.
	 * Example: pointer margins 4 and 4 with stairs and a line pen of width 6 give min 6 and max 7.
	 */
	private void internalCalcMargin(boolean useMarks, boolean horiz, Margins margins) {

		if (horiz)
			getPointer().calcHorizMargins(margins);
		else
			getPointer().calcVerticalMargins(margins);

		int lmin = margins.min;
		int lmax = margins.max;

		// Stair corners and an outline reach past the data points, so their pen widths are
		// reserved on both sides.
		if (drawLine) {
			if (stairs) {
				lmin = Math.max(lmin, linePen.getWidth());
				lmax = Math.max(lmax, linePen.getWidth() + 1);
			}

			if (outLine != null && outLine.getVisible()) {
				lmin = Math.max(lmin, outLine.getWidth());
				lmax = Math.max(lmax, outLine.getWidth());
			}
		}

		if (marks != null) {
			if (marks.getVisible() && useMarks) {
				// Arrow length is added on one side and callout length plus distance on the other,
				// and the sides swap with the mandatory axis.
				if (yMandatory)
					lmin = Math.max(lmin, marks.getArrowLength());
				else
					lmax = Math.max(lmax, marks.getArrowLength());
			}

			if (marks.getVisible() && useMarks) {
				int m = marks.getCallout().getLength() + marks.getCallout().getDistance();

				if (yMandatory)
					lmax = Math.max(lmax, m);
				else
					lmin = Math.max(lmin, m);
			}
		}

		margins.min = lmin;
		margins.max = lmax;
	}

	@Override
	public void calcVerticalMargins(Margins margins) {
		super.calcVerticalMargins(margins);
		internalCalcMargin(yMandatory, false, margins);

		// In 3D without area, the line's added height needs at least lineHeight pixels of vertical
		// margin.
		if (lineHeight > 0 && !drawArea && chart.getAspect().getView3D()) {
			if (lineHeight > margins.max)
				margins.max = lineHeight;
		}
	}

	/**
	 * Both helpers allow a click within 3 pixels of an axis-parallel line.
	 */
	private static boolean pointInVertLine(Point p, int x0, int y0, int y1) {
		return Utils.pointInLineTolerance(p, x0, y0, x0, y1, 3);
	}

	private static boolean pointInHorizLine(Point p, int x0, int y0, int x1) {
		return Utils.pointInLineTolerance(p, x0, y0, x1, y0, 3);
	}

	/**
	 * Arguments are the current point (x0, y0) and the previous point (x1, y1). In 3D the whole
	 * parallelogram swept through series depth is tested; in 2D stairs the two legs are tested
	 * exactly as drawPoint draws them.
	 */
	private boolean checkPointInLine(Point p, int x0, int y0, int x1, int y1) {
		boolean result = true;

		if (chart.getAspect().getView3D()) {
			Point[] xy = new Point[] { new Point(x0, y0), new Point(x0 + chart.getSeriesWidth3D(), y0 - chart.getSeriesHeight3D()),
					new Point(x1 + chart.getSeriesWidth3D(), y1 - chart.getSeriesHeight3D()), new Point(x1, y1) };
			result = Graphics3D.pointInPolygon(p, xy);
		} else {
			if (stairs) {
				if (invertedStairs == true)
					result = pointInVertLine(p, x1, y1, y0) || pointInHorizLine(p, x1, y0, x0);
				else
					result = pointInHorizLine(p, x1, y1, x0) || pointInVertLine(p, x0, y1, y0);
			} else {
				result = Utils.pointInLineTolerance(p, x0, y0, x1, y1, 3);
			}
		}

		return result;
	}

	@Override
	public int clicked(int x, int y) {
		// The click is projected onto the series' front depth so it matches 2D positions from
		// calcXPos and calcYPos.
		if (chart != null) {
			IGraphics3D g3d = chart.getGraphics3D();
			Point p3d = g3d.calculate2DPosition(x, y, getStartZ());
			x = p3d.x;
			y = p3d.y;
		}

		int result = super.clicked(x, y);

		// Used only when the base hit test finds nothing (-1). Each visible index is then tried as
		// pointer, exact pixel, segment from the previous point, and area quadrilateral; a segment
		// hit returns the index at its right end.
		if (result == -1) {

			if (firstVisible > -1 && lastVisible > -1) {
				Point p = new Point(x, y);
				// The zero starting values are never tested because segment checks need t greater
				// than firstVisible.
				int posX = 0, posY = 0;

				for (int t = firstVisible; t <= lastVisible; t++) {
					final int old_posX = posX;
					final int old_posY = posY;

					posX = calcXPos(t);
					posY = calcYPos(t);

					if (getPointer().getVisible() && clickedPointer(t, posX, posY, x, y))
						return t;

					if (posX == x && posY == y)
						return t;

					if (t > firstVisible && bClickableLine) {
						if (t > 0) {
							if (checkPointInLine(p, posX, posY, old_posX, old_posY))
								return t;

							if (drawArea) {
								// Quadrilateral from the previous point to the current point and
								// down to each one's origin, matching the area drawArea fills.
								Point[] xy = new Point[] { new Point(old_posX, old_posY), new Point(posX, posY), new Point(posX, getOriginPos(t)),
										new Point(old_posX, getOriginPos(t - 1)) };

								if (Graphics3D.pointInPolygon(p, xy))
									return t;
							}
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	protected void draw() {
		if (drawLine) {
			calcXPos(firstVisible);
			super.calcPosValue(mandatory.getMaximum());
			calcXPos(lastVisible);
			super.calcPosValue(mandatory.getMinimum());
		}

		if (outLine != null && outLine.getVisible()) {
			final Color c = getColor();
			setColor(outLine.getColor());

			int initial = linePen.getWidth();
			final int outWidth = outLine.getWidth();
			final ChartPen p = linePen;
			linePen = outLine;

			linePen.setWidth(outLine.getWidth() + initial + 2);
			super.draw();
			// The outline's own width, colour and the original line pen are restored before the
			// normal pass.
			linePen.setWidth(outWidth);
			linePen = p;

			setColor(c);
		}

		super.draw();
	}

	/**
	 * Linear interpolation of Y at X value pos between two indexes. Example: x 0 to 10 and y 0 to
	 * 100 at pos 4 gives y 40; equal X values fall back to the index's own Y to avoid dividing by
	 * zero.
	 */
	private int calcYPosLeftRight(double pos, int index, int newIndex) {
		final double vleft = vxValues.value[index];
		final double vright = vxValues.value[newIndex];
		double diff = vright - vleft;

		if (diff == 0.0)
			return calcYPos(index);

		return getVertAxis().calcYPosValue(1.0 * vyValues.value[index] + (pos - vleft) * (vyValues.value[newIndex] - vyValues.value[index]) / diff);
	}

	/**
	 * Per-point colour wins when ColorEach is set; otherwise a non-empty area brush colour;
	 * otherwise the given colour.
	 */
	protected Color getAreaBrushColor(Color standardColor) {
		if (bColorEach)
			return standardColor;
		else if ((bAreaBrush == null))
			return standardColor;
		else if (!bAreaBrush.getColor().isEmpty())
			return bAreaBrush.getColor();
		else
			return standardColor;
	}

	private void drawArea(Color aColor, int px, int py) {
		final IGraphics3D g = this.chart.getGraphics3D();
		Rectangle rect;

		// Series transparency is applied only when the area brush has its own colour.
		if (!this.bAreaBrush.getColor().isEmpty())
			this.bAreaBrush.setTransparency(getTransparency());

		this.chart.setBrushCanvas(aColor, this.bAreaBrush, this.bAreaBrush.getColor().isEmpty() ? getColor() : this.bAreaBrush.getColor());

		// On the last value in 3D, the end face from the point down to its origin closes the
		// solid.
		if (this.chart.getAspect().getView3D() && isLastValue == true)
			if (yMandatory)
				g.rectangleZ(px, py, bottomPos, getStartZ(), getEndZ());
			else
				g.rectangleY(px, py, bottomPos, getStartZ(), getEndZ());

		// A stair fill is a rectangle from the previous x to the current x. Its top is the current
		// level for inverted stairs and the previous level otherwise, and its bottom is the
		// matching origin.
		if (stairs) {
			int pos, bottom;

			if (invertedStairs) {
				if (yMandatory)
					pos = py;
				else
					pos = px;

				bottom = bottomPos;
			} else {
				if (yMandatory)
					pos = oldY;
				else
					pos = oldX;

				bottom = oldBottomPos;
			}

			if (yMandatory)
				rect = new Rectangle(oldX, pos, px - oldX, bottom - pos);
			else
				rect = new Rectangle(bottom, py, pos - bottom - 1, oldY - py);

			if (this.chart.getAspect().getView3D()) {
				g.rectangle(rect, getStartZ());

				if (g.getSupportsFullRotation())
					g.rectangle(rect, getEndZ());
			} else
				g.rectangle(rect);
		} else {
			// Non-stair fill is the quadrilateral previous origin, previous point, current point,
			// current origin.
			Point p0, p1, p2, p3;

			if (yMandatory) {
				p0 = new Point(oldX, oldBottomPos);
				p1 = new Point(px, bottomPos);
			} else {
				p0 = new Point(oldBottomPos, oldY);
				p1 = new Point(bottomPos, py);
			}

			p2 = new Point(oldX, oldY);
			p3 = new Point(px, py);

			if (this.chart.getAspect().getView3D())
				g.plane(p0, p2, p3, p1, startZ);
			else if (getBrush() != null && getBrush().getGradientVisible()) {
				// The gradient is clipped to this segment's quadrilateral but painted over the
				// full mandatory-axis range, so adjacent segments join into one continuous
				// gradient.
				g.clipPolygon(new Point[] { p0, p2, p3, p1 });
				int maxYValue = calcPosValue(mandatory.getMaximum());
				int minYValue = calcPosValue(mandatory.getMinimum());

				if (yMandatory)
					rect = Rectangle.fromLTRB(oldX, maxYValue, px, minYValue);
				else
					rect = Rectangle.fromLTRB(minYValue, oldY, maxYValue, py);

				getBrush().getGradient().draw(g, rect);

				g.unClip();

				getBrush().setVisible(false);

				if (pAreaLines.getVisible()) {
					if (yMandatory)
						g.verticalLine(oldX, oldY, oldBottomPos);
					else
						g.horizontalLine(oldBottomPos, oldX, oldY);
				}
			} else
				g.polygon(new Point[] { p0, p2, p3, p1 });

			if (g.getSupportsFullRotation())
				g.plane(p0, p2, p3, p1, getEndZ());

			// The top edge is drawn after the fill so the fill does not cover it.
			if (linePen.getVisible()) {
				g.setPen(getLinePen());
				g.line(oldX, oldY, px, py, getStartZ());
			}
		}
	}

	private void drawPoint(boolean preferSquare, int ValueIndex, int px, int py) {
		Graphics3D g3d = (Graphics3D) this.chart.getGraphics3D();
		Color oldBrushColor, oldPenColor;
		boolean doDark;
		boolean linesFlag;
		Color areaColor;
		ChartPen areaPen;

		// Draws the segment when the current value is not null, or when nulls are IGNOREd and the
		// position moved; otherwise only the pointers in the else branch are drawn.
		if (((px != oldX || py != oldY) && getTreatNulls() == TreatNullsStyle.IGNORE) || (isNull(ValueIndex) == false)) {
			if (this.chart.getAspect().getView3D() && (drawArea || drawLine)) {
				g3d.setPen(getLinePen());
				g3d.setBrush(getBrush());

				// Uses the series colour when neither per-line colouring nor area is on; otherwise
				// the area colour for this value.
				Color brushColor = !colorEachLine && !(drawArea) ? getColor() : getAreaBrushColor(tmpColor);
				oldPenColor = getLinePen().getColor();
				oldBrushColor = getBrush().getColor();
				getBrush().setColor(brushColor);

				Point iPoint0 = new Point(px, py);
				Point iPoint1 = new Point(oldX, oldY);
				doDark = false;
				linesFlag = false;

				// 3D stairs are two faces extruded from startZ to endZ: a riser (rectangleZ) and a
				// tread (rectangleY). With Dark3D the riser is darkened by 64 and the brush colour
				// is reset for the next face.
				if (stairs) {
					if (invertedStairs) {
						if (bDark3D)
							g3d.getBrush().applyDark(64);

						if (yMandatory) {
							if (drawValuesForward())
								g3d.rectangleZ(iPoint1.x, iPoint1.y, py, startZ, endZ);
							else
								g3d.rectangleZ(px, iPoint1.y, py, startZ, endZ);
						} else
							g3d.rectangleY(oldX, oldY, px, startZ, endZ);

						if (bDark3D)
							g3d.getBrush().setColor(brushColor);

						if (yMandatory) {
							if (drawValuesForward())
								g3d.rectangleY(iPoint0.x, iPoint0.y, oldX, startZ, endZ);
							else
								g3d.rectangleY(oldX, oldY, px, startZ, endZ);

						} else
							g3d.rectangleZ(px, iPoint1.y, py, startZ, endZ);
					} else {
						if (yMandatory) {
							if (drawValuesForward())
								g3d.rectangleY(iPoint1.x, iPoint1.y, px, startZ, endZ);
							else
								g3d.rectangleY(iPoint1.x, py, px, startZ, endZ);
						} else {
							if (drawValuesForward())
								g3d.rectangleZ(oldX, iPoint1.y, py, startZ, endZ);
							else
								g3d.rectangleZ(px, iPoint1.y, py, startZ, endZ);
						}

						if (bDark3D)
							g3d.getBrush().applyDark(64);

						if (yMandatory) {
							if (drawValuesForward())
								g3d.rectangleZ(iPoint0.x, iPoint0.y, oldY, startZ, endZ);
							else
								g3d.rectangleZ(oldX, oldY, py, startZ, endZ);
						} else {
							if (drawValuesForward())
								g3d.rectangleY(oldX, py, px, startZ, endZ);
							else
								g3d.rectangleY(oldX, oldY, px, startZ, endZ);
						}

						if (bDark3D)
							g3d.getBrush().setColor(brushColor);
					}
				} else {

					// A positive lineHeight without area turns the segment into a box: top,
					// bottom, front and back faces, with the second copy of each point shifted
					// down by lineHeight.
					if (lineHeight <= 0 || drawArea)
						linesFlag = false;
					else {
						linesFlag = true;

						Point3D a0 = new Point3D(iPoint0.x, iPoint0.y, startZ);
						Point3D a1 = new Point3D(iPoint0.x, iPoint0.y, endZ);
						Point3D aa = new Point3D(iPoint0.x, iPoint0.y + lineHeight, startZ);
						Point3D aaa = new Point3D(iPoint0.x, iPoint0.y + lineHeight, endZ);
						Point3D b0 = new Point3D(iPoint1.x, iPoint1.y, startZ);
						Point3D b1 = new Point3D(iPoint1.x, iPoint1.y, endZ);
						Point3D bb = new Point3D(iPoint1.x, iPoint1.y + lineHeight, startZ);
						Point3D bbb = new Point3D(iPoint1.x, iPoint1.y + lineHeight, endZ);

						Point3D[] p0 = new Point3D[] { a1, aaa, bbb, b1 };
						Point3D[] p1 = new Point3D[] { bb, bbb, aaa, aa };
						Point3D[] p2 = new Point3D[] { b0, a0, aa, bb };
						Point3D[] p3 = new Point3D[] { b0, a0, a1, b1 };

						// Draw subcube
						g3d.polygon(p1);
						g3d.polygon(p0);
						g3d.polygon(p3);
						g3d.polygon(p2);

						if (isLastValue)
							g3d.rectangleZ(iPoint0.x, iPoint0.y, iPoint0.y + lineHeight, startZ, endZ);
					}

					if (bDark3D && !g3d.getSupportsFullRotation())
						doDark = true;

					// Slope is the rise of the segment per pixel of x, with screen Y flipped.
					// Example: depth ratio 1 and a segment rising 30 pixels over 20 gives slope
					// 1.5, so the face is darkened.
					if (doDark) {
						int xDiff = iPoint0.x - iPoint1.x;

						if (xDiff != 0) {
							double slope = (double) (iPoint1.y - iPoint0.y) / xDiff;

							if (tmpDark3DRatio != 0.0) {
								if (slope > tmpDark3DRatio) {
									g3d.getBrush().applyDark(64);

									if (lineHeight > 0 && !drawArea && Math.abs(iPoint0.y - iPoint1.y) > (lineHeight + 1)) {
										iPoint0.y += lineHeight;
										iPoint1.y += lineHeight;
									}
								}
							}
						}
					}

					if (g3d.getMonochrome())
						g3d.getBrush().setColor(Color.WHITE);

					// Without the box, the segment is one ribbon plane across the series depth.
					if (linesFlag == false)
						g3d.plane(iPoint0, iPoint1, startZ, endZ);

					if (doDark)
						g3d.getBrush().setColor(brushColor);
				}

				// Undo the colour changes so later drawing sees the original pen and brush.
				getBrush().setColor(oldBrushColor);
				getLinePen().setColor(oldPenColor);
			}

			if (drawArea) {
				areaColor = getAreaBrushColor(tmpColor);
				areaPen = pAreaLines;
				oldPenColor = areaPen.getColor();

				// A visible area pen takes a 60-darkened area colour only under ColorEach; a
				// hidden pen takes the area colour itself. The original pen colour is restored
				// after the fill.
				if (areaPen.getVisible()) {
					if (getColorEach()) {
						areaPen.setColor(Utils.darkenColor(areaColor, 60));
					}
				} else
					areaPen.setColor(areaColor);

				g3d.setPen(areaPen);
				drawArea(areaColor, px, py);
				areaPen.setColor(oldPenColor);

			} else if (this.chart.getAspect().getView3D() == false && drawLine) {
				if (getLinePen().getVisible()) {
					oldBrushColor = getBrush().getColor();
					oldPenColor = getLinePen().getColor();

					// Reduces to using the per-value colour when the pointer is hidden, or when
					// colorEachLine is set; otherwise the series colour.
					boolean setcolor = ((getColorEach() && this.point.getVisible() == false) || (colorEachLine && this.point.getVisible())
							|| (this.point.getVisible() == false));
					linePrepareCanvas(g3d, setcolor ? tmpColor : getColor());

					// The step goes to the current point from either the previous x (inverted) or
					// the previous level (normal), and lineTo ends the step at the current point.
					if (stairs) {
						if (invertedStairs)
							g3d.verticalLine(oldX, oldY, py);
						else
							g3d.horizontalLine(oldX, px, oldY);

						g3d.lineTo(px, py);
					} else
						g3d.line(oldX, oldY, px, py);

					getBrush().setColor(oldBrushColor);
					getLinePen().setColor(oldPenColor);
				}
			}

			// Pointers are drawn only on the ordinary per-value call. The previous point's pointer
			// comes after its outgoing segment, so it sits on top of that line.
			if (!this.point.getVisible() || !preferSquare)
				return;

			if (drawValuesForward() ? ValueIndex > 0 : ValueIndex < getCount()) {
				// If the neighbour is null, the pointer at the old position uses the colour and
				// index of the nearest non-null value before it.
				if (isNull(drawValuesForward() ? ValueIndex - 1 : ValueIndex + 1)) {
					int previousNotNull = getPreviousNotNull(drawValuesForward() ? ValueIndex - 1 : ValueIndex + 1);

					Color previousColor = getValueColor(previousNotNull);
					drawPointer(oldX, oldY, previousColor, previousNotNull);
				} else
					drawPointer(oldX, oldY, oldColor, drawValuesForward() ? ValueIndex - 1 : ValueIndex + 1);
			}

			// The last value gets its own pointer here because no later call will draw it.
			if (isLastValue) {
				if (!isNull(ValueIndex)) {
					if (drawValuesForward()==false)
						drawPointer(oldX, oldY, oldColor, ValueIndex + 1);

					drawPointer(px, py, tmpColor, ValueIndex);
				}
			}
		} else {
			if (this.point.getVisible()) {
				if (px == oldX && py == oldY) {
					if (isNull(ValueIndex))
						drawPointer(oldX, oldY, oldColor, drawValuesForward() ? ValueIndex - 1 : ValueIndex + 1);
					else
						drawPointer(px, py, tmpColor, ValueIndex);
				} else if (isNull(ValueIndex)) {
					if (oldColor != Color.TRANSPARENT)
						drawPointer(oldX, oldY, oldColor, drawValuesForward() ? ValueIndex - 1 : ValueIndex + 1);
				}
			}
		}
	}

	/**
	 * Scans back from valueIndex - 1 and returns -1 if every earlier value is null. Example: index
	 * 3 set and 4 null, called with 4, returns 3.
	 */
	private int getPreviousNotNull(int valueIndex) {
		int i = valueIndex - 1;

		while ((i > -1) && (isNull(i) == true))
			i--;

		return i;
	}

	@Override
	public void drawValue(int valueIndex) {
		int px, py;
		IGraphics3D g3d = chart.getGraphics3D();

		// IGNOREd nulls are drawn in the series colour rather than their own value colour.
		tmpColor = getValueColor(valueIndex);
		if (isNull(valueIndex) && getTreatNulls() == TreatNullsStyle.IGNORE)
			tmpColor = getColor();

		px = calcXPos(valueIndex);
		py = calcYPos(valueIndex);

		g3d.getPen().setColor(Color.BLACK);
		g3d.getBrush().setColor(tmpColor);

		// SKIP keeps the previous position, so a null adds no visible movement.
		if (isNull(valueIndex) && getTreatNulls() == TreatNullsStyle.SKIP) {
			px = oldX;
			py = oldY;
		}

		// With DONOTPAINT after a null, the old position moves to the current one, so no segment
		// crosses the gap.
		if (isNull(valueIndex - 1) && getTreatNulls() == TreatNullsStyle.DONOTPAINT) {
			this.oldX = px;
			this.oldY = py;
		}

		bottomPos = getOriginPos(valueIndex);
		int firstIndex = 0, lastIndex = 0;

		// In reverse drawing the index roles swap, so isLastValue still marks the final call.
		if (drawValuesForward()) {
			firstIndex = firstVisible;
			lastIndex = lastVisible;
			isLastValue = valueIndex == lastIndex;
		} else {
			firstIndex = lastVisible;
			lastIndex = firstVisible;
			isLastValue = valueIndex == lastIndex;
		}

		if (valueIndex == firstIndex) {

			if (bDark3D) {
				if (chart.getSeriesWidth3D() != 0)
					tmpDark3DRatio = (double) chart.getSeriesHeight3D() / chart.getSeriesWidth3D();
				else
					tmpDark3DRatio = 1.0f;
			}

			if (firstIndex == firstVisible) {
				// When earlier points are off-screen, a previous position is built up first. Areas
				// use the true previous point. Lines start at the chart edge (right edge if the
				// horizontal axis is inverted) with Y interpolated, or the previous Y for stairs.
				// The segment entering from off-screen is then drawn unless that value is null.
				if (valueIndex > 0) {
					if (drawArea) {
						oldX = calcXPos(valueIndex - 1);
						oldY = calcYPos(valueIndex - 1);
						oldBottomPos = getOriginPos(valueIndex - 1);
					} else {
						Rectangle rect = this.chart.getChartRect();
						int pos = getHorizAxis().getInverted() ? rect.getRight() : rect.x;
						this.oldX = pos;

						if (stairs)
							this.oldY = calcYPos(valueIndex - 1);
						else
							this.oldY = calcYPosLeftRight(xScreenToValue(pos), valueIndex - 1, valueIndex);

					}

					if (!isNull(valueIndex - 1))
						drawPoint(false, valueIndex, px, py);
				}
			}

			// With only one visible value, first and last coincide, so its pointer is drawn here.
			if (isLastValue) {
				if (point.getVisible())
					this.drawPointer(px, py, tmpColor, valueIndex);
			}

			if (g3d.getSupportsFullRotation()) {
				if (drawArea && this.chart.getAspect().getView3D())
					g3d.rectangleZ(px, py, bottomPos, getStartZ(), getEndZ());
			}
		} else
			drawPoint(true, valueIndex, px, py);

		// Saved for the next drawValue call, which joins its point to this one.
		this.oldX = px;
		this.oldY = py;
		this.oldBottomPos = bottomPos;
		oldColor = tmpColor;
	}

	/**
	 * Joins the previous point to a point placed half of maxSize beyond range on the given axis.
	 * The offset flips sign for a vertical axis that is not inverted or a horizontal axis that is.
	 */
	@Override
	public void drawHiddenValue(int valueIndex, PointDouble range, int maxSize, Axis axis) {
		int px = calcXPos(valueIndex);
		int py = calcYPos(valueIndex);
		int sep = maxSize / 2;

		if ((axis.getHorizontal() == false && getVertAxis().getInverted() == false)
				|| (axis.getHorizontal() && getHorizAxis().getInverted() == true))
			sep = -sep;

		if (axis.getHorizontal())
			px = calcXPosValue(range.x) + sep;
		else
			py = calcYPosValue(range.y) + sep;

		// When the previous value lies inside range, the pen gets the empty colour; otherwise it
		// uses this value's colour.
		if ((valueIndex > 0) && axis.getHorizontal() && getXValues().value[valueIndex - 1] >= range.x
				&& getXValues().value[valueIndex - 1] <= range.y)
			this.chart.getGraphics3D().getPen().setColor(Utils.getEmptyColor());
		else if ((valueIndex > 0) && !axis.getHorizontal() && getYValues().value[valueIndex - 1] >= range.x && getYValues().value[valueIndex - 1] <= range.y)
			this.chart.getGraphics3D().getPen().setColor(Utils.getEmptyColor());
		else {
			this.chart.getGraphics3D().setPen(getLinePen());
			this.chart.getGraphics3D().getPen().setColor(getValueColor(valueIndex));
		}

		this.chart.getGraphics3D().line(oldX, oldY, px, py);

		if (getPointer().getVisible()) {
			// With an empty old colour, the previous pointer uses the brush colour and is skipped
			// when nulls are not painted.
			if (this.oldColor == Utils.getEmptyColor()) {
				if (!doNotPaintNull())
					drawPointer(oldX, oldY, this.getBrush().getColor(), drawValuesForward() ? valueIndex - 1 : valueIndex + 1);
			} else
				drawPointer(oldX, oldY, oldColor, drawValuesForward() ? valueIndex - 1 : valueIndex + 1);
		}

		oldX = px;
		oldY = py;
	}

	private void drawLine(IGraphics3D g, boolean is3D, Color color, Rectangle drawRectangle) {

		// The line pen is applied only when the legend symbol uses the default pen. 3D draws a
		// filled rectangle, and 2D a line across the vertical middle (y 10 to 20 gives y 15).
		if (chart.getLegend().getSymbol().getDefaultPen())
			linePrepareCanvas(g, color);

		if (is3D)
			g.rectangle(drawRectangle);
		else
			g.horizontalLine(drawRectangle.x, drawRectangle.getRight(), (drawRectangle.y + drawRectangle.getBottom()) / 2);

	}

	@Override
	protected void drawLegendShape(IGraphics3D g, int valueIndex, Rectangle drawRectangle) {
		Color tmpColor;

		// Index -1 means a series-level legend entry, which uses the series colour.
		if (valueIndex == -1)
			tmpColor = getColor();
		else
			tmpColor = getValueColor(valueIndex);

		if (getPointer().getVisible()) {
			if (drawLine)
				drawLine(g, false, tmpColor, drawRectangle);

			point.drawLegendShape(g, tmpColor, drawRectangle, getLinePen().getVisible());
		} else {

			// Line-only series draw a line symbol; area and other styles use the base legend
			// shape.
			if (drawLine && !drawArea)
				drawLine(g, this.chart.getAspect().getView3D(), tmpColor, drawRectangle);
			else
				super.drawLegendShape(g, valueIndex, drawRectangle);
		}
	}

	private void linePrepareCanvas(IGraphics3D g, Color tmpColor) {
		// Monochrome output always paints white.
		if (g.getMonochrome())
			tmpColor = Color.WHITE;

		if (chart.getAspect().getView3D()) {
			g.setBrush(getBrush());

			// A brush image takes precedence; otherwise the series brush style is used with the
			// given colour.
			if (bBrush.getImage() != null)
				g.getBrush().setImage(bBrush.getImage());
			else {
				g.getBrush().setStyle(bBrush.getStyle());
				g.getBrush().setColor(tmpColor);
			}

			g.setPen(getLinePen());

			if (tmpColor.isNull())
				g.getPen().setColor(tmpColor);
		} else {
			// In 2D only the pen is used, so the brush is hidden and the pen takes the given
			// colour.
			g.getBrush().setVisible(false);
			g.setPen(getLinePen());
			g.getPen().setColor(tmpColor);
		}
	}

}
