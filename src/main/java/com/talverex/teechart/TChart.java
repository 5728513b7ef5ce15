package com.talverex.teechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talverex.teechart.axis.Axes;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.AxisLabelResolver;
import com.talverex.teechart.events.ChartPaintListener;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.events.LegendResolver;
import com.talverex.teechart.imports.XMLImport;
import com.talverex.teechart.legend.Legend;
import com.talverex.teechart.legend.LegendItemCoordinates;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.SeriesCollection;

import java.io.IOException;
import java.io.InputStream;

/**
 * The Android view that shows a chart. It holds the chart model and draws it.
 * <p>
 * Touches reach the chart as mouse events of the first button: a finger put down is a press,
 * moved a drag, lifted a release; a second touch soon after the first counts as a double click.
 */
public class TChart extends View implements IChart {

	protected Chart chart;

	private AxisLabelResolver axisLabelResolver;
	private LegendResolver legendResolver;

	/**
	 * Replaced by the cursor the chart returns for each press, release, move or drag.
	 */
	private Cursor cursor = Cursor.DEFAULT;
	private long lastDown;
	private int clickCount;

	public TChart(Context context) {
		super(context);
		// The chart gets this view as its parent from the start.
		chart = new Chart(this);
	}

	public Chart getChart() {
		return chart;
	}

	/**
	 * Shows value instead of the chart shown so far.
	 */
	public void setChart(Chart value) {
		chart = value;
		// The new chart is told its parent before the repaint, so it draws into this view.
		chart.setParent(this);
		invalidate();
	}

	public Aspect getAspect() {
		return chart.getAspect();
	}

	public Axes getAxes() {
		return chart.getAxes();
	}

	public Legend getLegend() {
		return chart.getLegend();
	}

	public Panel getPanel() {
		return chart.getPanel();
	}

	public Walls getWalls() {
		return chart.getWalls();
	}

	public Zoom getZoom() {
		return chart.getZoom();
	}

	public Scroll getPanning() {
		return chart.getPanning();
	}

	public Title getHeader() {
		return chart.getHeader();
	}

	public Title getSubHeader() {
		return chart.getSubHeader();
	}

	public Title getFooter() {
		return chart.getFooter();
	}

	public Title getSubFooter() {
		return chart.getSubFooter();
	}

	public IGraphics3D getGraphics3D() {
		return chart.getGraphics3D();
	}

	public SeriesCollection getSeries() {
		return chart.getSeries();
	}

	public Series getSeries(int index) {
		return chart.getSeries(index);
	}

	/**
	 * Adds s to the chart, unless it is there already.
	 */
	public void addSeries(Series s) {
		chart.addSeries(s);
	}

	/**
	 * The size the chart is laid out in while it is painted by another chart rather than shown
	 * by this view.
	 */
	public void setWidth(int value) {
		chart.setWidth(value);
	}

	public void setHeight(int value) {
		chart.setHeight(value);
	}

	public void addChartPaintListener(ChartPaintListener l) {
		chart.addChartPaintListener(l);
	}

	/**
	 * Sets the view's background behind the chart's panel: value's color, or none for an empty
	 * or transparent color.
	 */
	public void setBackground(Color value) {
		// A null background removes the view's drawable, so whatever lies behind the view shows
		// around the panel.
		setBackground((value.isEmpty() || value.isNull()) ? null : new ColorDrawable(value.getRGB()));
	}

	/**
	 * The cursor the chart's series and tools asked for at the last mouse event.
	 */
	public Cursor getTeeCursor() {
		return cursor;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		IGraphics3D g = chart.getGraphics3D();
		// The graphics are pointed at this call's canvas before painting, as the canvas may differ
		// between calls.
		g.setGraphics(canvas);

		// Parts that save the surface before clipping leave that save behind; it ends with the paint.
		int count = canvas.save();
		// The chart is laid out inside the view's padding: a 400-pixel-wide view with 10 pixels of
		// padding on each side paints 380 wide.
		chart.paint(g, new Rectangle(getPaddingLeft(), getPaddingTop(),
				getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()));
		canvas.restoreToCount(count);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int x = Math.round(event.getX());
		int y = Math.round(event.getY());

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			long now = event.getEventTime();
			// A press within the double-tap timeout of the previous press raises the click count;
			// a later press starts again at 1. The time runs from press to press, not from the
			// release.
			clickCount = (now - lastDown <= ViewConfiguration.getDoubleTapTimeout()) ? clickCount + 1 : 1;
			lastDown = now;
			processMouseEvent(new FrameworkMouseEvent(FrameworkMouseEvent.PRESSED, x, y, 1, clickCount));
			// Android sends the moves and the release that follow only to a view that returns true
			// for the press.
			return true;

		case MotionEvent.ACTION_MOVE:
			processMouseMotionEvent(new FrameworkMouseEvent(FrameworkMouseEvent.DRAGGED, x, y, 1, clickCount));
			return true;

		case MotionEvent.ACTION_UP:
		// A cancelled gesture is sent as a release, so a drag the chart began is ended.
		case MotionEvent.ACTION_CANCEL:
			processMouseEvent(new FrameworkMouseEvent(FrameworkMouseEvent.RELEASED, x, y, 1, clickCount));
			return true;

		default:
			// Further fingers and any other actions go to View and never reach the chart.
			return super.onTouchEvent(event);
		}
	}

	/**
	 * A mouse moving over the view without a button pressed.
	 */
	public boolean onHoverEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE) {
			processMouseMotionEvent(new FrameworkMouseEvent(FrameworkMouseEvent.MOVED,
					Math.round(event.getX()), Math.round(event.getY()), 0, 0));
			return true;
		}
		return super.onHoverEvent(event);
	}

	/**
	 * Hands presses and releases to the chart; other events are left to
	 * processMouseMotionEvent.
	 */
	protected void processMouseEvent(FrameworkMouseEvent e) {
		if ((e.getID() == FrameworkMouseEvent.PRESSED) || (e.getID() == FrameworkMouseEvent.RELEASED))
			cursor = chart.mouseEvent(e, cursor);
	}

	/**
	 * Hands moves and drags to the chart; other events are left to processMouseEvent.
	 */
	protected void processMouseMotionEvent(FrameworkMouseEvent e) {
		if ((e.getID() == FrameworkMouseEvent.DRAGGED) || (e.getID() == FrameworkMouseEvent.MOVED))
			cursor = chart.mouseEvent(e, cursor);
	}

	// IChart

	public Object getControl() {
		return this;
	}

	public int getControlWidth() {
		// 0 until the view has been laid out.
		return getWidth();
	}

	public int getControlHeight() {
		return getHeight();
	}

	public void doInvalidate() {
		invalidate();
	}

	public void refreshControl() {
		invalidate();
	}

	public void timerExec(int delay, Runnable task) {
		// Any pending run of task is removed first, so task is queued at most once; a negative
		// delay only removes it.
		removeCallbacks(task);
		if (delay >= 0)
			postDelayed(task, delay);
	}

	public Point pointToScreen(Point p) {
		int[] location = new int[2];
		getLocationOnScreen(location);
		// getLocationOnScreen fills x, then y, of the view's top-left corner.
		return new Point(location[0] + p.x, location[1] + p.y);
	}

	public boolean invertedRotation() {
		return chart.isSeenFromBehind();
	}

	public void doUnZoomed(Object sender) {
		invalidate();
	}

	public AxisLabelResolver getAxisLabelResolver() {
		return axisLabelResolver;
	}

	public LegendResolver getLegendResolver() {
		if (legendResolver == null)
			legendResolver = new LegendResolver() {
				public LegendItemCoordinates getItemCoordinates(Legend legend, LegendItemCoordinates coordinates) {
					return coordinates;
				}

				public Rectangle getBounds(Legend legend, Rectangle rect) {
					return rect;
				}
			};
		return legendResolver;
	}

	/**
	 * Reads the series of an XML file, as XMLImport reads them, into a new chart.
	 */
	public Object xmlDecode(InputStream stream) {
		// The new chart is parented to this view but is not the one it shows; the caller decides
		// whether to pass it to setChart.
		Chart result = new Chart(this);

		try {
			new XMLImport(result).open(stream);
		} catch (IOException | ClassNotFoundException e) {
			// Read and class errors are thrown again unchecked, with the cause kept.
			throw new IllegalArgumentException(e);
		}

		return result;
	}
}
