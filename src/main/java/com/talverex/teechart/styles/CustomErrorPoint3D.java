/*
 * Draws a 3D point series where each point carries six error amounts: left and right along the
 * horizontal axis, top and bottom along the vertical axis, and front and back along depth. The add
 * overloads stage the six amounts in the ChartErrors3D lists before the base add stores the point.
 * drawValue fills the shared scratch record iErrorPoint with screen position, index and whisker
 * size, then picks an order from the view's rotation and elevation so the bars and the point paint
 * in sequence. The min/max getters widen each axis range by the errors, and clicked hit-tests the
 * bars when the base point test misses.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

public abstract class CustomErrorPoint3D extends Points3D
{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the six error value lists and their pen formats; created on first use by getErrors, so
	 * code that reads the field directly relies on that call having already happened.
	 */
	private ChartErrors3D errors;
	/**
	 * Reusable per-point scratch state (position, depth, index, whisker sizes) filled by drawValue
	 * or clicked and then read by every draw and hit-test helper, so it must be filled before
	 * those helpers run.
	 */
	private IErrorPoint iErrorPoint;
	/**
	 * Screen location of the click being tested, set in clicked and read by the front, back,
	 * horizontal and vertical hit tests.
	 */
	private Point iPoint;
	
	public CustomErrorPoint3D(IBaseChart chart)
	{
		super(chart);
		getLinePen().setVisible(false);
	}
	
	/**
	 * Creates the errors object lazily and passes this series to it, so repeated calls return the
	 * same instance.
	 */
	public ChartErrors3D getErrors()
	{
		if (errors == null)
		{
			errors = new ChartErrors3D(this);
		}
		return errors;
	}
	
	/**
	 * Points the errors object and its format at the new chart before the base class switches,
	 * keeping all three on one chart; getErrors creates the errors object here if it does not
	 * exist yet.
	 */
	@Override
	public void setChart(IBaseChart value)
	{
		getErrors().chart = value;
		getErrors().getFormat().setChart(value);
		super.setChart(value);
	}
	
	@Override
	protected void addSampleValues(int NumValues)
	{
		double leftError;
		double rightError;
		double topError;
		double bottomError;
		double frontError;
		double backError;
		double yval, zval;
		
		SeriesRandom pSeries = randomBounds(NumValues);
		// Vertical errors are scaled by the 3D percent and depth errors by its inverse; for
		// example a 3D percent of 15 gives 0.15 and about 6.67.
		double invDepthPercent = 1.0 / (getChart().getAspect().getChart3DPercent() / 100.0);
		double depthPercent = getChart().getAspect().getChart3DPercent() / 100.0;
		for (int t = 1; t <= NumValues; t++)
		{
			// Each error shrinks as the divisor grows; with 40 values and a divisor of 20 the base
			// error is 2.0, so top and bottom become 0.3 and front and back about 13.3 at a 15
			// percent depth.
			leftError = (double) NumValues / (20 + pSeries.Random(4));
			rightError = (double) NumValues / (20 + pSeries.Random(4));
			topError = (double) NumValues / (20 + pSeries.Random(4)) * depthPercent;
			bottomError = (double) NumValues / (20 + pSeries.Random(4)) * depthPercent;
			frontError = (double) NumValues / (20 + pSeries.Random(4)) * invDepthPercent;
			backError = (double) NumValues / (20 + pSeries.Random(4)) * invDepthPercent;
			
			yval = NumValues * pSeries.Random();
			zval = NumValues * pSeries.Random();
			
			// This overload takes its x from getCount, so sample points get x values 0, 1, 2 and
			// so on in insertion order.
			add(yval, zval, leftError, rightError, topError, bottomError, frontError, backError);
			pSeries.tmpX = pSeries.tmpX + pSeries.StepX;
		}
	}
	
	/**
	 * Parks each amount in its list's tempValue and then calls the base add, so the six values
	 * must be set before that call; it writes through the errors field, so the errors object must
	 * already exist.
	 */
	public int add(double xvalue, double yvalue, double zvalue, double leftError, double rightError, double topError,
			double bottomError, double frontError, double backError, String labelvalue, Color color)
	{
		
		errors.getLeft().tempValue = leftError;
		errors.getRight().tempValue = rightError;
		
		errors.getTop().tempValue = topError;
		errors.getBottom().tempValue = bottomError;
		
		errors.getFront().tempValue = frontError;
		errors.getBack().tempValue = backError;
		
		return add(xvalue, yvalue, zvalue, labelvalue, color);
	}
	
	public int add(double xvalue, double yvalue, double zvalue, double leftError, double rightError, double topError,
			double bottomError, double frontError, double backError, String labelvalue)
	{
		return add(xvalue, yvalue, zvalue, leftError, rightError, topError, bottomError, frontError, backError, labelvalue, Utils.getEmptyColor());
	}
	
	public int add(double xvalue, double yvalue, double zvalue, double leftError, double rightError, double topError,
			double bottomError, double frontError, double backError)
	{
		return add(xvalue, yvalue, zvalue, leftError, rightError, topError, bottomError, frontError, backError, "", Utils.getEmptyColor());
	}
	
	public int add(double xvalue, double yvalue, double zvalue, double leftError, double rightError, double topError,
			double bottomError, double frontError, double backError, Color color)
	{
		return add(xvalue, yvalue, zvalue, leftError, rightError, topError, bottomError, frontError, backError, "", color);
	}
	
	/**
	 * Uses the current count as x, giving successive points evenly spaced x values starting at 0.
	 */
	public int add(double yvalue, double zvalue, double leftError, double rightError, double topError, double bottomError,
			double frontError, double backError)
	{
		return add(getCount(), yvalue, zvalue, leftError, rightError, topError, bottomError, frontError, backError, "", Utils.getEmptyColor());
	}
	
	/**
	 * Converts the error to pixels on the horizontal axis and draws only when that length exceeds
	 * the pointer's horizontal size. The bar starts at the pointer's left edge, so with an error
	 * of 12 px and a size of 4 px it starts 4 px left of the centre and is 8 px long.
	 */
	private void drawLeftError()
	{
		final int errorLength = getHorizAxis().calcSizeValue(errors.getLeft().getValue(iErrorPoint.ValueIndex));
		if (errors.getFormat().getLeft().getVisible() && getPointer().getHorizSize() < errorLength)
		{
			errors.preparePen(iErrorPoint.ValueIndex, errors.getFormat().getLeft());
			errors.drawError(iErrorPoint.XPos - getPointer().getHorizSize(), iErrorPoint.YPos, errorLength
					- getPointer().getHorizSize(), iErrorPoint.ErrorHorizSize, iErrorPoint.ZPos, true);
		}
		
	}
	
	private void drawRightError()
	{
		final int errorLength = getHorizAxis().calcSizeValue(errors.getRight().getValue(iErrorPoint.ValueIndex));
		if (errors.getFormat().getRight().getVisible() && getPointer().getHorizSize() < errorLength)
		{
			errors.preparePen(iErrorPoint.ValueIndex, errors.getFormat().getRight());
			// The same length is negated so drawError extends the bar to the right of the
			// pointer's right edge instead of to the left.
			errors.drawError(iErrorPoint.XPos + getPointer().getHorizSize(), iErrorPoint.YPos, -(errorLength
					- getPointer().getHorizSize()), iErrorPoint.ErrorHorizSize, iErrorPoint.ZPos, true);
		}
	}
	
	private void drawTopError()
	{
		// Vertical bars mirror the horizontal ones but use the vertical axis, the pointer's
		// vertical size and ErrorVertSize for the cap width.
		final int errorLength = getVertAxis().calcSizeValue(errors.getTop().getValue(iErrorPoint.ValueIndex));
		if (errors.getFormat().getTop().getVisible() && getPointer().getVertSize() < errorLength)
		{
			errors.preparePen(iErrorPoint.ValueIndex, errors.getFormat().getTop());
			errors.drawError(iErrorPoint.XPos, iErrorPoint.YPos - getPointer().getVertSize(), errorLength
					- getPointer().getVertSize(), iErrorPoint.ErrorVertSize, iErrorPoint.ZPos, false);
		}
	}
	
	private void drawBottomError()
	{
		final int errorLength = getVertAxis().calcSizeValue(errors.getBottom().getValue(iErrorPoint.ValueIndex));
		if (errors.getFormat().getBottom().getVisible() && getPointer().getVertSize() < errorLength)
		{
			errors.preparePen(iErrorPoint.ValueIndex, errors.getFormat().getBottom());
			errors.drawError(iErrorPoint.XPos, iErrorPoint.YPos + getPointer().getVertSize(), -(errorLength
					- getPointer().getVertSize()), iErrorPoint.ErrorVertSize, iErrorPoint.ZPos, false);
		}
	}
	
	/**
	 * The depth bar starts at the front face of the point, ZPos minus the point's depth span (EndZ
	 * minus StartZ), and is drawn only when the converted error is longer than that span.
	 */
	private void drawFrontError()
	{
		final int errorLength = getChart().getAxes().getDepth().calcSizeValue(errors.getFront().getValue(iErrorPoint.ValueIndex));
		final int actualSize = getEndZ() - getStartZ();
		
		if (errors.getFormat().getFront().getVisible() && actualSize < errorLength)
		{
			errors.preparePen(iErrorPoint.ValueIndex, errors.getFormat().getFront());
			errors.drawZError(iErrorPoint.XPos, iErrorPoint.YPos, iErrorPoint.ZPos - actualSize, errorLength - actualSize,
					iErrorPoint.ErrorVertSize);
		}
	}
	
	private void drawBackError()
	{
		final int errorLength = getChart().getAxes().getDepth().calcSizeValue(errors.getBack().getValue(iErrorPoint.ValueIndex));
		final int actualSize = getEndZ() - getStartZ();
		
		if (errors.getFormat().getBack().getVisible() && actualSize < errorLength)
		{
			errors.preparePen(iErrorPoint.ValueIndex, errors.getFormat().getBack());
			// Mirrors the front bar toward increasing Z by starting at ZPos plus the span and
			// negating the length.
			errors.drawZError(iErrorPoint.XPos, iErrorPoint.YPos, iErrorPoint.ZPos + actualSize, -(errorLength - actualSize),
					iErrorPoint.ErrorVertSize);
		}
	}
	
	/* Draws the error bars and the point itself in back-to-front order for the current view side */
	private void drawWithOrder(boolean b1, boolean b2, boolean b3)
	{
		// The first flag picks whether the left bar is drawn first and the right bar last, or the
		// reverse. The second picks top before bottom or the reverse. The third picks front,
		// point, back or back, point, front, so the point is always drawn between the two depth
		// bars.
		if (b1)
		{
			drawLeftError();
			if (b2)
			{
				drawTopError();
				if (b3)
				{
					drawFrontError();
					super.drawValue(iErrorPoint.ValueIndex);
					drawBackError();
				}
				else
				{
					drawBackError();
					super.drawValue(iErrorPoint.ValueIndex);
					drawFrontError();
				}
				drawBottomError();
			}
			else
			{
				drawBottomError();
				if (b3)
				{
					drawFrontError();
					super.drawValue(iErrorPoint.ValueIndex);
					drawBackError();
				}
				else
				{
					drawBackError();
					super.drawValue(iErrorPoint.ValueIndex);
					drawFrontError();
				}
				drawTopError();
			}
			drawRightError();
		}
		else
		{
			drawRightError();
			if (b2)
			{
				drawTopError();
				if (b3)
				{
					drawFrontError();
					super.drawValue(iErrorPoint.ValueIndex);
					drawBackError();
				}
				else
				{
					drawBackError();
					super.drawValue(iErrorPoint.ValueIndex);
					drawFrontError();
				}
				drawBottomError();
			}
			else
			{
				drawBottomError();
				if (b3)
				{
					drawFrontError();
					super.drawValue(iErrorPoint.ValueIndex);
					drawBackError();
				}
				else
				{
					drawBackError();
					super.drawValue(iErrorPoint.ValueIndex);
					drawFrontError();
				}
				drawTopError();
			}
			drawLeftError();
		}
	}
	
	/**
	 * Sets the whisker cap sizes: a size of 0 reuses the pointer sizes, PERCENT scales the pointer
	 * sizes, and any other unit uses the size as pixels for both directions.
	 */
	private void calcErrorSize()
	{
		if (errors.getSize() == 0)
		{
			iErrorPoint.ErrorHorizSize = getPointer().getHorizSize();
			iErrorPoint.ErrorVertSize = getPointer().getVertSize();
		}
		else
		{
			if (errors.getErrorSizeUnits() == ErrorWidthUnit.PERCENT)
			{
				// For example a size of 50 percent with a horizontal pointer size of 8 gives a cap
				// of 4; the int cast truncates fractions.
				iErrorPoint.ErrorHorizSize = (int) ((errors.getSize() * 1.0) * getPointer().getHorizSize() * 0.01);
				iErrorPoint.ErrorVertSize = (int) ((errors.getSize() * 1.0) * getPointer().getVertSize() * 0.01);
			}
			else
			{
				iErrorPoint.ErrorHorizSize = errors.getSize();
				iErrorPoint.ErrorVertSize = errors.getSize();
			}
		}
	}

	/**
	 * Fills iErrorPoint first because calcErrorSize and every draw helper read it, then chooses a
	 * drawing order. Rotation picks one of four 90-degree quadrants and elevation picks one of
	 * four sub-cases within it, giving sixteen mappings onto the eight flag combinations.
	 */
	@Override
	public void drawValue(int valueIndex)
	{
		
		if (iErrorPoint == null)
		{
			iErrorPoint = new IErrorPoint();
		}
		
		iErrorPoint.XPos = calcXPosValue(getXValues().getValue(valueIndex));
		iErrorPoint.YPos = calcYPosValue(getYValues().getValue(valueIndex));
		
		iErrorPoint.ZPos = calcZPos(valueIndex);
		
		calcZPositions(valueIndex);
		
		calcErrorSize();
		iErrorPoint.ValueIndex = valueIndex;
		
		// A flat or orthogonal view always uses left, bottom, back, point, front, top, right. A
		// negative angle leaves a negative remainder in Java, so it falls into the first
		// quadrant's case.
		if (getChart().getAspect().getOrthogonal() || !getChart().getAspect().getView3D())
		{
			drawWithOrder(true, false, false);
		}
		else
		{
			/* Draw errors according to rotation */
			if (getChart().getAspect().getRotation() % 360 <= 90)
			{
				/* Draw errors according to Elevation */
				if (getChart().getAspect().getElevation() % 360 <= 90)
				{
					drawWithOrder(false, true, false);
				}
				else if (getChart().getAspect().getElevation() % 360 <= 180)
				{
					drawWithOrder(true, true, true);
				}
				else if (getChart().getAspect().getElevation() % 360 <= 270)
				{
					drawWithOrder(true, false, true);
				}
				else
				{
					drawWithOrder(false, false, false);
				}
			}
			else if (getChart().getAspect().getRotation() % 360 <= 180)
			{
				/* Draw errors according to Elevation */
				if (getChart().getAspect().getElevation() % 360 <= 90)
				{
					// For example a rotation of 120 and an elevation of 45 land here: right, top,
					// front, point, back, bottom, left.
					drawWithOrder(false, true, true);
				}
				else if (getChart().getAspect().getElevation() % 360 <= 180)
				{
					drawWithOrder(true, true, false);
				}
				else if (getChart().getAspect().getElevation() % 360 <= 270)
				{
					drawWithOrder(true, false, false);
				}
				else
				{
					drawWithOrder(false, false, true);
				}
			}
			else if (getChart().getAspect().getRotation() % 360 <= 270)
			{
				/* Draw errors according to Elevation */
				if (getChart().getAspect().getElevation() % 360 <= 90)
				{
					drawWithOrder(true, true, true);
				}
				else if (getChart().getAspect().getElevation() % 360 <= 180)
				{
					drawWithOrder(false, true, false);
				}
				else if (getChart().getAspect().getElevation() % 360 <= 270)
				{
					drawWithOrder(false, false, false);
				}
				else
				{
					drawWithOrder(true, false, true);
				}
			}
			else
			{
				/* Draw errors according to Elevation */
				if (getChart().getAspect().getElevation() % 360 <= 90)
				{
					drawWithOrder(true, true, false);
				}
				else if (getChart().getAspect().getElevation() % 360 <= 180)
				{
					drawWithOrder(false, true, true);
				}
				else if (getChart().getAspect().getElevation() % 360 <= 270)
				{
					drawWithOrder(false, false, true);
				}
				else
				{
					drawWithOrder(true, false, false);
				}
			}
		}
	}
	
	@Override
	public double getMinXValue()
	{
		return calcMinMaxValue(true, Direction.HORIZ);
	}
	
	@Override
	public double getMinYValue()
	{
		return calcMinMaxValue(true, Direction.VERT);
	}
	
	@Override
	public double getMinZValue()
	{
		return calcMinMaxValue(true, Direction.DEPTH);
	}
	
	@Override
	public double getMaxXValue()
	{
		return calcMinMaxValue(false, Direction.HORIZ);
	}
	
	@Override
	public double getMaxYValue()
	{
		return calcMinMaxValue(false, Direction.VERT);
	}
	
	@Override
	public double getMaxZValue()
	{
		return calcMinMaxValue(false, Direction.DEPTH);
	}
	
	@Override
	public String getDescription()
	{
		return Language.getString("GalleryErrorPoint3D");
	}
	
	/**
	 * Scans every point and returns the lowest value minus its front, bottom or left error (when
	 * first is true) or the highest value plus its back, top or right error. For example a
	 * vertical value of 10 with a bottom error of 2 contributes 8 to the minimum.
	 */
	private double calcMinMaxValue(boolean first, Direction direction)
	{
		
		double tmp = 0;
		Double res = 0.0;
		
		boolean empty = true;
		
		for (int t = 0; t < getCount(); t++)
		{
			// Null points count only when nulls are treated as ignored; otherwise they are
			// skipped.
			if ((!isNull(t)) || (getTreatNulls() == TreatNullsStyle.IGNORE))
			{
				if (first)
				{
					switch (direction.getValue())
					{
						// The direction codes 2, 1 and 0 select depth, vertical and horizontal,
						// matching the calls from the six min and max getters.
						case 2: // depth
							tmp = getZValues().getValue(t) - errors.getFront().getValue(t);
							break;
						
						case 1: // vertical
							tmp = mandatory.getValue(t) - errors.getBottom().getValue(t);
							break;
						
						case 0: // horizontal
							tmp = notMandatory.getValue(t) - errors.getLeft().getValue(t);
							break;
					}
				}
				else
				{
					switch (direction.getValue())
					{
						case 2: // depth
							tmp = getZValues().getValue(t) + errors.getBack().getValue(t);
							break;
						
						case 1: // vertical
							tmp = mandatory.getValue(t) + errors.getTop().getValue(t);
							break;
						
						case 0: // horizontal
							tmp = notMandatory.getValue(t) + errors.getRight().getValue(t);
							break;
					}
				}
				
				if (empty)
				{
					res = tmp;
					empty = false;
				}
				else
				{
					if (first)
					{
						// An infinite running result is replaced by the next value rather than
						// combined, so one infinite point does not fix the result.
						if (res.compareTo(Double.NEGATIVE_INFINITY) == 0)
						{
							res = tmp;
						}
						else
						{
							res = Math.min(res, tmp);
						}
					}
					else
					{
						if (res.compareTo(Double.POSITIVE_INFINITY) == 0)
						{
							res = tmp;
						}
						else
						{
							res = Math.max(res, tmp);
						}
					}
				}
			}
		}
		
		// With no points, or with every point skipped as null, the result stays at its initial 0.
		return res;
	}
	
	/**
	 * Returns the base hit when one exists. On -1 it walks the visible range and returns the first
	 * index whose error bars contain the click, or -1.
	 */
	@Override
	public int clicked(int x, int y)
	{
		final int result = super.clicked(x, y);
		if (result == -1)
		{
			if (firstVisible > -1 && lastVisible > -1)
			{
				iPoint = new Point(x, y);
				// The last index is clamped to getCount() - 1 so a stale lastVisible beyond the
				// data is not read.
				final int t = Math.min(lastVisible, getCount() - 1);
				// Cap sizes depend only on the pointer and error settings, not on the point, so
				// they are computed once before the loop.
				calcErrorSize();
				
				for (int f = firstVisible; f <= t; f++)
				{
					iErrorPoint.XPos = calcXPosValue(getXValues().getValue(f));
					iErrorPoint.YPos = calcYPosValue(getYValues().getValue(f));
					iErrorPoint.ZPos = calcZPos(f);
					iErrorPoint.ValueIndex = f;
					// The loop refills position and index for each point because the hit tests
					// read them from iErrorPoint.
					if (clickedError())
					{
						return f;
					}
				}
			}
		}
		return result;
	}
	
	private boolean clickedError()
	{
		// Short-circuits in the order top, bottom, left, right, front, back, so the first matching
		// bar ends the test.
		return clickedTopError() || clickedBottomError() || clickedLeftError() || clickedRightError() || clickedFrontError()
				|| clickedBackError();
	}
	
	/**
	 * Tests only a positive, visible top error: first the cap line across the cap width at the
	 * error's y, then the stem from the pointer's top edge to that y, each with the pen width as
	 * tolerance.
	 */
	private boolean clickedTopError()
	{
		boolean result = false;
		final double error = errors.getTop().getValue(iErrorPoint.ValueIndex);
		if (error > 0 && errors.getFormat().getTop().getVisible())
		{
			result = clickedHorizontal(iErrorPoint.XPos - iErrorPoint.ErrorHorizSize, iErrorPoint.XPos
					+ iErrorPoint.ErrorHorizSize, calcYPosValue(getYValues().getValue(iErrorPoint.ValueIndex) + error),
					errors.getFormat().getTop().getWidth())
					|| clickedVertical(iErrorPoint.XPos, iErrorPoint.YPos - getPointer().getVertSize(), calcYPosValue(getYValues()
							.getValue(iErrorPoint.ValueIndex) + error), errors.getFormat().getTop().getWidth());
		}
		return result;
	}
	
	/**
	 * Same as the top test but uses the value minus the error and starts the stem at the pointer's
	 * bottom edge.
	 */
	private boolean clickedBottomError()
	{
		boolean result = false;
		final double error = errors.getBottom().getValue(iErrorPoint.ValueIndex);
		if (error > 0 && errors.getFormat().getBottom().getVisible())
		{
			result = clickedHorizontal(iErrorPoint.XPos - iErrorPoint.ErrorHorizSize, iErrorPoint.XPos
					+ iErrorPoint.ErrorHorizSize, calcYPosValue(getYValues().getValue(iErrorPoint.ValueIndex) - error),
					errors.getFormat().getBottom().getWidth())
					|| clickedVertical(iErrorPoint.XPos, iErrorPoint.YPos + getPointer().getVertSize(), calcYPosValue(getYValues()
							.getValue(iErrorPoint.ValueIndex) - error), errors.getFormat().getBottom().getWidth());
		}
		return result;
	}
	
	private boolean clickedLeftError()
	{
		boolean result = false;
		final double error = errors.getLeft().getValue(iErrorPoint.ValueIndex);
		if (error > 0 && errors.getFormat().getLeft().getVisible())
		{
			// The horizontal stem runs from the pointer's left edge to the x of the value minus
			// the error, and the cap is a vertical line at that x spanning the cap height.
			result = clickedHorizontal(iErrorPoint.XPos - getPointer().getHorizSize(),
					calcXPosValue(getXValues().getValue(iErrorPoint.ValueIndex) - error), iErrorPoint.YPos,
					errors.getFormat().getLeft().getWidth())
					|| clickedVertical(calcXPosValue(getXValues().getValue(iErrorPoint.ValueIndex) - error),
							iErrorPoint.YPos - iErrorPoint.ErrorVertSize, iErrorPoint.YPos + iErrorPoint.ErrorVertSize,
							errors.getFormat().getLeft().getWidth());
		}
		return result;
	}
	
	private boolean clickedRightError()
	{
		boolean result = false;
		final double error = errors.getRight().getValue(iErrorPoint.ValueIndex);
		if (error > 0 && errors.getFormat().getRight().getVisible())
		{
			result = clickedHorizontal(iErrorPoint.XPos + getPointer().getHorizSize(),
					calcXPosValue(getXValues().getValue(iErrorPoint.ValueIndex) + error), iErrorPoint.YPos,
					errors.getFormat().getRight().getWidth())
					|| clickedVertical(calcXPosValue(getXValues().getValue(iErrorPoint.ValueIndex) + error),
							iErrorPoint.YPos - iErrorPoint.ErrorVertSize, iErrorPoint.YPos + iErrorPoint.ErrorVertSize,
							errors.getFormat().getRight().getWidth());
		}
		return result;
	}
	
	/**
	 * Projects the stem (from the point's front face to the error depth) and the vertical cap at
	 * the error depth into screen points, then tests the click against both segments using the pen
	 * width. Returns false when there is no chart.
	 */
	private boolean clickedFrontError()
	{
		boolean result = false;
		final double error = errors.getFront().getValue(iErrorPoint.ValueIndex);
		if (chart != null && error > 0 && errors.getFormat().getFront().getVisible())
		{
			final int errorLength = chart.getAxes().getDepth().calcSizeValue(error);
			final Graphics3D g = (Graphics3D) chart.getGraphics3D();
			Point[] cPoints = new Point[4];
			cPoints[0] = g.calculate3DPosition(iErrorPoint.XPos, iErrorPoint.YPos,
					iErrorPoint.ZPos - (getEndZ() - getStartZ()));
			cPoints[1] = g.calculate3DPosition(iErrorPoint.XPos, iErrorPoint.YPos, iErrorPoint.ZPos - errorLength);
			cPoints[2] = g.calculate3DPosition(iErrorPoint.XPos, iErrorPoint.YPos - iErrorPoint.ErrorVertSize,
					iErrorPoint.ZPos - errorLength);
			cPoints[3] = g.calculate3DPosition(iErrorPoint.XPos, iErrorPoint.YPos + iErrorPoint.ErrorVertSize,
					iErrorPoint.ZPos - errorLength);
			result = Graphics3D.pointInLineTolerance(iPoint, cPoints[0], cPoints[1], errors.getFormat().getFront().getWidth())
					|| Graphics3D.pointInLineTolerance(iPoint, cPoints[2], cPoints[3], errors.getFormat().getFront().getWidth());
		}
		return result;
	}
	
	private boolean clickedBackError()
	{
		boolean result = false;
		final double error = errors.getBack().getValue(iErrorPoint.ValueIndex);
		if (chart != null && error > 0 && errors.getFormat().getBack().getVisible())
		{
			final int errorLength = chart.getAxes().getDepth().calcSizeValue(error);
			final Graphics3D g = (Graphics3D) chart.getGraphics3D();
			Point[] cPoints = new Point[4];
			// This mirrors the front case toward increasing Z.
			cPoints[0] = g.calculate3DPosition(iErrorPoint.XPos, iErrorPoint.YPos,
					iErrorPoint.ZPos + (getEndZ() - getStartZ()));
			cPoints[1] = g.calculate3DPosition(iErrorPoint.XPos, iErrorPoint.YPos, iErrorPoint.ZPos + errorLength);
			cPoints[2] = g.calculate3DPosition(iErrorPoint.XPos, iErrorPoint.YPos - iErrorPoint.ErrorVertSize,
					iErrorPoint.ZPos + errorLength);
			cPoints[3] = g.calculate3DPosition(iErrorPoint.XPos, iErrorPoint.YPos + iErrorPoint.ErrorVertSize,
					iErrorPoint.ZPos + errorLength);
			result = Graphics3D.pointInLineTolerance(iPoint, cPoints[0], cPoints[1], errors.getFormat().getBack().getWidth())
					|| Graphics3D.pointInLineTolerance(iPoint, cPoints[2], cPoints[3], errors.getFormat().getBack().getWidth());
		}
		return result;
	}
	
	/**
	 * Projects both ends of a flat segment at the point's own depth into screen space and checks
	 * whether the click lies within width pixels of it.
	 */
	private boolean clickedHorizontal(int minX, int maxX, int y, int width)
	{
		boolean result = false;
		
		if (chart != null)
		{
			final Graphics3D g = (Graphics3D) chart.getGraphics3D();
			final Point startPos = g.calculate3DPosition(minX, y, iErrorPoint.ZPos);
			final Point endPos = g.calculate3DPosition(maxX, y, iErrorPoint.ZPos);
			result = Graphics3D.pointInLineTolerance(iPoint, startPos, endPos, width);
		}
		
		return result;
	}
	
	/**
	 * The vertical counterpart of clickedHorizontal: both ends share x and depth and differ only
	 * in y.
	 */
	private boolean clickedVertical(int x, int minY, int maxY, int width)
	{
		boolean result = false;
		if (chart != null)
		{
			final Graphics3D g = (Graphics3D) chart.getGraphics3D();
			final Point startPos = g.calculate3DPosition(x, minY, iErrorPoint.ZPos);
			final Point endPos = g.calculate3DPosition(x, maxY, iErrorPoint.ZPos);
			result = Graphics3D.pointInLineTolerance(iPoint, startPos, endPos, width);
		}
		return result;
	}
}
