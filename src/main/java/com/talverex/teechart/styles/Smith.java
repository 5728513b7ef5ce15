/*
 * Draws a Smith chart series. Each point's X value (resistance) and Y value (reactance) is treated
 * as a normalized impedance z = x + iy. zToPos maps it onto the disc of reflection coefficients
 * (z-1)/(z+1), scaled to the circle radii. Before values are drawn, doBeforeDrawValues lets only
 * the first active Smith series in the chart shrink the chart rectangle for labels and paint the
 * background disc and grid, whose pens and label visibility come from the horizontal and vertical
 * axes. draw then joins points through drawValue, which carries the previous pixel in oldX/oldY,
 * and overlays pointers, which clicked also hit-tests.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.GridPen;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

public class Smith extends Circular {
	private static final long serialVersionUID = 1L;
	/**
	 * Reactance values at which grid arcs are drawn; each nonzero value yields a positive and a
	 * mirrored negative arc.
	 */
	private static final double[] DEFAULTX; 
	/**
	 * Resistance values at which grid circles are drawn; 0 gives the full outer circle.
	 */
	private static final double[] DEFAULTR;
	/**
	 * Last pixel emitted by drawValue, only meaningful across consecutive drawValue calls within
	 * one pass.
	 */
	private transient int oldX, oldY;
		
	// 	Properties
	private ChartPen pen;
	private SeriesPointer pointer;
	private ChartPen circlePen;
	private String imagSymbol;

	static {
	    DEFAULTX = new double[] { 0, 0.1, 0.3, 0.5, 0.8, 1, 1.5, 2, 3, 5, 7, 10 };
	    DEFAULTR =  new double[]{ 0, 0.2, 0.5, 1, 2, 5, 10 };
	}

	public Smith() {
		this(null);
	}
	
	public Smith(IBaseChart c) {
		super(c);
		getXValues().name = Language.getString("SmithResistance");
		// Order NONE leaves points in insertion order instead of sorting by resistance, so
		// drawValue joins them as added.
		getXValues().setOrder( ValueListOrder.NONE);
		getYValues().name = Language.getString("SmithReactance");
		
		pointer = new SeriesPointer(chart, this);
		circlePen = new ChartPen(Color.BLACK);
		imagSymbol = "i";
		
		// An empty back colour makes drawCircle leave the disc unfilled unless a gradient is set.
		setCircleBackColor(Color.EMPTY);
		iAdjustCircleForMarks = false;
	}
	
	public ChartPen getPen() {
		if (pen==null)
			pen = new ChartPen(chart);
		return pen;
	}
	
	public SeriesPointer getPointer() {
		if (pointer==null)
			pointer = 	new SeriesPointer(chart, this);
		return pointer;
	}
	
	public String getImagSymbol() {
		return imagSymbol;
	}
	
	public void setImagSymbol(String value) {
		imagSymbol = setStringProperty(imagSymbol, value);
	}
	
	@Override
	public ChartBrush getBrush() {
		return bBrush;
	}
	
	@Override
	protected void addSampleValues(int numValues) {
		// Adds numValues+1 points because t runs to Max inclusive; resistance rises linearly from
		// 0 to 6.5 (Max=10, t=5 gives 3.25) while reactance is (3.8 + t*random)/Max.
		int Max = numValues;
		SeriesRandom r = randomBounds(numValues);
		for (int t = 0; t <=Max; t++)
			add(6.5*t/(double)Max, (3.8+t*r.Random())/Max);
	}
	
	/**
	 * Reactance arcs reuse the vertical axis grid pen, labels and font, while resistance circles
	 * reuse those of the horizontal axis.
	 */
	public GridPen getCCirclePen() {
		return getVertAxis().getGrid();
	}
	
	public GridPen getRCirclePen() {
		return getHorizAxis().getGrid();
	}
	
	public ChartPen getCirclePen() {
		if (circlePen==null) {
			circlePen = new ChartPen(chart);
		}
		return circlePen;		
	}
	
	public boolean getCLabels() {
		return getVertAxis().getLabels().getVisible();
	}
	
	public void setCLabels(boolean value) {
		getVertAxis().getLabels().setVisible(value);
	}
	
	public boolean getRLabels() {
		return getHorizAxis().getLabels().getVisible();
	}
	
	public void setRLabels(boolean value) {
		getHorizAxis().getLabels().setVisible(value);
	}
		
	private void drawXCircleGrid() {
		chart.getGraphics3D().setPen(getCCirclePen());
		for (int t = 0; t < DEFAULTX.length; t++) {
			drawXCircle(DEFAULTX[t], getMiddleZ(), getCLabels());
		}
	}

	private void drawRCircleGrid() {
		chart.getGraphics3D().setPen(getRCirclePen());
		for (int t = 0; t < DEFAULTR.length; t++) {
			drawRCircle(DEFAULTR[t], getMiddleZ(), getRLabels());
		}
	}

	/**
	 * The clip is cleared between the two grids so the resistance circles and their labels are not
	 * cut by the disc clip used for reactance arcs.
	 */
	private void drawAxis() {
		if (getVertAxis().getVisible()) drawXCircleGrid();
		chart.getGraphics3D().unClip();
		
		if (getHorizAxis().getVisible()) drawRCircleGrid();
	}
	
	private void drawCircle() {
		
		IGraphics3D g = chart.getGraphics3D();
		// With no back colour and no gradient the disc is only outlined; otherwise it is filled
		// solid with the computed colour and the gradient.
		if (getCircleBackColor().isEmpty() && calcCircleGradient() == null) {
			g.getBrush().setVisible(false);
		} else {
			g.getBrush().setVisible(true);
			g.getBrush().setSolid(true);
			g.getBrush().setColor(calcCircleBackColor());
			g.getBrush().setGradient(getCircleGradient());
		}
		int rx = getCircleWidth() / 2;
		int ry = getCircleHeight() / 2;
		
		g.setPen(getCirclePen());
		g.ellipse(getCircleXCenter() - rx,
				getCircleYCenter() - ry,
				getCircleXCenter() + rx,
				getCircleYCenter() + ry, getEndZ());
	}
	
	@Override
	protected void doBeforeDrawValues() {
		// First pass: only the first active Smith series in chart order reserves label room,
		// shrinking the chart rectangle by the width of "360" horizontally and by the font height
		// minus 2 vertically; it runs before the base call so that call sees the reduced
		// rectangle.
		int smithcounter = 0; 
		for (int t = 0; t < chart.getSeriesCount(); t++)
		{
			final ISeries s = chart.getSeries(t);
			if (s.getActive() && (s instanceof Smith))
			{
				if (s == this)
				{
					if ((smithcounter == 0) && getCLabels()) 
					{
						final Rectangle rect = chart.getChartRect();
						rect.grow(-chart.getGraphics3D().textWidth("360"),
								-chart.getGraphics3D().getFontHeight() + 2);
						chart.setChartRect(rect);
					}
					break;
				}
				smithcounter++;
			}
		}
		
		super.doBeforeDrawValues();
		
		// Second pass: again only the first active Smith series paints the shared disc and, when
		// axes are visible and drawn behind, the grid, so several Smith series share one
		// background.
		smithcounter = 0; 
		for (int t = 0; t < chart.getSeriesCount(); t++)
		{
	        final ISeries s = chart.getSeries(t);
			if (s.getActive() && (s instanceof Smith))
			{
				if (s == this)
				{
					if (smithcounter == 0)
					{
						drawCircle();
						if ((chart.getAxes().getVisible()) && (chart.getAxes().getDrawBehind()))
							drawAxis();
					}
					break;
				}
				smithcounter++;
			}
		}
	}

	protected void draw() {
		super.draw();
		if (pointer.getVisible()) {
			for (int t = firstVisible; t <= lastVisible; t++) {
				final Color c = getValueColor(t);
				pointer.prepareCanvas(chart.getGraphics3D(), c);
				pointer.draw(calcXPos(t), calcYPos(t), c);
			}
		}
	}

	public void drawValue(int t) {
		// Must be called in index order from firstVisible: the first point starts the path, and
		// later points extend it only when their pixel differs from oldX/oldY, so coincident
		// points add no zero-length segment.
		final Point p = zToPos(vxValues.getValue(t), vyValues.getValue(t));
		linePrepareCanvas(t);
		if (t == firstVisible) {
			chart.getGraphics3D().moveTo(p, getStartZ());
		} else if ((p.x != oldX) || (p.y != oldY)) {
			chart.getGraphics3D().lineTo(p, getStartZ());
		}
		oldX = p.x;
		oldY = p.y;
	}
	
	private String getXCircleLabel(double value) {
		return new Double(value).toString() + imagSymbol;
	}
	
	
	private void linePrepareCanvas(int ValueIndex) {
		final IGraphics3D g = chart.getGraphics3D();
		if (getPen().getVisible()) {
			g.setPen(getPen());
			// Index -1 takes the series colour instead of a per-point colour.
			g.getPen().setColor((ValueIndex == -1) ? getColor()
					: getValueColor(ValueIndex));
		} else
			g.getPen().setVisible(false);
	}

	public void prepareForGallery(boolean isEnabled) {
		super.prepareForGallery(isEnabled);
		chart.getAspect().setChart3DPercent(5);
		chart.getAxes().getRight().getLabels().setVisible(false);
		chart.getAxes().getTop().getLabels().setVisible(false);
		chart.getAspect().setOrthogonal(false);
		chart.getAspect().setElevation(360);
		chart.getAspect().setZoom(90);
	}
	
	public void setChart(IBaseChart c) {
		super.setChart(c);
		if (pointer != null)
			pointer.setChart(c);
		// At design time the chart is switched to 2D.
		if (chart != null && chart.isDesignTime())
			chart.getAspect().setView3D(false);
	}
	
	public int calcXPos(int ValueIndex) {
		return zToPos(vxValues.getValue(ValueIndex), vyValues.getValue(ValueIndex)).x;
	}
	
	public int calcYPos(int ValueIndex) {
		return zToPos(vxValues.getValue(ValueIndex), vyValues.getValue(ValueIndex)).y;
	}

	public int clicked(int x, int y) {
		if (chart != null) {
			// Click coordinates are first mapped into the series' start Z plane; if the base test
			// finds nothing, the first visible point whose pointer box (within horizontal and
			// vertical size of its centre) holds the click is returned.
			final Point p = chart.getGraphics3D().calculate2DPosition(x, y, getStartZ());
			x = p.x;
			y = p.y;
		}

		int result = super.clicked(x, y);
		if (result == -1) {
			if ((firstVisible > -1) && (lastVisible > -1)) {
				if (pointer.getVisible()) {
					for (int t = firstVisible; t <= lastVisible; t++) {
						if ((Math.abs(calcXPos(t) - x) < pointer.getHorizSize())
								&& (Math.abs(calcYPos(t) - y) < pointer.getVertSize())) {
							return t;
						}
					}
				}
			}
		}
		return result;
	}

	
	private void drawRCircleLabel(double aValue, int x, int y) {
		if (getHorizAxis().getVisible()) {
			chart.getGraphics3D().setFont(getRLabelsFont());
			chart.getGraphics3D().setTextAlign(StringAlignment.CENTER);
			chart.getGraphics3D().textOut(x, y, getEndZ(), new Double(aValue).toString());
		}
	}
	
	private void drawRCircle(double aValue, int z, boolean doLabel) {
		// -1 is skipped because r = 1/(aValue+1) would divide by zero.
		if (aValue == -1) return;
		
		// A resistance circle has 1/(R+1) of the disc radius and touches the right edge, so its
		// box spans from right minus the diameter to right; R=1 spans centre to right edge, R=0
		// the whole disc.
		final double r = 1 / (aValue + 1);
		final int rx = Utils.round(getXRadius() * r);
		final int ry = Utils.round(getYRadius() * r);
		
		IGraphics3D g = chart.getGraphics3D();
		g.ellipse(getCircleRect().getRight() - (rx * 2), getCircleYCenter() - ry,
					getCircleRect().getRight(), getCircleYCenter() + ry, z);
		
		// The label sits at the circle's leftmost point on the centre line.
		if (doLabel)
			drawRCircleLabel(aValue, getCircleRect().getRight() - (rx * 2), getCircleYCenter());
	}
	
	public ChartFont getCLabelsFont() {
		return getVertAxis().getLabels().getFont();
	}
	
	public ChartFont getRLabelsFont() {
		return getHorizAxis().getLabels().getFont();
	}
	
	private void drawXCircleLabel(double aValue, int x, int y) {
		if (getVertAxis().getVisible()) {
			chart.getGraphics3D().setFont(getCLabelsFont());
			int height = chart.getGraphics3D().getFontHeight();
			String s = getXCircleLabel(aValue);

			// The angle from pointToAngle is converted from radians to degrees and brought below
			// 360.
			double a = pointToAngle(x, y) * 57.29577;
			if (a >= 360)
				a -= 360;

			// Vertically the label is centred on the point at exactly 0 and 180 degrees, raised a
			// full line for angles strictly between them, and left unchanged otherwise.
			if ((a == 0) || (a == 180)) {
				y -= height / 2;
			} else if ((a > 0) && (a < 180)) {
				y -= height;
			}

			// Horizontally it is centred at 90 and 270 degrees, right-aligned (FAR) between them
			// and left-aligned (NEAR) otherwise.
			if ((a == 90) || (a == 270)) {
				chart.getGraphics3D().setTextAlign(	StringAlignment.CENTER);
			} else {
				chart.getGraphics3D().setTextAlign( (a > 90 && a < 270) ? StringAlignment.FAR
						: StringAlignment.NEAR);
			}

			// height is reused as half the width of "0", moving 0-degree labels right and
			// 180-degree labels left by that amount.
			height = chart.getGraphics3D().textWidth("0") / 2;
			if (a == 0)
				x += height;
			else if (a == 180)
				x -= height;
			chart.getGraphics3D().textOut(x, y, getEndZ(), s);
		}
	}
	
	private void drawXCircle(double value, int z, boolean draw_labels)
	{
		final Point a = new Point(), b = new Point();
		
		// A reactance X gives an arc of radius 1/X of the disc, centred one radius above the right
		// edge (and mirrored below); X=1 gives a box from right-rx to right+rx, spanning
		// centre-2ry to centre vertically.
		if (value != 0) {
			final double s1 = 1 / value;
			Point p = zToPos(0, value);
			
			// Labels go at zToPos(0, ±X), where the arc meets the outer circle.
			if (draw_labels) {
				drawXCircleLabel(value, p.x, p.y);
			}

			p = zToPos(100, value);
			final int rx = Utils.round(getXRadius() * s1);
			final int ry = Utils.round(getYRadius() * s1);
			a.x = getCircleRect().getRight() - rx;
			b.x = getCircleRect().getRight() + rx;
			b.y = getCircleYCenter() - (ry * 2);
			a.y = getCircleYCenter();
			// Arcs are clipped to the disc and drawn only in 2D or orthogonal 3D.
			chart.getGraphics3D().clipEllipse(getCircleRect());
			
			if (!chart.getAspect().getView3D() || chart.getAspect().getOrthogonal())
				chart.getGraphics3D().arc(a.x, b.y, b.x, a.y, 0, 360);

			p = zToPos(0, -value);
			if (!chart.getAspect().getView3D() || chart.getAspect().getOrthogonal())
				chart.getGraphics3D().arc(a.x, b.y + (ry * 2), b.x, a.y + (ry * 2), 0, 360);
			
			chart.getGraphics3D().unClip();
			if (draw_labels) {
				drawXCircleLabel(-value, p.x, p.y);
			}
		} else {
			// Zero reactance is the horizontal diameter, drawn as a line and labelled at the left
			// edge.
			a.x = getCircleRect().x;
			b.x = getCircleRect().getRight();
			a.y = getCircleYCenter();
			chart.getGraphics3D().line(a.x, a.y, b.x, a.y, getMiddleZ());
			
			if (draw_labels)
				drawXCircleLabel(0, a.x, a.y);
		}
	}
	
	/**
	 * Inverse of zToPos: normalizes the pixel offset from the centre to a reflection coefficient
	 * (xx, yy) and returns (1+Γ)/(1-Γ) as resistance and reactance.
	 */
	private Point.Double posToZ(int x, int y)
	{
		final int Xc = x - getCircleXCenter();	// Xc: Position from CircleXCentre
		final int Yc = getCircleYCenter() - y;

		final double xx = Xc / getXRadius();
		final double yy = Yc / getYRadius();
		final double aa = xx * xx + yy * yy;
		final double zz = 1 / (aa - (2 * xx) + 1);
		return new Point.Double((1 - aa) * zz, zz * (2 * yy));
	}
	
	/**
	 * Maps z = x + iy to Γ with real part (x²+y²-1)/((x+1)²+y²) and imaginary part 2y/((x+1)²+y²),
	 * scaled by the radii with screen Y inverted; z=1 lands on the centre, z=0 on the left edge,
	 * and large x near the right edge.
	 */
	private Point zToPos(double x, double y) {
		final double aa = x * x + y * y;
		final double zz = 1 / (aa + (2 * x) + 1);
		final int xc = getCircleXCenter() + Utils.round((aa - 1) * zz * getXRadius());
		final int yc = getCircleYCenter() - Utils.round(y * 2 * zz * getYRadius());
		return new Point(xc, yc);
	}
	
	public String getDescription() {
		return Language.getString("GallerySmith");
	}

}
