package com.talverex.teechart;

import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.LineCap;
import com.talverex.teechart.drawing.Point;

import java.util.Vector;

public class Zoom extends ZoomScroll
{
	private static final long serialVersionUID = 1L;
	
	private boolean allow = true;
	private boolean animated;
	private ChartBrush bBrush;
	private int animatedSteps = 8;
	private ZoomDirections direction = ZoomDirections.BOTH;
	private int mouseButton = 1;
	private int keyShift = 0;
	private int minPixels = 16;
	protected ChartPen pen;
	protected int zoomCounter = 0;
	protected boolean zoomed;
	private ZoomStyle style = ZoomStyle.INCHART;
	public double animatedFactor = 3.0;

	private boolean zoomHistory = false;	
	protected Vector<ZoomSnapshot> zoomAxesHist;
	
	private ZoomResetStyle _zoomResetStyle = ZoomResetStyle.DOUBLETAP;
	
	/**
	 * Appends the current min and max of the four standard axes to the history and bumps
	 * zoomCounter, so zoomCounter tracks the history size until setHistorySteps swaps the list.
	 * The order is Left, Top, Right, Bottom, and zoomBackOne reads the pairs back by these
	 * indices.
	 */
	public Vector<ZoomSnapshot> addZoomSnapshot()
	{
		ZoomSnapshot ss = new ZoomSnapshot();

		ss.AxesMinMax = new double[] { this.chart.getAxes().getLeft().getMinimum(), this.chart.getAxes().getLeft().getMaximum(),
									   this.chart.getAxes().getTop().getMinimum(), this.chart.getAxes().getTop().getMaximum(),
									   this.chart.getAxes().getRight().getMinimum(), this.chart.getAxes().getRight().getMaximum(),
									   this.chart.getAxes().getBottom().getMinimum(), this.chart.getAxes().getBottom().getMaximum() 
									 };

		// Only the custom axis count is stored, and CustomMinMax gets count*2 rows that are left
		// null, so custom axes are not restored from a snapshot.
		if (this.chart.getAxes().getCustom().size() > 0)
		{
			ss.CustomCount = this.chart.getAxes().getCustom().size();
			ss.CustomMinMax = new double[ss.CustomCount*2][];
		}

		if (this.zoomAxesHist == null)
			zoomAxesHist = new Vector<ZoomSnapshot>();

		this.zoomAxesHist.add(ss);
		this.zoomCounter++;

		return this.zoomAxesHist;
	}

	public void clearZoomHistory()
	{
		if (this.zoomAxesHist != null)
			this.zoomAxesHist.clear();
		
		this.zoomCounter = 0;
	}

	/**
	 * Throws if the history was never created; undo only calls this after checking for null.
	 */
	public Vector<ZoomSnapshot> removeZoomSnapshot()
	{
		if (this.zoomAxesHist.size() > 0)
		{
			this.zoomAxesHist.remove(this.zoomAxesHist.size() - 1);
			this.zoomCounter--;
		}
		
		return this.zoomAxesHist;
	}

	/**
	 * The last entry is the current view, so the one before it, size()-2, is the view to return
	 * to. Needs at least two snapshots; with fewer, get throws an index error.
	 */
	public void zoomBackOne()
	{
		ZoomSnapshot ss = this.zoomAxesHist.get(this.zoomAxesHist.size()-2);
		
		this.chart.getAxes().getLeft().setMinMax(ss.AxesMinMax[0], ss.AxesMinMax[1]);
		this.chart.getAxes().getTop().setMinMax(ss.AxesMinMax[2], ss.AxesMinMax[3]);
		this.chart.getAxes().getRight().setMinMax(ss.AxesMinMax[4], ss.AxesMinMax[5]);
		this.chart.getAxes().getBottom().setMinMax(ss.AxesMinMax[6], ss.AxesMinMax[7]);
	}

	/**
	 * Zoom reset options
	 * DOUBLETAP: double tap on the chart
	 * LONGPRESS: long press on the chart
	 */
	public enum ZoomResetStyle { DOUBLETAP, LONGPRESS }
	
	/**
	 * Zoom style options
	 * INCHART: carry out the zooming in-place, within the chart's dimensions
	 * FULLCHART: carry out the zooming utilizing the full chart's dimensions
	 * INCHART_MULTI: carry out the zooming in-place
	 */
	public enum ZoomStyle { INCHART, FULLCHART, INCHART_MULTI }

	/**
	 * Constructs a Zoom instance.
	 * @param ch the Chart object to create the Zoom instance
	 */
	public Zoom(IBaseChart ch)
	{
		super(ch);
	}

	/**
	 * If true, each zoom is stored in the zoom history so undo() can step back.
	 */
	public boolean getHistory()
	{
		return this.zoomHistory;
	}
	
	/**
	 * Turning history off also empties the list and resets zoomCounter, so a later re-enable
	 * starts from scratch.
	 */
	public void setHistory(boolean value)
	{
		this.zoomHistory = value;
		if (!this.zoomHistory)
			clearZoomHistory();
	}

	/**
	 * Creates the list on first access so callers never see null here.
	 */
	public Vector<ZoomSnapshot> getHistorySteps()
	{
		if (this.zoomAxesHist == null)
			this.zoomAxesHist = new Vector<ZoomSnapshot>();

		return this.zoomAxesHist;
	}
	

	public void setHistorySteps(Vector<ZoomSnapshot> value)
	{
		this.zoomAxesHist = value;
	}

	/**
	 * If false, prevents zooming to occur
	 */
	public boolean getAllow()
	{
		return this.allow;
	}
	
	public void setAllow( boolean value)
	{
		this.allow = value;
	}

	/**
	 * If true, a zoomIn operation is performed step by step, gradually zooming on every iteration
	 */
	public boolean getAnimated()
	{
		return this.animated;
	}
	
	public void setAnimated(boolean value)
	{
		this.animated = value;
	}

	/**
	 * Brush used to fill the zoom rectangle
	 */
	public ChartBrush getBrush()
	{
		if (this.bBrush == null)
			this.bBrush = new ChartBrush(this.chart, Color.WHITE, false);

		return this.bBrush;
	}

	/**
	 * If ZoomDirections.BOTH, normal Zooming using both Axis directions will take place
	 * If ZoomDirections.VERTICAL, Zooming will affect the vertical Left and Right Axes
	 * If ZoomDirections.HORIZONTAL, Zooming will affect the horizontal Top and Bottom Axes
	 */
	public ZoomDirections getDirection()
	{
		return this.direction;
	}
	
	public void setDirection(ZoomDirections value)
	{
		this.direction = value;
	}

	/**
	 * Steps used for animating the Zoom
	 * This value is used only when Animated is set to true
	 */
	public int getAnimatedSteps()
	{
		return this.animatedSteps;
	}
	
	public void setAnimatedSteps(int value)
	{
		this.animatedSteps = value;
	}

	/**
	 * Modifier key to begin zooming
	 */
	public int getKeyMask()
	{
		return this.keyShift;
	}
	
	public void setKeyMask(int value)
	{
		this.keyShift = value;
	}

	/**
	 * Set the minimal pixels that zoom has to have (in X or Y) to effectively do anything
	 */
	public int getMinPixels()
	{
		return this.minPixels;
	}
	
	public void setMinPixels(int value)
	{
		this.minPixels = value;
	}

	/**
	 * Specifies the mouse button used for zooming
	 */
	public int getMouseButton()
	{
		return this.mouseButton;
	}
	
	public void setMouseButton(int value)
	{
		this.mouseButton = value;
	}

	/**
	 * Zoom reset options
	 * DOUBLETAP: double tap on the chart
	 * LONGPRESS: long press on the chart
	 */
	public ZoomResetStyle getZoomReset ()
	{
		return _zoomResetStyle;
	}

	public void setZoomReset (ZoomResetStyle value)
	{
		_zoomResetStyle = value;
	}

	/**
	 * Pen used for drawing the rectangle
	 */
	public ChartPen getPen()
	{
		if (this.pen == null)
			this.pen = new ChartPen(this.chart, Color.BLACK, false, 1, LineCap.BEVEL, DashStyle.SOLID);

		return this.pen;
	}

	/**
	 * Calculates zoom points from a Rectangle without any user intervention.
	 * @param r input Rectangle
	 */
	public void zoomRect(Rectangle r)
	{
		this.x0 = r.getLeft();
		this.y0 = r.getTop();
		
		this.x1 = r.getRight();
		this.y1 = r.getBottom();
		
		calcZoomPoints();
	}
	
	/**
	 * Returns the zoom rectangle in screen coordinates, clipped to the chart bounds
	 * @return the rectangle in chart bounds
	 */
	public Rectangle ClipZoomReversibleRectangle()
	{
		Point origin = this.chart.getParent().pointToScreen(new Point(0, 0));

		Rectangle result = new Rectangle(origin.x + this.x0, origin.y + this.y0, this.x1 - this.x0, this.y1 - this.y0);
		this.chart.getGraphics3D().orientRectangle(result);

		Rectangle bounds = this.chart.getChartBounds();
		bounds.x = origin.x;
		bounds.y = origin.y;
		
		result.intersect(bounds);
		return result;
	}

	/**
	 * check() must run first so doZoom gets x0<=x1 and y0<=y1 whichever way the rectangle was
	 * dragged. With history on, the snapshot is taken after doZoom, so it holds the new scales.
	 */
	protected void calcZoomPoints()
	{
		check();
	
		this.chart.getAxes().doZoom(this.x0, this.y0, this.x1, this.y1);
		
		if (this.zoomHistory)
			addZoomSnapshot();
	}

	/**
	 * Draws the rectangle given by the x0, y0, x1 and y1 coordinates
	 */
	public void draw()
	{
		IGraphics3D g = this.chart.getGraphics3D();
		Rectangle r = new Rectangle(this.x0, this.y0, this.x1 - this.x0, this.y1 - this.y0);
		
		// The rectangle is built before this check, but nothing is drawn when the chart has no
		// parent.
		if (this.chart.getParent() == null)
			return;

		if (this.bBrush != null && this.bBrush.getVisible())
		{
			// A visible brush draws no rectangle here
		}
		else if (this.pen != null && this.pen.getVisible())
		{
			this.chart.invalidate();
			g.setPen(this.getPen());
			// The brush is hidden so rectangle() draws only the outline, then shown again so later
			// drawing still fills.
			g.getBrush().setVisible(false);
			g.rectangle(r);
			g.getBrush().setVisible(true);
		}
		else
		{
			this.chart.invalidate();
			// With no visible pen set, a dashed black 1-pixel outline is used.
			g.setPen(new ChartPen(this.chart, Color.BLACK, true, 1, LineCap.BEVEL, DashStyle.DASH));
			g.getBrush().setVisible(false);
			g.rectangle(r);
			g.getBrush().setVisible(true);
		}
	}

	/**
	 * set or gets the chart this instance belongs to
	 */
	public void setChart(IBaseChart value)
	{
		super.setChart(value);
		if (this.pen != null)
			this.pen.setChart(value);

		if (this.bBrush != null)
			this.bBrush.setChart(value);
	}

	/**
	 * Undoes the last zoom action. Without zoom history, the saved axis scales are restored.
	 * With zoom history, the zoom history is traversed one step back
	 */
	public void undo()
	{
		// With two or more snapshots the previous one is applied, then the current one is dropped.
		// With one or none, the saved axis scales are restored, and a lone snapshot is discarded.
		if (this.zoomHistory && this.zoomAxesHist != null && this.zoomAxesHist.size() > 1)
		{
			zoomBackOne();
			removeZoomSnapshot();
		}
		else
		{
			if (this.zoomHistory && this.zoomAxesHist != null && this.zoomAxesHist.size() == 1)
				removeZoomSnapshot();

			this.chart.restoreAxisScales();
		}

		// Always ends unzoomed, which notifies the parent through setZoomed.
		setZoomed(false);
	}

	/**
	 * answers True when zoom actions have been applied to the chart
	 * Setting it to false notifies the parent that the chart was unzoomed
	 */
	public boolean getZoomed()
	{
		return this.zoomed;
	}
	
	public void setZoomed(boolean value)
	{
		this.zoomed = value;

		// The parent is told only on the change to false, not on true.
		if (this.chart.getParent() != null && !this.zoomed)
			this.chart.getParent().doUnZoomed(this);
	}

	/**
	 * Widens or narrows the axis range symmetrically by factor times its span. Example: min 0, max
	 * 10, factor 0.2 gives diff -2, so the result is (-2, 12).
	 */
	private static Point.Double calcAxisScale(Axis a, double factor)
	{
		FloatRange range = new FloatRange();
		a.calcMinMax(range);
		double diff = (range.min - range.max) * factor;
		return new Point.Double(range.min + diff, range.max - diff);
	}

	/**
	 * Zooms all the Axes in the chart by a percentage
	 * @param percent Percent of increase or decease. 100 is the identity.
	 */
	public void zoomPercent(double percent)
	{
		// percent 100 gives quotient 0, leaving the range unchanged. 120 gives 0.2, which widens
		// each axis by 20% of its span on both ends. 80 narrows it the same way.
		double quotient = ((percent - 100) * 0.01);

		Point.Double minmaxL = calcAxisScale(this.chart.getAxes().getLeft(), quotient);
		Point.Double minmaxR = calcAxisScale(this.chart.getAxes().getRight(), quotient);
		Point.Double minmaxT = calcAxisScale(this.chart.getAxes().getTop(), quotient);
		Point.Double minmaxB = calcAxisScale(this.chart.getAxes().getBottom(), quotient);

		// The argument order is top, bottom, left, right, not the order the ranges were computed
		// in.
		this.chart.doZoom(minmaxT, minmaxB, minmaxL, minmaxR);
		this.invalidate();
	}

	/**
	 * depending on the enum value causes the next zoom operation to be scaled to the full chart dimensions of being done in-situ
	 */
	public ZoomStyle getZoomStyle()
	{
		return this.style;
	}
	
	public void setZoomStyle(ZoomStyle value)
	{
		this.style = value;
	}
}
