package com.talverex.teechart;

import android.graphics.Canvas;

import com.talverex.teechart.android.Graphics3DAndroid;
import com.talverex.teechart.axis.Axes;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.events.ChartPaintListener;
import com.talverex.teechart.events.EventListenerList;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.legend.Legend;
import com.talverex.teechart.styles.Margins;
import com.talverex.teechart.styles.MouseClicked;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.SeriesCollection;
import com.talverex.teechart.styles.SeriesEventStyle;
import com.talverex.teechart.styles.ValueList;
import com.talverex.teechart.tools.AxisBreaksTool;
import com.talverex.teechart.tools.Tool;
import com.talverex.teechart.tools.ToolsCollection;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * The chart model: axes, legend, titles, walls, series and tools, drawn by its parent view.
 * <p>
 * paint lays the chart out inside the rectangle it is given (the panel margins, then the titles,
 * the legend, the 3D depth and the axes' labels take their room, and what is left is the chart
 * rectangle) and draws, in this order: panel, titles, walls, axes (unless drawn in front), the
 * series, axes drawn in front, marks on top, legend and custom placed titles.
 */
public class Chart implements IBaseChart, Serializable {

	private static final long serialVersionUID = 1L;

	/** The ChartDrawEvent ids for "about to draw" and "has drawn". */
	public static final int BEFOREDRAW = 54874549;
	public static final int AFTERDRAW = 54874550;

	/** The ChartDrawEvent parts: the whole chart, and the series. */
	private static final int PARTCHART = 0;
	public static final int PARTSERIES = 3;

	/**
	 * Set by a series or tool that has handled the current mouse event, so the chart does no more
	 * with it.
	 */
	public transient boolean cancelMouse;

	private transient IChart parent;
	private transient IGraphics3D graphics3D;

	private Aspect aspect;
	private Panel panel;
	private Walls walls;
	private Axes axes;
	private Legend legend;
	private Title header;
	private Title subHeader;
	private Title footer;
	private Title subFooter;
	/**
	 * Written after the other parts (see writeObject): a series read back finds its axes there.
	 */
	private transient SeriesCollection series;
	private ToolsCollection tools;
	private Zoom zoom;
	private Scroll panning;
	private Page page;

	private Rectangle chartBounds = new Rectangle();
	private Rectangle chartRect = new Rectangle();
	private boolean customChartRect;

	private transient boolean autoRepaint = true;
	private transient boolean painting;
	private transient int maxZOrder;
	private transient ChartPen legendPen;
	private transient EventListenerList listenerList;

	/**
	 * The axis scales from before the first zoom or scroll, for restoreAxisScales: per axis its
	 * minimum, maximum, and whether each was automatic. Null while nothing is saved.
	 */
	private transient double[][] savedScales;

	/**
	 * The chart of the view parent; parent may be null for a chart that is only painted to
	 * images.
	 */
	public Chart(IChart parent) {
		this.parent = parent;

		// graphics3D is transient, so readResolve makes it again for a chart read back.
		graphics3D = new Graphics3DAndroid(this);

		aspect = new Aspect(this);
		panel = new Panel(this);
		walls = new Walls(this);
		axes = new Axes(this);
		legend = new Legend(this);
		series = new SeriesCollection(this);
		tools = new ToolsCollection(this);
		zoom = new Zoom(this);
		panning = new Scroll(this);
		page = new Page(this);

		header = new Title(this);
		subHeader = new Title(this);
		footer = new Title(this);
		// Footers are laid out from the bottom of the chart.
		footer.onTop = false;
		subFooter = new Title(this);
		subFooter.onTop = false;
	}

	/**
	 * A chart read from a stream has no graphics yet, and repaints as a new one does.
	 */
	private Object readResolve() {
		graphics3D = new Graphics3DAndroid(this);
		autoRepaint = true;
		return this;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// The series are written after the other fields, so readObject must read them after
		// defaultReadObject too.
		out.writeObject(series);
	}

	/**
	 * The axes, walls, titles and legend are read before the series, which join the chart again.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		series = (SeriesCollection) in.readObject();
		series.chart = this;

		// Each title read back is on top; the footers go below again.
		footer.onTop = false;
		subFooter.onTop = false;
	}

	public IChart getParent() {
		return parent;
	}

	public void setParent(IChart value) {
		parent = value;
	}

	public Aspect getAspect() {
		return aspect;
	}

	public Axes getAxes() {
		return axes;
	}

	public Legend getLegend() {
		return legend;
	}

	public Panel getPanel() {
		return panel;
	}

	public Walls getWalls() {
		return walls;
	}

	public Page getPage() {
		return page;
	}

	public Zoom getZoom() {
		return zoom;
	}

	public Scroll getPanning() {
		return panning;
	}

	public ToolsCollection getTools() {
		return tools;
	}

	/**
	 * The title above the chart.
	 */
	public Title getHeader() {
		return header;
	}

	/**
	 * The title under the header.
	 */
	public Title getSubHeader() {
		return subHeader;
	}

	/**
	 * The title at the bottom, over the sub footer.
	 */
	public Title getFooter() {
		return footer;
	}

	public Title getSubFooter() {
		return subFooter;
	}

	public AxisBreaksTool getToolCheckHidden() {
		for (int t = 0; t < tools.size(); t++) {
			Tool tool = tools.getTool(t);
			if (tool.getActive() && (tool instanceof AxisBreaksTool))
				return (AxisBreaksTool) tool;
		}
		return null;
	}

	// Drawing

	public IGraphics3D getGraphics3D() {
		return graphics3D;
	}

	public void setGraphics3D(IGraphics3D value) {
		graphics3D = value;
	}

	public void invalidate() {
		// Changes made while painting ask for no further repaint.
		if (autoRepaint && !painting && (parent != null))
			parent.doInvalidate();
	}

	/**
	 * When false, changes to the chart do not ask the parent to repaint.
	 */
	public boolean getAutoRepaint() {
		return autoRepaint;
	}

	public void setAutoRepaint(boolean value) {
		autoRepaint = value;
	}

	public Rectangle getChartRect() {
		return chartRect;
	}

	/**
	 * Keeps a copy of value.
	 */
	public void setChartRect(Rectangle value) {
		chartRect = value.copy();
	}

	public void setCustomChartRect(boolean value) {
		customChartRect = value;
		invalidate();
	}

	public Rectangle getChartBounds() {
		return chartBounds;
	}

	public Rectangle recalcWidthHeight(Rectangle r) {
		if (r.width < 0)
			r.width = 0;
		if (r.height < 0)
			r.height = 0;
		return r;
	}

	public int getWidth() {
		return chartBounds.width;
	}

	/**
	 * The width the chart is laid out in until it is painted in another size.
	 */
	public void setWidth(int value) {
		chartBounds.width = value;
	}

	public int getHeight() {
		return chartBounds.height;
	}

	public void setHeight(int value) {
		chartBounds.height = value;
	}

	public int getLeft() {
		return chartBounds.getLeft();
	}

	public int getRight() {
		return chartBounds.getRight();
	}

	public int getScreenWidth() {
		return chartBounds.width;
	}

	public int getScreenHeight() {
		return chartBounds.height;
	}

	public boolean getPrinting() {
		// The chart is painting with no graphics to draw on.
		return painting && (graphics3D.getGraphics() == null);
	}

	public boolean canClip() {
		// Clipping is used only in 2D or in orthogonal 3D.
		return !aspect.getView3D() || aspect.getOrthogonal();
	}

	/**
	 * True when the 3D view is turned so far (rotation between 90 and 270 degrees) that the chart
	 * is seen from behind.
	 */
	boolean isSeenFromBehind() {
		// For example, rotation 180 is seen from behind; 90 and 270 themselves are not.
		return aspect.getView3D() && !aspect.getOrthogonal() && (aspect.getRotation() > 90)
				&& (aspect.getRotation() < 270);
	}

	public boolean drawLeftWallFirst() {
		return isSeenFromBehind();
	}

	public boolean drawRightWallAfter() {
		return isSeenFromBehind();
	}

	public boolean drawBackWallAfter(int z) {
		return isSeenFromBehind() && (z > 0);
	}

	public MultiLine multiLineTextWidth(String text) {
		MultiLine result = new MultiLine();
		// Pattern.quote takes the separator literally. The limit -1 keeps trailing empty lines, so
		// text that ends with a separator counts one more line.
		String[] lines = text.split(Pattern.quote(Language.lineSeparator), -1);

		result.count = lines.length;
		for (int t = 0; t < lines.length; t++)
			result.width = Math.max(result.width, graphics3D.textWidth(lines[t]));

		return result;
	}

	/**
	 * The brush is changed before graphics takes it: a solid brush fills with color, a hatched
	 * one draws its lines in color over background.
	 */
	public void setBrushCanvas(Color color, ChartBrush brush, Color background) {
		if (brush.getSolid())
			brush.setColor(color);
		else {
			brush.setForegroundColor(color);
			brush.setColor(background);
		}
		graphics3D.setBrush(brush);
	}

	public void doChangedFont(ChartFont font) {
		invalidate();
	}

	public Image image(int width, int height) {
		Image result = new Image(width, height, (parent == null) ? null : parent.getControl());
		IGraphics3D old = graphics3D;

		Graphics3DAndroid g = new Graphics3DAndroid(this);
		g.setGraphics(new Canvas(result.bitmap));
		paint(g, new Rectangle(0, 0, width, height));

		// paint made g the chart's graphics; the graphics used before are put back.
		graphics3D = old;
		return result;
	}

	/**
	 * Always false: there is no designer for charts on Android.
	 */
	public boolean isDesignTime() {
		return false;
	}

	/**
	 * Adds a listener told before and after each paint.
	 */
	public void addChartPaintListener(ChartPaintListener l) {
		if (listenerList == null)
			listenerList = new EventListenerList();
		listenerList.add(ChartPaintListener.class, l);
	}

	private void fireChartPaint(int id) {
		if (listenerList == null)
			return;

		ChartDrawEvent e = new ChartDrawEvent(this, id, PARTCHART);
		Object[] listeners = listenerList.getListenerList();

		// Entries are pairs of class and listener, walked from the end, so the listener added last
		// is told first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == ChartPaintListener.class) {
				if (id == BEFOREDRAW)
					((ChartPaintListener) listeners[i + 1]).chartPainting(e);
				else
					((ChartPaintListener) listeners[i + 1]).chartPainted(e);
			}
	}

	private void fireToolsEvent(int id, int part) {
		ChartDrawEvent e = new ChartDrawEvent(this, id, part);

		for (int t = 0; t < tools.size(); t++) {
			Tool tool = tools.getTool(t);
			if (tool.getActive())
				tool.chartEvent(e);
		}
	}

	/**
	 * Lays the chart out in r and draws it with g, which becomes the chart's graphics.
	 */
	public void paint(IGraphics3D g, Rectangle r) {
		graphics3D = g;
		painting = true;

		try {
			fireChartPaint(BEFOREDRAW);
			internalPaint(g, r);
		} finally {
			// Cleared even when painting throws, so invalidate works again afterwards. AFTERDRAW
			// is sent only when the paint completed.
			painting = false;
		}

		fireChartPaint(AFTERDRAW);
	}

	private void internalPaint(IGraphics3D g, Rectangle r) {
		chartBounds = r.copy();

		// A surface that flips or scales by the chart's size learns it before the panel is drawn.
		g.initWindow(aspect, r, 0);

		Rectangle rect = panel.draw(g, r);

		rect = header.doDraw(g, rect, false);
		rect = subHeader.doDraw(g, rect, false);
		rect = subFooter.doDraw(g, rect, false);
		rect = footer.doDraw(g, rect, false);

		Rectangle legendRect = null;

		// Before the legend, which counts palette entries the series build here.
		for (int t = 0; t < series.size(); t++)
			if (series.getSeries(t).getActive())
				series.getSeries(t).doBeforeDrawChart();

		if (legend.getVisible()) {
			legendRect = rect.copy();

			// The legend lays itself out while it paints, so it is painted once with nothing
			// visible to learn its size, and painted for real after the series.
			g.clipRectangle(new Rectangle(r.x, r.y, 0, 0));
			legend.paint(g, legendRect.copy());
			g.unClip();

			// A legend with no items takes no room and is not painted again.
			if (legend.getLastValue() >= legend.getFirstValue())
				rect = legend.resizeChartRect(rect);
			else
				legendRect = null;
		}

		// This is a copy, so taking the 3D depth below leaves chartRect as it was.
		if (customChartRect)
			rect = chartRect.copy();

		// Each series in 3D takes the Z order after the highest so far, so the first one gets 0.
		maxZOrder = -1;
		for (int t = 0; t < series.size(); t++) {
			Series s = series.getSeries(t);
			if (s.getActive()) {
				s.calcZOrder();
			}
		}
		// With no active series maxZOrder stays -1. Clamping it to 0 keeps getSeriesWidth3D from
		// dividing by zero.
		maxZOrder = Math.max(maxZOrder, 0);

		if (aspect.getView3D()) {
			// The depth goes up and to the right, so the front plane gives up that room.
			int depth = (int) Math.round(aspect.getChart3DPercent() * 0.01 * Math.min(rect.width, rect.height));
			aspect.width3D = depth;
			rect.y += depth;
			rect.height -= depth;
			rect.width -= depth;
		} else
			aspect.width3D = 0;

		for (int t = 0; t < series.size(); t++)
			if (series.getSeries(t).getActive())
				series.getSeries(t).setZPositions();

		axes.calcRect(rect);
		applySeriesMargins();

		// A second call, now with the chart rectangle and the depth found above.
		g.initWindow(aspect, chartRect, aspect.width3D);

		// Walls frame the axes: series that use none (pies, polar styles) are drawn without them.
		boolean useAxis = series.activeUseAxis();

		// Seen from behind, the left wall is drawn before the other walls.
		if (useAxis && drawLeftWallFirst())
			walls.getLeft().paint(g, chartRect);

		if (useAxis)
			walls.paint(g, chartRect);

		if (axes.getDrawBehind())
			axes.draw();

		fireToolsEvent(BEFOREDRAW, PARTSERIES);
		drawSeries();
		fireToolsEvent(AFTERDRAW, PARTSERIES);

		if (!axes.getDrawBehind())
			axes.draw();

		if (useAxis && walls.getVisible() && aspect.getView3D()) {
			if (drawRightWallAfter() && walls.getRight().getVisible())
				walls.getRight().paint(g, chartRect);
			if (drawBackWallAfter(aspect.width3D) && walls.getBack().getVisible())
				walls.getBack().paint(g, chartRect);
		}

		for (int t = 0; t < series.size(); t++) {
			Series s = series.getSeries(t);
			if (s.getActive() && s.getMarks().getVisible() && s.getMarks().getOnTop())
				s.drawMarksSeries(s, false);
		}

		if (legendRect != null)
			legend.paint(g, legendRect);

		// true draws the custom placed titles over everything else. Each gets a copy so chartRect
		// is not changed.
		header.doDraw(g, chartRect.copy(), true);
		subHeader.doDraw(g, chartRect.copy(), true);
		subFooter.doDraw(g, chartRect.copy(), true);
		footer.doDraw(g, chartRect.copy(), true);

		if (zoom.getActive())
			zoom.draw();
	}

	/**
	 * Draws the active series from the back (highest Z order) to the front.
	 */
	private void drawSeries() {
		// Series that share a Z order are drawn in list order.
		for (int z = maxZOrder; z >= 0; z--)
			for (int t = 0; t < series.size(); t++) {
				Series s = series.getSeries(t);
				if (s.getActive() && (s.getZOrder() == z))
					s.drawSeries();
			}
	}

	/**
	 * Moves the ends of each shown axis in by the pixels its series need beside their points, so
	 * points and their pointers at the ends of the range are not cut.
	 */
	private void applySeriesMargins() {
		Margins m = new Margins();

		for (int a = 0; a < axes.getCount(); a++) {
			Axis axis = axes.getAxis(a);

			if (axis.getIsDepthAxis() || !axes.isShown(axis))
				continue;

			int low = 0;
			int high = 0;

			for (int t = 0; t < series.size(); t++) {
				Series s = series.getSeries(t);

				if (s.getActive() && s.associatedToAxis(axis)) {
					m.min = 0;
					m.max = 0;

					if (axis.getHorizontal())
						s.calcHorizMargins(m);
					else
						s.calcVerticalMargins(m);

					// The largest margin any series asks for is used; margins are not summed.
					low = Math.max(low, m.min);
					high = Math.max(high, m.max);
				}
			}

			// A vertical axis has its minimum at the bottom.
			if ((low != 0) || (high != 0)) {
				if (axis.getHorizontal())
					axis.adjustMaxMinRect(low, 0, high, 0);
				else
					axis.adjustMaxMinRect(0, high, 0, low);
			}
		}
	}

	// Series

	public SeriesCollection getSeries() {
		return series;
	}

	public Series getSeries(int index) {
		return series.getSeries(index);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public int addSeries(Series s) {
		series.add(s);
		return series.indexOf(s);
	}

	/**
	 * Takes s out of the list; the series itself still refers to the chart until it is given
	 * another.
	 */
	public void removeSeries(Series s) {
		series.remove(s);
	}

	public int getSeriesIndexOf(Series s) {
		return series.indexOf(s);
	}

	public void moveSeriesTo(Series s, int index) {
		series.moveTo(s, index);
	}

	/**
	 * Every change to a series or to the list is drawn: the legend and the axes depend on the
	 * series' titles, colors, activity and order.
	 */
	public void broadcastEvent(Series s, SeriesEventStyle event) {
		invalidate();
	}

	public Color freeSeriesColor(boolean checkBackground) {
		int count = series.size();

		// There are count + 1 candidate colors for count series, so one is free unless it matches
		// the panel color. In that case the fallback below is used.
		for (int t = 0; t <= count; t++) {
			Color c = graphics3D.getDefaultColor(t);

			if (!isSeriesColor(c) && !(checkBackground && sameColor(c, panel.getColor())))
				return c;
		}

		return graphics3D.getDefaultColor(count);
	}

	private boolean isSeriesColor(Color c) {
		for (int t = 0; t < series.size(); t++)
			if (sameColor(series.getSeries(t).getColor(), c))
				return true;
		return false;
	}

	private static boolean sameColor(Color a, Color b) {
		// Empty colors never match, not even each other.
		return !a.isEmpty() && !b.isEmpty() && (a.getRGB() == b.getRGB());
	}

	public int getMaxZOrder() {
		return maxZOrder;
	}

	public void setMaxZOrder(int value) {
		maxZOrder = value;
	}

	/**
	 * The chart's depth is shared by its Z orders.
	 */
	public int getSeriesWidth3D() {
		// For example, a depth of 45 with maxZOrder 2 gives each Z order 15 pixels.
		return aspect.getView3D() ? aspect.width3D / (maxZOrder + 1) : 0;
	}

	/**
	 * The depth runs at 45 degrees, so it goes up as far as it goes right.
	 */
	public int getSeriesHeight3D() {
		return getSeriesWidth3D();
	}

	public int getMaxValuesCount() {
		int result = 0;
		for (int t = 0; t < series.size(); t++)
			if (series.getSeries(t).getActive())
				result = Math.max(result, series.getSeries(t).getCount());
		return result;
	}

	public Series getFirstActiveSeries() {
		for (int t = 0; t < series.size(); t++)
			if (series.getSeries(t).getActive())
				return series.getSeries(t);
		return null;
	}

	public int countActiveSeries() {
		int result = 0;
		for (int t = 0; t < series.size(); t++)
			if (series.getSeries(t).getActive())
				result++;
		return result;
	}

	public int maxMarkWidth() {
		int result = 0;
		for (int t = 0; t < series.size(); t++)
			if (series.getSeries(t).getActive())
				result = Math.max(result, series.getSeries(t).maxMarkWidth());
		return result;
	}

	public int maxTextWidth() {
		int result = 0;
		for (int t = 0; t < series.size(); t++) {
			Series s = series.getSeries(t);
			if (s.getActive())
				for (int i = 0; i < s.getLabels().size(); i++)
					result = Math.max(result, multiLineTextWidth(s.getLabels().getString(i)).width);
		}
		return result;
	}

	// Axes

	/**
	 * With pages, a horizontal axis spans the x values of the current page's points only.
	 */
	public double internalMinMax(Axis axis, boolean isMin, boolean isX) {
		if (isX && (page.getMaxPointsPerPage() > 0))
			return pageMinMax(axis, isMin);
		return minMax(axis, isMin, isX);
	}

	private double pageMinMax(Axis axis, boolean isMin) {
		// Pages count from 1. For example, page 2 with 10 points per page covers indexes 10 to 19.
		int first = (page.getCurrent() - 1) * page.getMaxPointsPerPage();
		int last = first + page.getMaxPointsPerPage() - 1;
		boolean found = false;
		double result = 0;

		for (int t = 0; t < series.size(); t++) {
			Series s = series.getSeries(t);

			// Series with no point on this page are skipped; if none has one, the result is 0.
			if (s.getActive() && s.associatedToAxis(axis) && (s.getCount() > first)) {
				ValueList x = s.getXValues();
				// The last index is clamped for a series that ends partway through the page.
				double v = isMin ? x.value[first] : x.value[Math.min(last, s.getCount() - 1)];

				if (!found || (isMin ? v < result : v > result))
					result = v;
				found = true;
			}
		}

		return result;
	}

	/**
	 * The smallest or largest x (isX) or y value of the active series on axis, z for a depth
	 * axis; 0 when no such series has points.
	 */
	private double minMax(Axis axis, boolean isMin, boolean isX) {
		boolean found = false;
		double result = 0;

		for (int t = 0; t < series.size(); t++) {
			Series s = series.getSeries(t);

			if (s.getActive() && s.associatedToAxis(axis) && (s.getCount() > 0)) {
				double v;

				if (axis.getIsDepthAxis())
					v = isMin ? s.getMinZValue() : s.getMaxZValue();
				else if (isX)
					v = isMin ? s.getMinXValue() : s.getMaxXValue();
				else
					v = isMin ? s.getMinYValue() : s.getMaxYValue();

				if (!found || (isMin ? v < result : v > result))
					result = v;
				found = true;
			}
		}

		return result;
	}

	public double getMinXValue(Axis axis) {
		return minMax(axis, true, true);
	}

	public double getMaxXValue(Axis axis) {
		return minMax(axis, false, true);
	}

	public double getMinYValue(Axis axis) {
		return minMax(axis, true, false);
	}

	public double getMaxYValue(Axis axis) {
		return minMax(axis, false, false);
	}

	public boolean isAxisCustom(Axis axis) {
		return axes.getCustom().contains(axis);
	}

	public boolean isAxisVisible(Axis axis) {
		return axes.isShown(axis);
	}

	public void doZoom(Point.Double topMinMax, Point.Double bottomMinMax, Point.Double leftMinMax,
			Point.Double rightMinMax) {
		saveAxisScales();

		axes.getTop().setMinMax(topMinMax.x, topMinMax.y);
		axes.getBottom().setMinMax(bottomMinMax.x, bottomMinMax.y);
		axes.getLeft().setMinMax(leftMinMax.x, leftMinMax.y);
		axes.getRight().setMinMax(rightMinMax.x, rightMinMax.y);

		zoom.setZoomed(true);
		invalidate();
	}

	/**
	 * Keeps the axis scales before the first zoom or scroll changes them.
	 */
	private void saveAxisScales() {
		// Only the first zoom or scroll saves, so restoring goes back to the scales from before
		// all of them.
		if (savedScales != null)
			return;

		savedScales = new double[axes.getCount()][];

		for (int t = 0; t < savedScales.length; t++) {
			Axis a = axes.getAxis(t);
			// The automatic flags are kept as 1 or 0 in the same array.
			savedScales[t] = new double[] { a.getMinimum(), a.getMaximum(),
					a.getAutomaticMinimum() ? 1 : 0, a.getAutomaticMaximum() ? 1 : 0 };
		}
	}

	/**
	 * Axes added since the scales were saved are left as they are.
	 */
	public void restoreAxisScales() {
		if (savedScales == null)
			return;

		// The bound also covers axes removed since the save.
		for (int t = 0; t < Math.min(savedScales.length, axes.getCount()); t++) {
			Axis a = axes.getAxis(t);
			double[] s = savedScales[t];

			a.setMinMax(s[0], s[1]);
			a.setAutomaticMinimum(s[2] != 0);
			a.setAutomaticMaximum(s[3] != 0);
		}

		// Cleared so the next zoom or scroll saves again.
		savedScales = null;
		invalidate();
	}

	// Legend

	public Series seriesLegend(int index, boolean onlyActive) {
		int count = 0;

		for (int t = 0; t < series.size(); t++) {
			Series s = series.getSeries(t);

			// index counts only series shown in the legend, and only active ones when onlyActive
			// is true.
			if ((!onlyActive || s.getActive()) && s.getShowInLegend()) {
				if (count == index)
					return s;
				count++;
			}
		}

		return null;
	}

	public Series activeSeriesLegend(int index) {
		return seriesLegend(index, true);
	}

	public String getSeriesTitleLegend(int index, boolean onlyActive) {
		Series s = seriesLegend(index, onlyActive);
		return (s == null) ? "" : s.titleOrName();
	}

	public String formattedLegend(int index) {
		return legend.formattedLegend(index);
	}

	public String formattedValueLegend(Series s, int valueIndex) {
		return (s == null) ? "" : s.getLegendString(valueIndex, legend.getTextStyle());
	}

	public ChartPen getLegendPen() {
		return legendPen;
	}

	public void setLegendPen(ChartPen value) {
		legendPen = value;
	}

	// Mouse

	public void setCancelMouse(boolean value) {
		cancelMouse = value;
	}

	/**
	 * Handles a mouse or touch event: the tools first, then the series, the legend check boxes,
	 * zooming and scrolling, each unless an earlier one cancelled it. Returns the cursor asked
	 * for, cursor when none is.
	 */
	Cursor mouseEvent(FrameworkMouseEvent e, Cursor cursor) {
		// Reset for each event; a tool or series sets it to stop the rest.
		cancelMouse = false;
		Cursor result = cursor;

		for (int t = 0; (t < tools.size()) && !cancelMouse; t++) {
			Tool tool = tools.getTool(t);
			if (tool.getActive())
				result = tool.mouseEvent(e, result);
		}

		// Series are asked from the last in the list to the first.
		for (int t = series.size() - 1; (t >= 0) && !cancelMouse; t--) {
			Series s = series.getSeries(t);
			if (s.getActive())
				result = s.mouseEvent(e, result);
		}

		if (cancelMouse)
			return result;

		switch (e.getID()) {
		case FrameworkMouseEvent.PRESSED:
			mousePressed(e);
			break;

		case FrameworkMouseEvent.DRAGGED:
		case FrameworkMouseEvent.MOVED:
			result = mouseMoved(e, result);
			break;

		case FrameworkMouseEvent.RELEASED:
			mouseReleased(e);
			break;
		}

		return result;
	}

	private void mousePressed(FrameworkMouseEvent e) {
		if (legend.getVisible() && legend.doMouseDown(e.getPoint()))
			return;

		for (int t = series.size() - 1; t >= 0; t--) {
			Series s = series.getSeries(t);

			if (s.getActive()) {
				int index = s.clicked(e.x, e.y);

				if (index != -1) {
					if (e.getClickCount() > 1)
						s.doDoubleClick(index, e);
					else
						s.doClick(index, e);
					return;
				}
			}
		}

		// Zooming and scrolling start only inside the chart rectangle.
		if (!chartRect.contains(e.x, e.y))
			return;

		if (zoom.getAllow() && (e.getButton() == zoom.getMouseButton())) {
			zoom.activate(e.x, e.y);
		} else if ((panning.getAllow() != ScrollMode.NONE) && (e.getButton() == panning.getMouseButton())) {
			// The scales are saved before the first scroll moves them.
			saveAxisScales();
			panning.activate(e.x, e.y);
		}
	}

	private Cursor mouseMoved(FrameworkMouseEvent e, Cursor cursor) {
		if (zoom.getActive()) {
			// The zoom rectangle's moving corner stays inside the chart rectangle.
			zoom.x1 = Math.max(chartRect.x, Math.min(chartRect.getRight(), e.x));
			zoom.y1 = Math.max(chartRect.y, Math.min(chartRect.getBottom(), e.y));
			invalidate();
		} else if (panning.getActive()) {
			scrollAxes(panning.x0, panning.y0, e.x, e.y);
			// The start point moves along, so each move scrolls only by the step since the
			// previous one.
			panning.x0 = e.x;
			panning.y0 = e.y;
		} else {
			for (int t = series.size() - 1; t >= 0; t--) {
				Series s = series.getSeries(t);

				if (s.getActive()) {
					MouseClicked m = s.checkMouse(cursor, e.x, e.y);
					if (m.clicked)
						return m.cursor;
				}
			}
		}

		return cursor;
	}

	/**
	 * Dragging from the top left to the bottom right zooms into the dragged rectangle; dragging
	 * the other way undoes the zoom.
	 */
	private void mouseReleased(FrameworkMouseEvent e) {
		if (zoom.getActive()) {
			zoom.setActive(false);

			boolean horiz = zoom.getDirection() != ZoomDirections.VERTICAL;
			boolean vert = zoom.getDirection() != ZoomDirections.HORIZONTAL;
			int dx = zoom.x1 - zoom.x0;
			int dy = zoom.y1 - zoom.y0;

			// Dragging back along a direction the zoom uses undoes it; a vertical-only zoom
			// ignores dx, a horizontal-only one ignores dy.
			if ((horiz && (dx < 0)) || (vert && (dy < 0)))
				zoom.undo();
			else if ((!horiz || (dx >= zoom.getMinPixels())) && (!vert || (dy >= zoom.getMinPixels()))) {
				saveAxisScales();
				zoom.calcZoomPoints();
				zoom.setZoomed(true);
			}

			invalidate();
		}

		// Scrolling ends on every release, whether or not it was active.
		panning.setActive(false);
	}

	/**
	 * Moves the shown axes' scales so the values under x0, y0 come under x1, y1.
	 */
	private void scrollAxes(int x0, int y0, int x1, int y1) {
		ScrollMode allow = panning.getAllow();
		boolean horiz = (allow == ScrollMode.HORIZONTAL) || (allow == ScrollMode.BOTH);
		boolean vert = (allow == ScrollMode.VERTICAL) || (allow == ScrollMode.BOTH);

		for (int t = 0; t < axes.getCount(); t++) {
			Axis a = axes.getAxis(t);

			// An axis with no length in pixels cannot turn positions into values.
			if (a.getIsDepthAxis() || (a.iAxisSize <= 0) || !axes.isShown(a))
				continue;

			if (a.getHorizontal() ? horiz : vert) {
				int from = a.getHorizontal() ? x0 : y0;
				int to = a.getHorizontal() ? x1 : y1;
				// The difference is in axis units, so the value under the start point ends up
				// under the end point.
				a.scroll(a.calcPosPoint(from) - a.calcPosPoint(to), false);
			}
		}
	}
}
