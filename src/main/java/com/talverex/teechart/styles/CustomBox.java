package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.misc.Utils;

import java.util.Random;

public class CustomBox extends Points {

	private static final long serialVersionUID = 1L;

	protected double dPosition;

	private double quartile1, quartile3;
	private double median;
	private double innerFence1, innerFence3, outerFence1, outerFence3;
	private double adjacentPoint1, adjacentPoint3;
	private ChartPen whiskerPen;
	private ChartPen medianPen;
	private double whiskerLength = 1.5;
	private boolean useCustomValues = false;

	protected boolean iVertical = true;

	private SeriesPointer mildOut;
	private SeriesPointer extrOut;

	public CustomBox(IBaseChart aChart) {

		super(aChart);

		// A box needs several samples, and every sample is a candidate for drawing as an outlier.
		allowSinglePoint = false;
		calcVisiblePoints = false;
		vxValues.name = "";
		vyValues.name = "Samples";
		marks.setDefaultVisible(false);
		marks.getCallout().setDefaultLength(0);
		point.setDraw3D(false);
		point.getPen().setWidth(1);
		point.setVertSize(15);
		point.setHorizSize(15);
		point.getBrush().setColor(Color.WHITE);
		// EMPTY brushes here make outliers use each point's color in drawValue.
		this.getMildOut().getBrush().setColor(Color.EMPTY);
		this.getMildOut().setStyle(PointerStyle.CIRCLE);
		this.getMildOut().setDraw3D(false);
		this.getExtrOut().getBrush().setColor(Color.EMPTY);
		this.getExtrOut().setStyle(PointerStyle.STAR);
		this.getExtrOut().setDraw3D(false);
	}

	public CustomBox() {
		this(null);
	}

	/**
	 * Copies the outlier pointers and pens into this series' existing instances, which must
	 * already exist. The computed statistics are not copied and are recalculated on drawing unless
	 * useCustomValues is set.
	 */
	public void assign(Series source) {

		if (source instanceof CustomBox) {

			CustomBox s = (CustomBox) source;

			extrOut.assign(s.extrOut);
			mildOut.assign(s.mildOut);
			medianPen.assign(s.medianPen);
			whiskerPen.assign(s.whiskerPen);
			dPosition = s.dPosition;
			whiskerLength = s.whiskerLength;
			useCustomValues = s.useCustomValues;
		}
		super.assign(source);
	}

	/**
	 * Multiplier for the inter quartile range, used to place the fences.
	 * Default value is 1.5.
	 */
	public double getWhiskerLength() {
		return whiskerLength;
	}

	public void setWhiskerLength(double newWhiskerLength) {
		whiskerLength = setDoubleProperty(whiskerLength, newWhiskerLength);
	}

	public SeriesPointer getBox() {
		return getPointer();
	}

	/**
	 * This collection contains the samples that will be plotted in the custom box and
	 * whiskers series.
	 */
	public ValueList getSampleValues() {
		return mandatory;
	}

	/**
	 * Position of this box and whisker series along the axis.
	 */
	public double getPosition() {
		return dPosition;
	}

	public void setPosition(double newPosition) {
		dPosition = setDoubleProperty(dPosition, newPosition);
	}

	/** Pen to use for drawing the whiskers */
	public ChartPen getWhiskerPen() {
		if (whiskerPen == null) {
			whiskerPen = new ChartPen(chart, com.talverex.teechart.drawing.Color.BLACK);
		}
		return whiskerPen;
	}

	/** Pen to use for drawing the median line */
	public ChartPen getMedianPen() {
		if (medianPen == null) {
			medianPen = new ChartPen(chart, com.talverex.teechart.drawing.Color.BLACK);
			medianPen.setStyle(DashStyle.DOT);
		}
		return medianPen;
	}

	private double percentile(ValueList values, double percentile)
	{
		double acVal, pctPos, prThVal;
		int pctFrom;

		// Interpolated percentile on n+1 positions. Example: 8 samples, p=0.25 gives pctPos 2.25,
		// so the result is 0.75 of sample 2 plus 0.25 of sample 3 (1-based). Samples are read by
		// position as stored, so the list is expected to be in ascending order.
		acVal = values.getCount() + 1;
		pctPos = percentile * acVal; // aprox. 1st value
		pctFrom = (pctPos == 0 ? 0 : (int) Utils.trunc(pctPos));
		prThVal = (pctPos == 0 ? 0 : pctPos - Utils.trunc(pctPos));

		return calcPctile(values, values.getCount(), pctFrom, prThVal);
	}

	/**
	 * pctFrom is a 1-based position. Below 1 the result clamps to the first sample; past the last
	 * index it clamps to the last sample.
	 */
	private double calcPctile(ValueList values, int CountVal, int pctFrom, double prThVal) {
		if (pctFrom < 1)
			return values.getValue(0);

		int pos = CountVal - 1;
		if (pctFrom > pos)
			return values.getValue(pos);

		return values.getValue(pctFrom - 1) * (1.0 - prThVal) + values.getValue(pctFrom) * prThVal;
	}

	/**
	 * Recalculates the values for the quartiles, median and whiskers from all data
	 * points. This is useful, for instance, if data points have been deleted.
	 */
	public void reconstructFromData()
	{
		double Value1, Value3;
		double ValueLo, ValueHi;
		int acVal;
		int midPos;
		int index1, index3;

		double qArange, delta;

		acVal = getSampleValues().getCount();
		// With no samples, every statistic keeps its previous value.
		if (acVal > 0) 																// do only if there is data
		{
			// Example: 5 samples give midPos 2, the third sample as median; 4 samples give midPos
			// 2, the mean of the second and third samples.
			midPos = acVal / 2;
			// Init midPos point
			if (acVal % 2 == 0) 													// even
			{
				// Calculate mean of values of (acVal/2) and (acVal/2+1)position
				median = (getSampleValues().value[midPos - 1] + getSampleValues().value[midPos]) * 0.5;
			} else
				median = getSampleValues().value[midPos];

			index1 = 0;
			// 1st Quartile
			Value1 = acVal > 1 ? percentile(getSampleValues(), 0.25) : getSampleValues().value[0];

			// 3rd Quartile
			Value3 = acVal > 1 ? percentile(getSampleValues(), 0.75) : getSampleValues().value[0];

			quartile1 = Value1;
			quartile3 = Value3;

			qArange = Value3 - Value1;
			// Example: quartiles 10 and 20 with whiskerLength 1.5 give delta 15, inner fences -5
			// and 35, and outer fences -20 and 50.
			delta = whiskerLength * qArange;
			ValueLo = Value1 - delta;
			ValueHi = Value3 + delta;
			innerFence1 = ValueLo;
			innerFence3 = ValueHi;

			// Only the lower half is scanned for the first sample at or above the lower inner
			// fence. If none is found there, index1 stays 0 and the whisker ends at the first
			// sample.
			for (int i = 0; i < midPos; i++)
				if (ValueLo <= getSampleValues().value[i]) {
					index1 = i;
					break;
				}
			adjacentPoint1 = getSampleValues().value[index1];
			// index3 starts at acVal, so when no sample in the upper half passes the upper inner
			// fence, the whisker ends at the last sample.
			index3 = acVal;
			for (int i = midPos; i < acVal; i++)
				if (ValueHi < getSampleValues().value[i]) {
					index3 = i;
					break;
				}
			// If the very first sample already passes the upper fence, index3 is 0 and
			// adjacentPoint3 keeps its previous value.
			if (index3 > 0)
				adjacentPoint3 = getSampleValues().value[index3 - 1];
			outerFence1 = quartile1 - 2 * whiskerLength * qArange;
			outerFence3 = quartile3 + 2 * whiskerLength * qArange;
		}
	}

	public void doBeforeDrawValues() {
		super.doBeforeDrawValues();
		// Calculate always quartiles
		if (!useCustomValues)
			reconstructFromData();
	}

	public void drawValue(int index) {

		SeriesPointer p = null;
		double v = getSampleValues().value[index];

		// A value lying exactly on an inner fence counts as inside and is not drawn. Only values
		// beyond the outer fences use the extreme pointer.
		if (v >= innerFence1 && v <= innerFence3) // Inside Quartile.
			p = null;
		else if (v >= innerFence3 && v <= outerFence3 || v <= innerFence1 && v >= outerFence1)
			p = mildOut;
		else
			p = extrOut;

		if (p != null && p.getVisible()) { // Check outlier pointer
			// An EMPTY brush color, set by default in the constructor, makes the outlier take the
			// point's own value color.
			Color c = p.getBrush().getColor() == Color.EMPTY ? getValueColor(index) : p
					.getBrush().getColor();
			p.prepareCanvas(chart.getGraphics3D(), c);
			if (iVertical)
				p.draw(calcXPosValue(dPosition), calcYPos(index), c);
			else
				p.draw(calcXPos(index), calcYPosValue(dPosition), c);
		}
	}

	protected void addSampleValues(int numValues) {
		Random r = new Random();
		// Sample spread grows with the number of series, so gallery boxes differ in scale. The
		// first sample is negative and the last is twice the range, which creates outliers at both
		// ends.
		int spread = (chart.getSeriesCount()+1) * (r.nextInt(10) + 3);
		add(-spread);
		
		// Integer division. Example: spread = 12 and numValues = 10 add 2, 3, 4, ... up to 9.
		for (int t=2 ; t<(numValues-1) ; t++)
			add(t*spread/numValues);
		
		add(spread * 2);
	}

	private void internalGallery() {
		// Each box is placed one unit apart by its series index, and later series receive more
		// samples.
		dPosition = 1 + chart.getSeriesIndexOf(this);

		getPointer().setHorizSize(12);
		getMildOut().setHorizSize(3);
		getExtrOut().setVertSize(3);

		fillSampleValues(Utils.round(dPosition * 10));
	}

	public void prepareForGallery(boolean IsEnabled) {

		super.prepareForGallery(IsEnabled);

		// Every CustomBox in the chart is re-filled, not only this one.
		for (int i = 0; i < chart.getSeriesCount(); i++) {
			Series c = chart.getSeries(i);
			if (c instanceof CustomBox)
			{
					((CustomBox) c).internalGallery();
			}
		}
	}

	protected void drawMark(int valueIndex, String text,
			SeriesMarksPosition pt) {

		if (iVertical) {
			pt.arrowTo.x = calcXPosValue(dPosition);
			pt.arrowFrom.x = pt.arrowTo.x;
			pt.leftTop.x = pt.arrowTo.x - pt.width / 2;
		} else {
			pt.arrowTo.y = calcYPosValue(dPosition);
			pt.arrowFrom.y = pt.arrowTo.y;
			pt.leftTop.y = pt.arrowTo.y - pt.height / 2;
		}
		super.drawMark(valueIndex, text, pt);
	}

	// iVertical = true / Horizontal bars = false
	private int calcPos(double yPos) {

		return iVertical ? calcYPosValue(yPos) : calcXPosValue(yPos);
	}

	// iVertical=true / Horizontal = false
	private void drawWhisker(double Value, int q1, int startZ, int HorizSize, int posStartX) {

		int yMid = calcPos(Value);
		IGraphics3D g = chart.getGraphics3D();
		if (chart.getAspect().getView3D())
			if (iVertical) {
				g
						.verticalLine(posStartX, q1, yMid,
								startZ);
				g.horizontalLine(posStartX - HorizSize,
						posStartX + HorizSize, yMid, startZ);
			} else {
				g.horizontalLine(q1, yMid, posStartX, startZ);
				g.verticalLine(yMid, posStartX - HorizSize, posStartX
						+ HorizSize, startZ);
			}
		else if (iVertical) {
			g.verticalLine(posStartX, q1, yMid);
			g.horizontalLine(posStartX - HorizSize,
					posStartX + HorizSize, yMid);
		} else {
			g.horizontalLine(q1, yMid, posStartX);
			g.verticalLine(yMid, posStartX - HorizSize, posStartX + HorizSize);
		}
	}

	protected void draw() {
		super.draw();

		SeriesPointer Box = this.getBox();
		int HorizSize = Box.getHorizSize();
		int q1, q2, vMaxim, vMinim, vMedian, tmp;
		// Pixel positions of the quartiles, where the whiskers start
		int quart1Pos, quart3Pos;
		if (iVertical) {
			q1 = calcXPosValue(dPosition) - HorizSize;
			q2 = calcXPosValue(dPosition) + HorizSize;
			vMaxim = calcYPosValue(quartile3);
			vMinim = calcYPosValue(quartile1);
			quart3Pos = vMaxim;
			quart1Pos = vMinim;
		} else {
			vMaxim = calcYPosValue(dPosition) - HorizSize;
			vMinim = calcYPosValue(dPosition) + HorizSize;
			q2 = calcXPosValue(quartile3);
			q1 = calcXPosValue(quartile1);
			quart1Pos = q1;
			quart3Pos = q2;
		}

		// The ends are swapped unless the axis is inverted, so q2 is the smaller pixel coordinate
		// when drawing the box and median.
		if (!getHorizAxis().getInverted()) {
			tmp = q2;
			q2 = q1;
			q1 = tmp;
		}

		if (getVertAxis().getInverted()) {
			tmp = vMinim;
			vMinim = vMaxim;
			vMaxim = tmp;
		}

		IGraphics3D g = chart.getGraphics3D();

		if (Box.getVisible()) {
			Box.prepareCanvas(g, Box.getBrush().getColor());
			if (iVertical) {
				// vMedian is reused here as the box's half height or half width, not as the median
				// position.
				vMedian = (vMinim - vMaxim) / 2;
				Box.draw(g, chart.getAspect().getView3D(), q2 + HorizSize - 1, vMaxim + vMedian, Box.getHorizSize() - 1, vMedian - 1, Box.getBrush().getColor(), Box.getStyle());
			} else {
				vMedian = (q1 - q2) / 2;
				Box.draw(g, chart.getAspect().getView3D(), q2 + vMedian, vMaxim + HorizSize - 1, vMedian - 1, Box.getVertSize() - 1, Box.getBrush().getColor(), Box.getStyle());
			}
		}

		// Draw Median Line
		if (getMedianPen().getVisible()) {
			g.setPen(medianPen);
			g.getBrush().setVisible(false);
			vMedian = calcPos(median);
			if (iVertical) {
				if (chart.getAspect().getView3D())
					g.horizontalLine(q2, q1, vMedian, getStartZ());
				else
					g.horizontalLine(q2, q1, vMedian);
			} else {
				if (chart.getAspect().getView3D())
					g.verticalLine(vMedian, vMaxim, vMinim, getStartZ());
				else
					g.verticalLine(vMedian, vMaxim, vMinim);
			}
		}

		// Draw whiskers
		if (getWhiskerPen().getVisible()) {
			// Set 3d position to pointer 3d
			int startZ = (Box.getVisible() && Box.getDraw3D()) ? getMiddleZ() : getStartZ();
			g.setPen(whiskerPen);
			// The sum of both ends halved gives the box's center line across its width.
			int posStartX = iVertical ? q2 + q1 : vMaxim + vMinim;
			posStartX = posStartX / 2;
			// The whiskers start at the quartile pixel positions taken before the swaps above, so
			// they always run from each quartile to its own adjacent point.
			drawWhisker(adjacentPoint1, quart1Pos, startZ, HorizSize, posStartX);
			drawWhisker(adjacentPoint3, quart3Pos, startZ, HorizSize, posStartX);
		}
	}

	/**
	 * The outlier pointers and pens are created here if needed and bound to the new chart, so they
	 * follow the series.
	 */
	public void setChart(IBaseChart aChart) {

		super.setChart(aChart);
		this.getExtrOut().setChart(aChart);
		this.getMildOut().setChart(aChart);
		this.getMedianPen().setChart(aChart);
		this.getWhiskerPen().setChart(aChart);
	}

	/**
	 * End point of the lower whisker, the first sample inside the lower inner fence.
	 */
	public double getAdjacentPoint1() {
		return adjacentPoint1;
	}

	public void setAdjacentPoint1(double adjacentPoint1) {
		this.adjacentPoint1 = setDoubleProperty(this.adjacentPoint1, adjacentPoint1);
	}

	public double getAdjacentPoint3() {
		return adjacentPoint3;
	}

	public void setAdjacentPoint3(double adjacentPoint3) {
		this.adjacentPoint3 = setDoubleProperty(this.adjacentPoint3, adjacentPoint3);
	}

	/**
	 * Outside this limits, all values are drawn with the extrOut pointer, while values
	 * between the inner fence and this one are drawn with the mildOut pointer
	 */
	public double getOuterFence3() {
		return outerFence3;
	}

	public void setOuterFence3(double outerFence3) {
		this.outerFence3 = setDoubleProperty(this.outerFence3, outerFence3);
	}

	public double getOuterFence1() {
		return outerFence1;
	}

	public void setOuterFence1(double outerFence1) {
		this.outerFence1 = setDoubleProperty(this.outerFence1, outerFence1);
	}

	/**
	 * Dots located inside this fence are not drawn. A value between this fence and the
	 * outerFence is drawn with the mildOut pointer.
	 */
	public double getInnerFence1() {
		return innerFence1;
	}

	public void setInnerFence1(double innerFence1) {
		this.innerFence1 = setDoubleProperty(this.innerFence1, innerFence1);
	}

	public double getInnerFence3() {
		return innerFence3;
	}

	public void setInnerFence3(double innerFence3) {
		this.innerFence3 = setDoubleProperty(this.innerFence3, innerFence3);
	}

	/** The lower quartile from the data */
	public double getQuartile1() {
		return quartile1;
	}

	public void setQuartile1(double quartile1) {
		this.quartile1 = setDoubleProperty(this.quartile1, quartile1);
	}

	/** The upper quartile from the data */
	public double getQuartile3() {
		return quartile3;
	}

	public void setQuartile3(double quartile3) {
		this.quartile3 = setDoubleProperty(this.quartile3, quartile3);
	}

	/** The median from the data */
	public double getMedian() {
		return median;
	}

	public void setMedian(double median) {
		this.median = setDoubleProperty(this.median, median);
	}

	/**
	 * When true, the quartiles, median, fences and adjacent points are not
	 * recalculated from the data before drawing.
	 */
	public boolean getUseCustomValues() {
		return useCustomValues;
	}

	public void setUseCustomValues(boolean useCustomValues) {
		this.useCustomValues = setBooleanProperty(this.useCustomValues, useCustomValues);
	}

	/** Pointer for drawing the mild outlier points */
	public SeriesPointer getMildOut() {
		if (mildOut == null) {
			mildOut = new SeriesPointer(chart, this);
		}
		return mildOut;
	}

	/** Pointer for drawing the extreme outlier points */
	public SeriesPointer getExtrOut() {
		if (extrOut == null) {
			extrOut = new SeriesPointer(chart, this);
		}
		return extrOut;
	}
}
