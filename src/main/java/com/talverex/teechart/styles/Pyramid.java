package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

/**
 * Series to draw a pyramid.
 * <p>
 * Series to draw 3D pyramids. A pyramid is a chart style made up out of
 * truncated pyramids for each series point. The Pyramid style is good to
 * represent Product A is two times bigger than Product B. Pyramid points
 * (slices) cannot have margins between them.
 */
public class Pyramid extends Series {
	private static final long serialVersionUID = 1L;

	private int size = 50;

	/**
	 * The ChartPen applied to the Pyramid.
	 */
	private ChartPen pen;

	/**
	 * Constructs a Pyramid with a parent object inside a chart.
	 * @param iChart  The parent IBaseChart this Pyramid is included in.
	 */
	public Pyramid(IBaseChart iChart) {
		super(iChart);

		calcVisiblePoints = false;
		setColorEach(true);
	}

	public Pyramid() {
		this(null);
	}

	/**
	 * Gets the percent size of the pyramid, regarding to the usable space.
	 * @return the percent of usable space
	 */
	public int getSizePercent() {
		return size;
	}

	/**
	 * Sets the percent size of the pyramid, regarding to the usable space.
	 * @param value the percent of usable space
	 */
	public void setSizePercent(int value) {
		size = setIntegerProperty(size, value);
	}

	/**
	 * Gets the pen used to draw the pyramid's border. 
	 * @return a ChartPen instance, Pyramid's border
	 */
	public ChartPen getPen() {
		if (pen == null) {
			pen = new ChartPen(chart, Color.BLACK);
		}

		return pen;
	}

	@Override
	public ChartBrush getBrush() {
		return bBrush;
	}
	
	// Returns the sum of values from 0 to index (inclusive)
	private double acumUpTo(int index) {
		double sum = 0.0;
		for (int t = 0; t <= index; t++) {
			// Index -1 gives 0, which drawValue relies on for the first slice. Indexes past the
			// value count throw.
			sum += mandatory.value[t];
		}
		return sum;
	}

	@Override
	public void calcHorizMargins(Margins m) {
		m.min = 20;
		m.max = 20;
	}

	@Override
    protected void drawMark(int valueIndex, String text, SeriesMarksPosition mp) {
		// Marks are placed at the top of their slice, the running total up to and including this
		// value, not at the raw value.
		mp.leftTop.y = getVertAxis().calcPosValue(acumUpTo(valueIndex));
		super.drawMark(valueIndex, text, mp);
    }

	@Override
	public void drawValue(int valueIndex) {
		if (!isNull(valueIndex)) {
			chart.setBrushCanvas(getValueColor(valueIndex), getBrush(), getBrush().getColor());
			chart.getGraphics3D().setPen(getPen());

			// get the accumulated up to valueIndex
			double acum=acumUpTo(valueIndex-1);
			
			// the higher the accum is, smaller accumUp  is
			double accumUp = 100.0 - acum * 100.0 / getMandatory().getTotal();
			
			double x = getHorizAxis().calcPosValue(this.getMinXValue());
			
			// Half the horizontal extent in pixels. For example, 50 percent of a 400 pixel axis
			// gives 100.
			double maxHalfWidth = Utils.round(getSizePercent()*getHorizAxis().iAxisSize*0.005);
			
			// Half-width of the slice base, shrinking as the accumulated share grows.
			int halfWidth = Utils.round(accumUp * maxHalfWidth * 0.01);
			Rectangle r = new Rectangle();
			r.x = (int) x - halfWidth;
			r.width = halfWidth * 2;
			
			double acumDown = 100.0 - accumUp;
			int zz1, zz2;
			
			if (acumDown>0) {
				// Depth inset at the base, proportional to the share already used, so the pyramid
				// narrows in Z as in X.
				zz1 = Utils.round(acumDown * (getEndZ() - getStartZ()) * 0.005);
			} else {
				zz1=0;
			}
			
			// Height is computed as the base pixel minus the top pixel, so the vertical axis
			// values must be the accumulated sums.
			r.height = getVertAxis().calcPosValue(acum);
			acum += mandatory.value[valueIndex];
			r.y = getVertAxis().calcPosValue(acum);
			r.height -= r.y;
			
			double dnext = 100.0 - acum * 100.0 / mandatory.getTotal();
			if (dnext < 100)
				zz2 = Utils.round((getEndZ() - getStartZ()) * dnext * 0.005);
			else
				zz2 = 0;

			IGraphics3D g3d = chart.getGraphics3D();
			// Reused for the half-width at the top of the slice, after dnext replaced the base
			// percentage.
			halfWidth = Utils.round(dnext * maxHalfWidth * 0.01);
			g3d.pyramidTrunc(r, getStartZ()+zz1, getEndZ()-zz1, halfWidth, zz2);
		}
	}

	@Override
	public boolean drawValuesForward() {
		// Drawing order follows the vertical axis direction, so lower slices are painted before
		// the ones stacked over them.
		return !getVertAxis().getInverted();
	}

	@Override
	public double getMinYValue() {
		return 0;
	}

	@Override
	public double getMaxXValue() {
		return getMinXValue();
	}

	@Override
	public double getMaxYValue() {
		// The Y range spans 0 to the absolute total, because slices are stacked cumulatively.
		return mandatory.getTotalABS();
	}

	@Override
	public double getMinXValue() {
		// Each pyramid sits at its own series index on the X axis, with zero X width.
		return chart.getSeriesIndexOf(this);
	}

	@Override
	public String getDescription() {
		return Language.getString("GalleryPyramid"); //$NON-NLS-1$
	}

}
