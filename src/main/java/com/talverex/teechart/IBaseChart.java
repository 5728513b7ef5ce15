package com.talverex.teechart;

import com.talverex.teechart.axis.Axes;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.legend.Legend;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.SeriesCollection;
import com.talverex.teechart.styles.SeriesEventStyle;
import com.talverex.teechart.tools.AxisBreaksTool;
import com.talverex.teechart.tools.ToolsCollection;

/**
 * The chart as its parts, series, tools and functions see it.
 */
public interface IBaseChart {

	// Parts

	/**
	 * The view that shows the chart; null while the chart is not shown.
	 */
	IChart getParent();

	Aspect getAspect();

	Axes getAxes();

	Legend getLegend();

	Panel getPanel();

	Walls getWalls();

	Page getPage();

	Zoom getZoom();

	/**
	 * Dragging the axes.
	 */
	Scroll getPanning();

	ToolsCollection getTools();

	/**
	 * The active axis breaks tool that decides which points are hidden, or null when there is
	 * none.
	 */
	AxisBreaksTool getToolCheckHidden();

	// Drawing

	IGraphics3D getGraphics3D();

	void setGraphics3D(IGraphics3D value);

	/**
	 * Asks the parent to repaint, unless repainting is switched off or the chart is painting.
	 */
	void invalidate();

	boolean getAutoRepaint();

	void setAutoRepaint(boolean value);

	/**
	 * The area the axes enclose and the series are drawn in, in pixels.
	 */
	Rectangle getChartRect();

	/**
	 * Takes effect only while setCustomChartRect(true) is set; otherwise the rectangle is worked
	 * out again.
	 */
	void setChartRect(Rectangle value);

	/**
	 * When true, the chart rectangle set with setChartRect is kept instead of being worked out from
	 * the panel margins, titles and legend.
	 */
	void setCustomChartRect(boolean value);

	/**
	 * The whole area the chart is drawn in, panel included.
	 */
	Rectangle getChartBounds();

	/**
	 * Keeps the width and height of r from going below zero, and returns r.
	 */
	Rectangle recalcWidthHeight(Rectangle r);

	int getWidth();

	int getHeight();

	int getLeft();

	int getRight();

	/**
	 * The size of the surface the chart is drawn on, in pixels.
	 */
	int getScreenWidth();

	int getScreenHeight();

	/**
	 * True while the chart is drawn to a stream (such as a PDF) rather than to the screen.
	 */
	boolean getPrinting();

	/**
	 * True when drawing can be clipped to a rectangle: in 2D and in the orthogonal 3D view.
	 */
	boolean canClip();

	/**
	 * True when the left wall is drawn before the others, as it is farthest from the viewer.
	 */
	boolean drawLeftWallFirst();

	/**
	 * True when the right wall is drawn after the series, as it is in front of them.
	 */
	boolean drawRightWallAfter();

	/**
	 * True when the back wall, at depth z, is drawn after the series, as it is in front of them.
	 */
	boolean drawBackWallAfter(int z);

	/**
	 * The width and number of lines of text in the graphics' current font; lines are split at
	 * the language's line separator.
	 */
	MultiLine multiLineTextWidth(String text);

	/**
	 * Sets the graphics' brush for filling with color: the brush's style and image over the
	 * background color.
	 */
	void setBrushCanvas(Color color, ChartBrush brush, Color background);

	/**
	 * Tells the chart a font has changed.
	 */
	void doChangedFont(ChartFont font);

	/**
	 * Paints the chart at width by height pixels into a new image.
	 */
	Image image(int width, int height);

	boolean isDesignTime();

	// Series

	SeriesCollection getSeries();

	Series getSeries(int index);

	int getSeriesCount();

	/**
	 * Adds s, unless it is there already, and returns its index.
	 */
	int addSeries(Series s);

	void removeSeries(Series s);

	int getSeriesIndexOf(Series s);

	void moveSeriesTo(Series s, int index);

	/**
	 * Tells the chart that s (null for the whole list) has changed as event says.
	 */
	void broadcastEvent(Series s, SeriesEventStyle event);

	/**
	 * A color of the default palette that no series uses yet; with checkBackground, also not the
	 * panel's color.
	 */
	Color freeSeriesColor(boolean checkBackground);

	int getMaxZOrder();

	void setMaxZOrder(int value);

	/**
	 * The depth of one series in 3D, and how far that depth moves up the screen.
	 */
	int getSeriesWidth3D();

	int getSeriesHeight3D();

	/**
	 * The highest point count of the active series.
	 */
	int getMaxValuesCount();

	Series getFirstActiveSeries();

	int countActiveSeries();

	/**
	 * The widest mark, and the widest point label, of the active series.
	 */
	int maxMarkWidth();

	int maxTextWidth();

	// Axes

	/**
	 * The smallest (isMin) or largest value of the active series on axis; isX tells to take
	 * their x values rather than their y values.
	 */
	double internalMinMax(Axis axis, boolean isMin, boolean isX);

	double getMinXValue(Axis axis);

	double getMaxXValue(Axis axis);

	double getMinYValue(Axis axis);

	double getMaxYValue(Axis axis);

	boolean isAxisCustom(Axis axis);

	boolean isAxisVisible(Axis axis);

	/**
	 * Gives the top, bottom, left and right axes the minimum (x) and maximum (y) of each point.
	 */
	void doZoom(Point.Double topMinMax, Point.Double bottomMinMax, Point.Double leftMinMax,
			Point.Double rightMinMax);

	/**
	 * Puts back the axis scales that zooming or scrolling changed.
	 */
	void restoreAxisScales();

	// Legend

	/**
	 * The index-th series the legend lists: every series shown in the legend, or only the
	 * active ones.
	 */
	Series seriesLegend(int index, boolean onlyActive);

	Series activeSeriesLegend(int index);

	String getSeriesTitleLegend(int index, boolean onlyActive);

	String formattedLegend(int index);

	String formattedValueLegend(Series s, int valueIndex);

	/**
	 * The pen the legend symbols are outlined with, or null for each series' own.
	 */
	ChartPen getLegendPen();

	/**
	 * null goes back to outlining each symbol with its series' own pen.
	 */
	void setLegendPen(ChartPen value);

	// Mouse

	/**
	 * Set by a series or tool that has handled the mouse event, so the chart does no more with
	 * it.
	 */
	void setCancelMouse(boolean value);
}
