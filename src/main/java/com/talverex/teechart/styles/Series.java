/*
 * Base class for chart series: it holds parallel value lists (X, Y and any extra lists from index
 * 2 up), optional per-point colors and labels, marks, and links to the chart and its axes. Points
 * come in through the add overloads, or through checkDataSource, which either pulls from another
 * series via fillFromDataSource and addValues, asks a SeriesSource or function for data, or fills
 * random samples at design time. The mandatory and notMandatory fields pick which list holds the
 * plotted values and which holds positions; setHorizontal swaps them. A point is null when its
 * entry in the color list is Color.TRANSPARENT. Drawing runs drawSeries, then
 * calcFirstLastVisibleIndex, then draw, which calls drawValue per index, then the marks.
 * beginUpdate and endUpdate share a counter that defers invalidation until the outermost
 * endUpdate.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.Aspect;
import com.talverex.teechart.Chart;
import com.talverex.teechart.ChartException;
import com.talverex.teechart.Comparator;
import com.talverex.teechart.Cursor;
import com.talverex.teechart.DateTime;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.ImageMode;
import com.talverex.teechart.MultiLine;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.Swapper;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.TextShape;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.data.DataSeriesSource;
import com.talverex.teechart.data.SeriesSource;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.events.EventListenerList;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.events.SeriesMouseEvent;
import com.talverex.teechart.events.SeriesMouseListener;
import com.talverex.teechart.events.SeriesPaintListener;
import com.talverex.teechart.functions.Function;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.legend.LegendTextStyle;
import com.talverex.teechart.misc.Utils;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Represents a series in a chart.
 * <p>
 * Most of the settings defined in series objects like color, data points and
 * labels are inherited by all sub-series objects (Line, Bars, etc.).
 * </p>
 */
public class Series extends TeeBase implements ISeries, Cloneable {

	/**
	 * Sentinel depth: setZPositions then takes the depth from the chart's 3D series width instead
	 * of this value.
	 */
	public static final int AUTODEPTH = -1;
	/**
	 * Sentinel z order: getZOrder then returns the computed iZOrder, which calcZOrder or setZOrder
	 * fill in.
	 */
	public static final int AUTOZORDER = -1;

	private static final long serialVersionUID = 1L;

	/**
	 * Implement this interface in order to customize the Text presented for
	 * each data point. Use Series.setMarkTextResolver to activate the custom
	 * formatting for a given series.
	 */
	public interface MarkTextResolver {
		String getMarkText(int valuesIndex, String defaultText);
	}

	/**
	 * Default resolver that hands back the built-in text unchanged; readResolve and
	 * removeMarkTextResolver install it so getMarkText can call customMarkText without a null
	 * check.
	 */
	private static final transient MarkTextResolver MARKTEXT_RESOLVER = new MarkTextResolver() {
		public String getMarkText(int valuesIndex, String defaultText) {
			return defaultText;
		}
	};

	/**
	 * When true, getDefaultColor takes a palette color per point index instead of the single
	 * series color.
	 */
	protected boolean bColorEach;
	private Axis customHorizAxis;
	/**
	 * Final step of getMarkText; it receives the built-in text and may replace it.
	 */
	protected transient MarkTextResolver customMarkText;
	private Axis customVertAxis;
	private Object datasource;
	/**
	 * startZ, middleZ and endZ are pixel depths filled by setZPositions from iZOrder and depth.
	 */
	protected transient int endZ;
	/**
	 * Index range of points on screen, set by calcFirstLastVisibleIndex; -1 means no point is
	 * visible and drawSeries skips drawing.
	 */
	protected transient int firstVisible;
	private Function function;
	/**
	 * Series with this set are left out by moreSameZOrder when grouping series that share a z
	 * order.
	 */
	public transient boolean hasZValues;
	/**
	 * Resolved axis that recalcGetAxis caches from horizontalAxis and customHorizAxis; coordinate
	 * and value conversions go through it.
	 */
	private transient Axis horizAxis;
	/**
	 * Per-point colors, created lazily by getColors. An EMPTY entry means use the default color
	 * and a TRANSPARENT entry marks a null point.
	 */
	protected ColorList iColors;
	/**
	 * Not NONE only while sortByLabels runs; its comparator reads it to decide the sort direction.
	 */
	private transient ValueListOrder iLabelOrder;
	/**
	 * When positive, fillSampleValues(0) uses it as the point count.
	 */
	protected transient int iNumSampleValues;
	/**
	 * Z order in effect when zOrder is AUTOZORDER; it is also the slot index that setZPositions
	 * multiplies by the series width.
	 */
	public transient int iZOrder;
	/**
	 * Hover state for checkMouse, so entered and exited events fire once per transition and not on
	 * every mouse move.
	 */
	private transient boolean isMouseInside;
	protected transient int lastVisible;
	protected transient EventListenerList listenerList;
	/**
	 * List holding the plotted values, Y by default and X after setHorizontal; getCount reads its
	 * count.
	 */
	protected transient ValueList mandatory;
	/**
	 * When true, checkDataSource does not put random sample values into a series that has no
	 * source; fillSampleValues sets it back to false.
	 */
	public boolean manualData;
	protected SeriesMarks marks;
	protected transient int middleZ;
	/**
	 * List holding point positions, X by default; calcFirstLastVisibleIndex scans it and
	 * sortByLabels and checkOrder renumber it.
	 */
	protected transient ValueList notMandatory;
	protected transient DecimalFormat percentDecimal;
	protected StringList sLabels;
	protected transient int startZ;
	/**
	 * Nesting depth of beginUpdate calls; add, clear and delete invalidate only while it is zero.
	 */
	private transient int updating;
	/**
	 * Registry of the value lists; loops treat entries from index 2 up as extra lists kept in step
	 * with X and Y.
	 */
	private ValuesLists valuesList;
	private transient Axis vertAxis;

	/**
	 * Defines or returns the ChartBrush used to fill the area of the series or
	 * to change its lines and colors.
	 */
	protected ChartBrush bBrush = new ChartBrush(null, Color.EMPTY);

	/**
	 * Activates (true) or deactivates (false) the series.
	 * <p>
	 * Deactivated series are not drawn in the Chart.
	 * </p>
	 * <p>
	 * Note: The default value is true.
	 * </p>
	 */
	protected boolean bActive = true;

	/**
	 * Defines or returns the text description of the series in a chart that
	 * shows a legend.
	 * <p>
	 * The Title property defines or returns the text description of the series
	 * in a chart that shows a legend.
	 * </p>
	 */
	private String title = "";

	/**
	 * Defines or returns the bottom, top, or custom axis for the horizontal
	 * values of the series.
	 * <p>
	 * The HorizAxis property defines or returns the horizontal axis for X - Y
	 * plotted series such as Line, Bar, Area, etc.
	 * </p>
	 * <p>
	 * By default, all series on a chart use the bottom axis to plot X values. By
	 * changing the HorizAxis property you assign the series to use the top axis
	 * instead of the bottom one.
	 * </p>
	 */
	private HorizontalAxis horizontalAxis = HorizontalAxis.BOTTOM;

	/**
	 * Defines or returns the left, right or custom axis for the vertical values
	 * of the series.
	 * <p>
	 * The VertAxis property defines or returns the vertical axis of X-Y plotted
	 * series such as Line, Bar, Area, etc.
	 * </p>
	 * <p>
	 * By default, all series in a chart use the left axis to plot Y values. By
	 * changing the VertAxis property you assign the series to use the right
	 * axis instead of the left one.
	 * </p>
	 */
	private VerticalAxis verticalAxis = VerticalAxis.LEFT;

	/**
	 * Defines or returns the order of drawing of the series on the screen.
	 * <p>
	 * The ZOrder property defines or returns the order of drawing of the series
	 * on the screen.
	 * </p>
	 * <p>
	 * TeeChart draws each series from the lowest to the highest ZOrder value.
	 * </p>
	 * <p>
	 * This property is useful to configure which series are drawn over others.
	 * It is only applied when Chart.Aspect.applyZOrder = true.
	 * </p>
	 */
	private int zOrder = -1;

	/**
	 * Defines or returns the thickness of a 3D series. It can be zero (for flat
	 * series) or a higher positive value.
	 * <p>
	 * Only affects 3D series.
	 * </p>
	 */
	private int depth = -1; // -1 means AUTODEPTH

	/**
	 * Defines or returns whether a series is displayed in a chart legend or
	 * not.
	 * <p>
	 * The ShowInLegend property defines or returns whether a series is
	 * displayed in a chart legend or not.
	 * </p>
	 */
	private boolean showInLegend = true;

	/**
	 * When false, calcFirstLastVisibleIndex steps lastVisible back so no point past the visible
	 * range is drawn.
	 */
	public transient boolean drawBetweenPoints = true;

	/**
	 * Chooses which of X or Y is the value list; addChartValue and addValues swap X and Y when
	 * source and target differ here.
	 */
	protected transient boolean yMandatory = true; // true -> vy is mandatory,
													// false vx is mandatory

	transient boolean allowSinglePoint = true;

	/**
	 * Changes or returns whether the axis calculates the scale of its
	 * coordinates using the values contained in the series.
	 */
	public transient boolean useAxis = true;

	protected transient boolean useSeriesColor = true;

	/**
	 * TeeChart internal value used to calculate first visible and last visible
	 * points.
	 */
	protected transient boolean calcVisiblePoints = true;

	/**
	 * DecimalFormat pattern for point values; seriesFormat is rebuilt from it on each change.
	 */
	protected String valueFormat = Language.getString("DefValueFormat");

	/**
	 * Data member names; changing either one makes the series pull its data again through
	 * checkDataSource.
	 */
	protected String labelMember = "";

	protected String colorMember = "";

	protected String percentFormat = Language.getString("DefPercentFormat");

	/**
	 * A non-DEFAULT cursor makes checkMouse hit-test points even when no mouse listener is
	 * registered.
	 */
	private Cursor cursor = Cursor.DEFAULT;

	/**
	 * Scratch brush reused by drawLegend, so prepareLegendCanvas can change a copy without
	 * touching bBrush.
	 */
	private ChartBrush tmpStyle = null;
	protected ValueList vxValues;
	protected ValueList vyValues;
	private transient DecimalFormat seriesFormat = null;
	/**
	 * Value that add() and add(String) store for null points; add(double[], double[], boolean)
	 * also treats Y values equal to it as null.
	 */
	private double defaultNull = 0;
	/**
	 * Set by add(x, y, label, color) around its inner add(x, y) call, so that call skips the EMPTY
	 * placeholder color and the outer call inserts the real color once.
	 */
	private boolean willAddColor = false;

	/**
	 * Allows the addition of custom mark text to series
	 * 
	 * @param customMarkText
	 *            the markText Resolver.
	 * 
	 */
	public void setMarkTextResolver(MarkTextResolver customMarkText) {
		// A null resolver is not stored; it restores the default pass-through resolver.
		if (customMarkText != null) {
			this.customMarkText = customMarkText;
		} else {
			removeMarkTextResolver();
		}
	}

	/**
	 * resets Markup text to default
	 */
	public void removeMarkTextResolver() {
		this.customMarkText = MARKTEXT_RESOLVER;
	}

	/**
	 * Adds the listener to the series.
	 * 
	 * @param listener
	 */
	public void addSeriesPaintListener(SeriesPaintListener listener) {
		listenerList.add(SeriesPaintListener.class, listener);
	}

	/**
	 * Removes the listener from the series.
	 * 
	 * @param listener
	 */
	public void removeSeriesPaintListener(SeriesPaintListener listener) {
		listenerList.remove(SeriesPaintListener.class, listener);
	}

	/**
	 * Listener storage is a flat array of (class, listener) pairs, so the loop walks pairs
	 * backwards and reads the listener at i + 1. Only events for the series part are delivered:
	 * BEFOREDRAW goes to seriesPainting, AFTERDRAW to seriesPainted, and any other ID is ignored.
	 */
	protected void fireSeriesPaint(ChartDrawEvent event) {

		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SeriesPaintListener.class
					&& event.getDrawPart() == Chart.PARTSERIES) {

				if (event.getID() == Chart.BEFOREDRAW)
					((SeriesPaintListener) listeners[i + 1]).seriesPainting(event);
				else if (event.getID() == Chart.AFTERDRAW)
					((SeriesPaintListener) listeners[i + 1]).seriesPainted(event);
			}
		}
	}

	/**
	 * Adds the listener to the series.
	 * 
	 * @param listener
	 */
	public void addSeriesMouseListener(SeriesMouseListener listener) {
		listenerList.add(SeriesMouseListener.class, listener);
	}

	/**
	 * Removes the listener to the series.
	 * 
	 * @param listener
	 */
	public void removeSeriesMouseListener(SeriesMouseListener listener) {
		listenerList.remove(SeriesMouseListener.class, listener);
	}

	/**
	 * Returns true if there are listeners on the specified type.
	 * 
	 * @param forClass
	 *            The listener type.
	 * @return True if there are listeners.
	 */
	protected boolean hasListenersOf(Class forClass) {

		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		// Steps by two over the (class, listener) pairs and compares only the class slot; an empty
		// list skips the loop and gives false.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == forClass) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Reports a click at pixel coordinates using the same event ID that fireSeriesMouseEvent
	 * routes to seriesClicked.
	 */
	protected void doClickPointer(int valueIndex, int x, int y) {

		fireSeriesMouseEvent(new SeriesMouseEvent(this, 982383862, valueIndex, new Point(x, y)));
	}

	/**
	 * Routes each event by ID to the matching listener method, as labelled in the switch; IDs
	 * outside the three cases reach no listener.
	 */
	protected void fireSeriesMouseEvent(SeriesMouseEvent event) {

		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SeriesMouseListener.class) {
				switch (event.getID()) {

				case 982383862: // clicked
					((SeriesMouseListener) listeners[i + 1]).seriesClicked(event);
					break;
				case 982383863: // entered
					((SeriesMouseListener) listeners[i + 1]).seriesEntered(event);
					break;
				case 982383864: // exited
					((SeriesMouseListener) listeners[i + 1]).seriesExited(event);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Order matters: the color is emptied first so added() later assigns a free chart color, X
	 * gets ascending order before any point is added, and readResolve sets the transient defaults
	 * and mandatory lists. Only when a chart is given is the series registered and added() run,
	 * which picks axes, title and data.
	 */
	protected Series(IBaseChart c) {
		super(c);
		setColor(Color.EMPTY);
		this.checkValuesList();
		vxValues = new ValueList(this, Language.getString("ValuesX"));
		// add(x, y) places each point at the index returned by vxValues.addChartValue, so this
		// order setting governs where new points land.
		vxValues.setOrder(ValueListOrder.ASCENDING);
		vyValues = new ValueList(this, Language.getString("ValuesY"));
		this.seriesFormat = new DecimalFormat(this.valueFormat);
		this.defaultNull = 0;
		// Shares the setup used after deserialization, so a new series and a restored one start
		// with the same transient state.
		readResolve();
		if (chart != null) {
			bBrush.setChart(chart);
			chart.addSeries(this);
			added();
		}
	}

	public Axis getHorizAxis() {
		return this.horizAxis;
	}

	public Axis getVertAxis() {
		return this.vertAxis;
	}

	/**
	 * Builds a series without a chart; newFromType reaches this constructor, or a subclass's
	 * no-arg one, through reflection.
	 */
	private Series() {
		this((IBaseChart) null);
	}

	public ValueList getNotMandatory() {
		return notMandatory;
	}

	public ValueList getMandatory() {
		return mandatory;
	}

	/**
	 * Detaches the function, then the data source, then the chart; setDataSource(null) also clears
	 * the function link and unbinds any SeriesSource.
	 */
	public void dispose() {
		if (this.function != null)
			this.function.setSeries(null);
		this.setDataSource(null);
		this.setChart(null);
	}

	/**
	 * Returns a new default instance of the given Series class, with no Chart
	 * assigned.
	 * <p>
	 * This method allows creation of a Series object of each type in a generic
	 * way. The Chart property has to be set in order to add the Series object
	 * to the current Series collection.
	 * </p>
	 */
	public static Series newFromType(Class seriesClass) throws InstantiationException, IllegalAccessException {

		// Needs a no-arg constructor that reflection can call; the result has no chart until
		// setChart is called.
		return (Series) seriesClass.newInstance();
	}

	/**
	 * Vertical default: Y holds the values and X the positions; setHorizontal inverts this.
	 */
	private void initMandatory() {
		// Series is vertical by default
		mandatory = this.vyValues;
		notMandatory = this.vxValues;
	}

	private void checkValuesList() {
		if (valuesList == null)
			this.valuesList = new ValuesLists();
	}

	/**
	 * Runs from the constructor and on deserialization, rebuilding the transient fields that
	 * serialization leaves at default values: the listener list, the default resolver, the flags,
	 * the percent formatter, the mandatory mapping and the resolved axes. Because it calls
	 * initMandatory, a setHorizontal choice made earlier is reset to vertical here.
	 */
	protected Object readResolve() {
		this.checkValuesList();
		this.listenerList = new EventListenerList();
		this.customMarkText = MARKTEXT_RESOLVER;
		this.drawBetweenPoints = true;
		this.yMandatory = true;
		this.allowSinglePoint = true;
		this.useAxis = true;
		this.useSeriesColor = true;
		this.calcVisiblePoints = true;
		this.percentDecimal = new DecimalFormat(Language.getString("DefPercentFormat"));
		initMandatory();
		recalcGetAxis();
		return this;
	}

	/**
	 * Instantiates and returns a new Series of the selected type
	 * <p>
	 * Given a Chart, Series and Function class, creates a new Series of the
	 * specified type with the specified function and adds it to the Chart.
	 * </p>
	 * <p>
	 * The SubGallery parameter selects a suitable sub-type styling for the
	 * created series.
	 * </p>
	 */

	public static Series createNewSeries(IBaseChart chart, Class SeriesClass, Class FunctionClass, int ASubGallery)
			throws InstantiationException, IllegalAccessException, NoSuchMethodException, IllegalArgumentException,
			InvocationTargetException {
		return createNewSeries(chart, SeriesClass, FunctionClass, ASubGallery, null);
	}

	/**
	 * With a constructor argument, getConstructor looks for a public constructor whose single
	 * parameter type is exactly the argument's runtime class. setChart registers the series and
	 * runs added() before the function is set; setFunction then runs checkDataSource again. A
	 * sub-gallery index of 0 keeps the default style.
	 */
	public static Series createNewSeries(IBaseChart chart, Class SeriesClass, Class FunctionClass, int ASubGallery,
			Object constructorParam) throws InstantiationException, IllegalAccessException, NoSuchMethodException,
			IllegalArgumentException, InvocationTargetException {
		Series result;
		if (constructorParam == null) {
			result = newFromType(SeriesClass);
		} else {
			result = (Series) SeriesClass.getConstructor(constructorParam.getClass()).newInstance(constructorParam);
		}

		result.setChart(chart);

		if (FunctionClass != null)
			result.setFunction((Function) FunctionClass.newInstance());

		if (ASubGallery != 0)
			result.setSubGallery(ASubGallery);

		return result;
	}

	public static Series createNewSeries(IBaseChart chart, Class SeriesClass, Class FunctionClass)
			throws InstantiationException, IllegalAccessException, NoSuchMethodException, IllegalArgumentException,
			InvocationTargetException {
		return createNewSeries(chart, SeriesClass, FunctionClass, 0);
	}

	protected void doBeforeDrawValues() {
		fireSeriesPaint(new ChartDrawEvent(this, Chart.BEFOREDRAW, Chart.PARTSERIES));
	}

	protected void doAfterDrawValues() {
		fireSeriesPaint(new ChartDrawEvent(this, Chart.AFTERDRAW, Chart.PARTSERIES));
	}

	/**
	 * Automatic z order in 3D takes the next free slot: with chart max 2, the chart max becomes 3
	 * and iZOrder becomes 3. In 2D an automatic series gets 0. A fixed z order only raises the
	 * chart max when it is larger.
	 */
	public void calcZOrder() {
		if (zOrder == AUTOZORDER) {
			if (chart.getAspect().getView3D()) {
				chart.setMaxZOrder(chart.getMaxZOrder() + 1);
				iZOrder = chart.getMaxZOrder();
			} else
				iZOrder = 0;
		} else
			chart.setMaxZOrder(Math.max(chart.getMaxZOrder(), getZOrder()));
	}

	/**
	 * Created on first use with capacity equal to the point count, or the default capacity for an
	 * empty series.
	 */
	public ColorList getColors() {
		if (iColors == null) {
			iColors = new ColorList(getCount() > 0 ? getCount() : ValueList.defaultCapacity);
		}
		return iColors;
	}

	public void setColors(ColorList value) {
		iColors = value;
	}

	public SeriesXYPoint getPoint(int valueIndex) {
		return new SeriesXYPoint(this, valueIndex);
	}

	public ValueList getXValues() {
		return vxValues;
	}

	public void setXValues(ValueList value) {
		vxValues = value;
	}

	/**
	 * Returns the plotted Y values of the series.
	 */
	public ValueList getYValues() {
		return vyValues;
	}

	public void setYValues(ValueList value) {
		vyValues = value;
	}

	/**
	 * Copies appearance, then data: with no data source here, the source's points are copied
	 * through assignValues; with a source, the label member and each list's valueSource are copied
	 * by index, which expects this series to have at least as many value lists as the source.
	 * checkDataSource then refreshes from the copied settings.
	 */
	public void assign(Series source) {
		title = source.title;
		bBrush.assign(source.bBrush);
		bColorEach = source.bColorEach;
		showInLegend = source.showInLegend;
		valueFormat = source.valueFormat;
		seriesFormat = new DecimalFormat(valueFormat);
		percentFormat = source.percentFormat;
		// The DecimalFormat object is shared with the source, not rebuilt from percentFormat.
		percentDecimal = source.percentDecimal;
		bActive = source.bActive;
		if (datasource == null)
			assignValues(source);
		else {
			labelMember = source.labelMember;
			for (int t = 0; t < source.getValuesLists().size(); t++) {
				getValuesLists().getValueList(t).valueSource = source.getValuesLists().getValueList(t).valueSource;
			}
		}
		checkDataSource();
	}

	public boolean getAllowSinglePoint() {
		return allowSinglePoint;
	}

	/**
	 * The index is read before dispose, because dispose removes the old series from the chart; the
	 * new series is then moved into that slot, so a series at index 2 is replaced at index 2.
	 */
	public static Series assignDispose(Series oldSeries, Series newSeries) {
		int index = oldSeries.chart.getSeriesIndexOf(oldSeries);
		newSeries.assign(oldSeries);
		oldSeries.dispose();
		newSeries.chart.moveSeriesTo(newSeries, index);
		return newSeries;
	}

	/**
	 * Returns the input unchanged when it already has the requested class; otherwise it builds a
	 * series of the new class on the same chart with no function and swaps it in.
	 */
	public static Series changeType(Series series, Class newClass) throws InstantiationException, IllegalAccessException,
			NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
		if (series.getClass() != newClass) {
			Series newSeries = createNewSeries(series.chart, newClass, null);
			if (newSeries != null)
				series = Series.assignDispose(series, newSeries);
		}
		return series;
	}

	public ValuesLists getValuesLists() {
		return valuesList;
	}

	/**
	 * Gives the X list for a horizontal axis and the Y list otherwise, or null when
	 * associatedToAxis rejects the axis.
	 */
	public ValueList valueListOfAxis(Axis theAxis) {

		ValueList result = null;
		if (associatedToAxis(theAxis))
			result = theAxis.getHorizontal() ? vxValues : vyValues;

		return result;
	}

	public void valuesListAdd(ValueList value) {
		this.checkValuesList();
		valuesList.add(value);
	}

	/**
	 * True when positions are not just 0..count-1. The cheap endpoint check runs first; if first
	 * is 0 and last is count-1, at most 10000 values are scanned. Example: X = 0,5,2 passes the
	 * endpoint test (last 2 equals count-1) and fails the scan at index 1, giving true. An empty
	 * series gives false.
	 */
	public boolean hasNoMandatoryValues() {
		boolean result = false;

		if (getCount() > 0) { // empty is no
			ValueList val = getNotMandatory();
			result = (val.getFirst() != 0 || val.getLast() != getCount() - 1);
			if (!result) {
				// Rapid but inaccurate test
				int count = Math.min(10000, getCount());
				for (int t = 0; t < count; t++) {
					if (val.getValue(t) != t) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reports whether any point has a stored color that is not empty and differs from the series
	 * color, compared by reference; at most 10001 points are checked and an empty series gives
	 * false.
	 */
	public boolean hasColors() {
		boolean result = false;
		Color c = getColor();
		// count is the last index checked, inclusive, capped at 10000.
		int count = (getCount() - 1 < 10000) ? getCount() - 1 : 10000;
		for (int t = 0; t <= count; t++) {
			Color point = getValueColor(t);
			if (!point.isEmpty() && point != c) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Only runs the scan when some label is stored; the first non-empty label among the first
	 * 10001 points makes it true.
	 */
	public boolean hasLabels() {
		boolean result = false;
		if (getLabels().getCount() > 0) {
			int count = (getCount() - 1 < 10000) ? getCount() - 1 : 10000;
			for (int t = 0; t <= count; t++) {
				String lab = getLabels().getString(t);
				if (lab.length() != 0) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Classes whose name lacks "teechart.styles" get the line icon; others load a gif named after
	 * their simple class name, so a styles class named Bar loads icons/Bar.gif.
	 */
	public URL getBitmapEditor() {
		String className = this.getClass().getName();
		if (className.indexOf("teechart.styles") == -1)
			return Series.class.getResource("icons/line.gif");

		className = className.substring(className.lastIndexOf('.') + 1);
		return Series.class.getResource("icons/" + className + ".gif");

	}

	/**
	 * Case-insensitive name match over the extra lists from index 2 up; X and Y are not searched,
	 * and an unmatched name returns the Y list.
	 */
	public ValueList getYValueList(String fieldName) {
		String upperFieldName = fieldName.toUpperCase();
		for (int t = 2; t < valuesList.size(); t++) {
			if (upperFieldName.equals(valuesList.getValueList(t).name.toUpperCase()))
				return valuesList.getValueList(t);
		}
		return vyValues;
	}

	public Axis getCustomHorizAxis() {
		return this.customHorizAxis;
	}

	/**
	 * Axis that scales the plotted values: vertical for a Y-mandatory series, horizontal
	 * otherwise.
	 */
	public Axis getMandatoryAxis() {
		return this.yMandatory ? getVertAxis() : getHorizAxis();
	}

	/**
	 * A null axis sets the series back to the bottom axis; the resolved axis is recomputed before
	 * the repaint.
	 */
	public void setCustomHorizAxis(Axis value) {
		customHorizAxis = value;
		horizontalAxis = (value != null) ? HorizontalAxis.CUSTOM : HorizontalAxis.BOTTOM;
		recalcGetAxis();
		repaint();
	}

	/**
	 * Looks up the custom axis by index in the chart; with no chart nothing changes.
	 */
	public void setCustomHorizAxis(int index) {
		IBaseChart chart = getChart();
		if (chart != null) {
			setCustomHorizAxis(chart.getAxes().getCustom().getAxis(index));
		}
	}

	public Axis getCustomVertAxis() {
		return this.customVertAxis;
	}

	public void setCustomVertAxis(int index) {
		IBaseChart chart = getChart();
		if (chart != null) {
			setCustomVertAxis(chart.getAxes().getCustom().getAxis(index));
		}
	}

	/**
	 * A null axis sets the series back to the left axis.
	 */
	public void setCustomVertAxis(Axis value) {
		customVertAxis = value;
		verticalAxis = (value != null) ? VerticalAxis.CUSTOM : VerticalAxis.LEFT;
		recalcGetAxis();
		repaint();
	}

	/**
	 * Created on first use like the color list, sized to the point count or the default capacity.
	 */
	public StringList getLabels() {
		if (sLabels == null)
			sLabels = new StringList(getCount() > 0 ? getCount() : ValueList.defaultCapacity);

		return sLabels;
	}

	public void setLabels(StringList value) {
		this.sLabels = value;
	}

	public String getLabelMember() {
		return labelMember;
	}

	/**
	 * Only a real change refreshes, since checkDataSource may clear and reload all points.
	 */
	public void setLabelMember(String value) {
		if (this.labelMember.equals(value) == false) {
			labelMember = value;
			checkDataSource();
		}
	}

	public String getColorMember() {
		return colorMember;
	}

	public void setColorMember(String value) {
		if (this.colorMember.equals(value) == false) {
			colorMember = value;
			checkDataSource();
		}
	}

	/**
	 * The base series asks for no extra horizontal margin; both bounds are set to zero.
	 */
	public void calcHorizMargins(Margins margins) {
		margins.min = 0;
		margins.max = 0;
	}

	public void calcVerticalMargins(Margins margins) {
		margins.min = 0;
		margins.max = 0;
	}

	/**
	 * The gallery 3D toggle changes the whole chart's aspect, not just this series.
	 */
	public void galleryChanged3D(boolean is3D) {
		chart.getAspect().setView3D(is3D);
	}

	public boolean getUseAxis() {
		return useAxis;
	}

	/**
	 * A series with useAxis false is tied to no axis. A horizontal axis matches when it is the
	 * resolved horizAxis or the series uses BOTH; vertical axes likewise; any depth axis matches
	 * while useAxis is true.
	 */
	public boolean associatedToAxis(Axis axis) {
		return useAxis && (((axis.getHorizontal() && (horizAxis == axis || horizontalAxis == HorizontalAxis.BOTH))
				|| (!axis.getHorizontal() && (vertAxis == axis || verticalAxis == VerticalAxis.BOTH)))
				|| axis.isDepthAxis);
	}

	/**
	 * Returns a copy of the current series object.
	 * <p>
	 * Creates and returns a new copy of the current series object, of the same
	 * Series class.
	 * </p>
	 */
	public Series cloneSeries() {
		// Can return null, because clone returns null when building the copy fails.
		return (Series) this.clone();
	}

	// Returns true if the x,y point at valueIndex is
	// inside the chart Rectangle.
	protected boolean isPointInChartRect(int valueIndex) {
		// Uses pixel positions from the resolved axes and tests them against the chart rectangle.
		Point po = new Point(calcXPos(valueIndex), calcYPos(valueIndex));

		return chart.getChartRect().contains(po.x, po.y);
	}

	/** 
	 * 
	 * computes the number of series legend items
	 */
	protected int countLegendItems() {
		return getCount();
	}

	/**
	 * Returns a copy of the object.
	 */
	public Object clone() {
		// Does not use Object.clone: it builds a new series of the same class and function class
		// on the same chart, so the copy is also added to that chart, then copies settings and
		// data with assign. Any exception gives null.
		Class functionClass;

		if (this.getFunction() != null)
			functionClass = this.getFunction().getClass();
		else
			functionClass = null;

		try {
			Series result = createNewSeries(this.chart, this.getClass(), functionClass);
			result.assign(this);
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Adds all points of the source series to the self series.
	 */
	public void assignValues(Series value) {
		// Wraps the single source in a list for addValues, which clears this series before
		// copying.
		ArrayList items = new ArrayList();
		items.add(value);
		this.addValues(items);
	}

	/**
	 * Reads the source's raw arrays at valueIndex and swaps X and Y when the two series differ in
	 * orientation, so the source's plotted values stay plotted here. Y and the extra lists are
	 * inserted at the index X landed on. An extra list the source lacks gets 0: with four lists
	 * here and three in the source, list 3 receives 0.
	 */
	protected int addChartValue(Series value, int valueIndex) {

		double newXVal = value.getXValues().value[valueIndex];
		double newYVal = value.getYValues().value[valueIndex];
		if (yMandatory != value.yMandatory) {
			double tmp = newXVal;
			newXVal = newYVal;
			newYVal = tmp;
		}

		int result = vxValues.addChartValue(newXVal);
		getYValues().insertChartValue(result, newYVal);

		int thisValueListCount = valuesList.size();
		if (thisValueListCount > 2) {
			int lastValueListIndex = value.valuesList.size() - 1;
			for (int t = 2; t < thisValueListCount; t++) {
				double tmpValue = ((t <= lastValueListIndex) ? value.valuesList.getValueList(t).value[valueIndex] : 0);
				valuesList.getValueList(t).insertChartValue(result, tmpValue);
			}
		}
		return result;
	}

	/**
	 * Color and label are copied only when the source has those lists, so a plain source does not
	 * create empty lists here.
	 */
	protected void addedValue(Series value, int valueIndex) {

		int pos = addChartValue(value, valueIndex);

		if (value.iColors != null) {
			getColors().setColor(pos, value.getColors().getColor(valueIndex));
		}

		if (value.sLabels != null) {
			getLabels().setString(pos, value.sLabels.getString(valueIndex));
		}

		notifyNewValue(this, pos);
	}

	/**
	 * Repaints only an active series.
	 */
	private void notifyNewValue(Series sender, int valueIndex) {

		if (bActive)
			repaint();
	}

	/**
	 * Empty text is not stored, so the label list is not grown for blank labels.
	 */
	private void insertLabel(int pos, String text) {
		if (text.length() != 0)
			getLabels().setString(pos, text);
	}

	private void addValuesFrom(Series series) {
		int count = series.getCount();
		for (int t = 0; t < count; t++)
			addedValue(series, t);
	}

	/**
	 * Every series in the chart that uses this one as a data source reloads from it; then this
	 * series repaints. Nothing happens without a chart.
	 */
	public void refreshSeries() {
		if (chart != null) {
			for (int t = 0; t < chart.getSeriesCount(); t++) {
				ISeries nextSeries = chart.getSeries(t);
				if (nextSeries.hasDataSource(this)) {
					nextSeries.checkDataSource();
				}
			}

			this.repaint();
		}
	}

	/**
	 * Call this method to disable automatic updating for a Series while adding
	 * many values. Each call must be matched by a call to endUpdate.
	 */
	public void beginUpdate() {
		// Calls nest: after two beginUpdate calls only the second endUpdate refreshes.
		this.updating++;
	}

	/**
	 * Ends an update started with beginUpdate. When the last pending update
	 * ends, dependent series are refreshed and the series is repainted.
	 */
	public void endUpdate() {
		// The dependent-series refresh and repaint happen only when the counter returns to exactly
		// zero.
		this.updating--;
		if (this.updating == 0) {
			refreshSeries();
			invalidate();
		}
	}

	/**
	 * Only the first list element sets the date-time flags and order, and only it is copied when
	 * there is no function; with a function the whole list goes to function.addPoints. Nothing
	 * happens when the first element is this series itself. The update bracket makes the clear and
	 * all additions end in one refresh.
	 */
	protected void addValues(ArrayList values) {
		Series series = (Series) values.get(0);
		if (isValidSourceOf(series)) {
			beginUpdate();
			this.clear();
			if (function == null) {
				// Orientations differ, so the source's Y settings go to X here and its X settings
				// to Y, matching the swap in addChartValue.
				if (yMandatory != series.yMandatory) {
					vxValues.dateTime = series.vyValues.dateTime;
					vyValues.dateTime = series.vxValues.dateTime;
					vxValues.setOrder(series.vyValues.getOrder());
					vyValues.setOrder(series.vxValues.getOrder());
				} else {
					vxValues.dateTime = series.vxValues.dateTime;
					vyValues.dateTime = series.vyValues.dateTime;
					vxValues.setOrder(series.vxValues.getOrder());
					vyValues.setOrder(series.vyValues.getOrder());
				}
				addValuesFrom(series);

			} else {
				vxValues.dateTime = series.vxValues.dateTime;
				vyValues.dateTime = series.vyValues.dateTime;
				vxValues.setOrder(series.vxValues.getOrder());
				vyValues.setOrder(series.vyValues.getOrder());

				this.function.addPoints(values);
			}
			endUpdate();
		}
	}

	/**
	 * Turning color-each off drops the per-point colors only when no point is null, since null
	 * markers are stored in that same list and would be lost.
	 */
	public void setColorEach(boolean value) {
		bColorEach = setBooleanProperty(bColorEach, value);

		if (!bColorEach) {
			// keep the colors if any point is null
			for (int t = 0; t < this.getCount(); t++) {
				if (this.isNull(t))
					return;
			}
			iColors = null;
			this.invalidate();
		}
	}

	/**
	 * Returns a new list of the series used as sources, or null for any other kind of source,
	 * including a list whose first element is not a series.
	 */
	public ArrayList dataSourceArray() {
		if (datasource instanceof ArrayList) {
			ArrayList values = (ArrayList) datasource;
			if (values.get(0) instanceof Series) {
				ArrayList result = new ArrayList();
				for (int t = 0; t < values.size(); t++) {
					result.add(values.get(t));
				}
				return result;
			}
		} else if (datasource instanceof Series) {
			ArrayList result = new ArrayList();
			result.add(datasource);
			return result;
		} else if (datasource instanceof Series[]) {
			Series[] values = (Series[]) datasource;
			ArrayList result = new ArrayList();
			for (int t = 0; t < values.length; t++) {
				result.add(values[t]);
			}
			return result;
		}
		return null;
	}

	/**
	 * Matches the source object itself, or membership in the series source list.
	 */
	public boolean hasDataSource(Object ds) {
		if (datasource == null)
			return false;
		if (datasource == ds)
			return true;
		else {
			ArrayList values = dataSourceArray();
			if (values == null)
				return false;

			return values.contains(ds);
		}
	}

	/**
	 * Double clicks are reported with the click event ID, so listeners receive them through
	 * seriesClicked.
	 */
	public void doDoubleClick(int valueIndex, FrameworkMouseEvent mouse) {
		fireSeriesMouseEvent(new SeriesMouseEvent(this, 982383862, valueIndex, mouse));
	}

	public void doClick(int valueIndex, FrameworkMouseEvent mouse) {
		fireSeriesMouseEvent(new SeriesMouseEvent(this, 982383862, valueIndex, mouse));
	}

	public boolean getColorEach() {
		return bColorEach;
	}

	public int getCountLegendItems() {
		return this.getCount();
	}

	/**
	 * Converts a chart-rectangle edge pixel into a value on the position axis, the horizontal one
	 * for a Y-mandatory series. calcFirstLastVisibleIndex calls it with (left, top, right, bottom)
	 * for the lower bound and with the edges swapped for the upper bound. For the horizontal axis,
	 * the first call has x at the left edge, not past chartRight, so MinimumOffset is added; the
	 * second has x at the right edge, past the left edge passed as chartRight, so MaximumOffset is
	 * subtracted. An inverted axis converts the other edge argument instead.
	 */
	private double calcMinMaxValue(int x, int y, int chartRight, int chartBottom) {

		Axis axis = yMandatory ? horizAxis : vertAxis;

		if (this.yMandatory) {

			if ((axis.getMaximumOffset() != 0) || (axis.getMinimumOffset() != 0)) {
				if (x > chartRight) {
					return axis.getInverted() ? axis.calcPosPoint(chartRight - axis.getMaximumOffset())
							: axis.calcPosPoint(x - axis.getMaximumOffset());
				} else {
					return axis.getInverted() ? axis.calcPosPoint(chartRight + axis.getMinimumOffset())
							: axis.calcPosPoint(x + axis.getMinimumOffset());
				}
			} else {
				return axis.getInverted() ? axis.calcPosPoint(chartRight) : axis.calcPosPoint(x);
			}

		} else {
			double dx = axis.getInverted() ? axis.calcPosPoint(y) : axis.calcPosPoint(chartBottom);

			if ((axis.getMaximumOffset() != 0) || (axis.getMinimumOffset() != 0)) {
				if (y > chartBottom) {
					return axis.getInverted() ? axis.calcPosPoint(y + axis.getMinimumOffset())
							: axis.calcPosPoint(chartBottom + axis.getMinimumOffset());
				} else {
					return axis.getInverted() ? axis.calcPosPoint(y - axis.getMaximumOffset())
							: axis.calcPosPoint(chartBottom - axis.getMaximumOffset());
				}
			} else {
				return axis.getInverted() ? axis.calcPosPoint(y) : axis.calcPosPoint(chartBottom);
			}

		}
	}

	/**
	 * Visibility and active state are the same flag.
	 */
	public boolean getVisible() {
		return bActive;
	}

	public void setVisible(boolean value) {
		this.setActive(value);
	}

	/**
	 * Pixel to value through the resolved horizontal axis.
	 */
	public double xScreenToValue(int pixelsXPos) {
		return horizAxis.calcPosPoint(pixelsXPos);
	}

	public double yScreenToValue(int pixelsYPos) {
		return vertAxis.calcPosPoint(pixelsYPos);
	}

	/**
	 * Gallery previews get four sample points and small hidden marks, and use one series color.
	 */
	public void prepareForGallery(boolean asSubSeries) {
		fillSampleValues(4);
		getMarks().setVisible(false);
		getMarks().getFont().setSize(7);
		getMarks().setArrowLength(4);
		getMarks().setDrawEvery(2);
		getMarks().getCallout().setLength(4);
		setColorEach(false);
	}

	/**
	 * When the fill equals the legend background the box would vanish, so its outline is drawn
	 * again with no fill, using a white pen on black; the pen color is restored afterwards.
	 */
	protected void drawLegendShape(IGraphics3D g, int valueIndex, Rectangle rect) {
		g.rectangle(rect);

		if (g.getBrush().getForegroundColor() == chart.getLegend().getColor()) {
			Color pColor = g.getPen().getColor();
			if (g.getBrush().getForegroundColor() == Color.BLACK)
				g.getPen().setColor(Color.WHITE);
			g.getBrush().setVisible(false);
			g.rectangle(rect);
			g.getPen().setColor(pColor);
		}
	}

	/*
	 * Return color for not-colorEach series
	 */
	public Color legendItemColor(int valueIndex) {
		return this.getValueColor(valueIndex);
	}

	public void drawLegend(int valueIndex, Rectangle rect) {
		IGraphics3D g = chart.getGraphics3D();
		drawLegend(g, valueIndex, rect);
	}

	/**
	 * Index -1 is the entry for the whole series and draws nothing for a color-each series, which
	 * lists its points instead. An empty item color also draws nothing. The background falls back
	 * from the legend color to the panel color, and the series brush is copied into tmpStyle so
	 * prepareLegendCanvas cannot change bBrush.
	 */
	protected void drawLegend(IGraphics3D g, int valueIndex, Rectangle rect) {
		if (valueIndex != -1 || !getColorEach()) {
			Color itemColor;
			if (valueIndex == -1)
				itemColor = this.getColor();
			else
				itemColor = legendItemColor(valueIndex);

			g.getBrush().setColor(itemColor);
			if (!itemColor.isEmpty()) {
				Color bkColor = chart.getLegend().getColor();
				if (this.tmpStyle == null)
					this.tmpStyle = new ChartBrush(chart);
				this.tmpStyle.assign(bBrush);
				prepareLegendCanvas(g, valueIndex, bkColor, this.tmpStyle);

				if (chart.getLegendPen() != null)
					g.setPen(chart.getLegendPen());

				if (bkColor.isEmpty()) {
					bkColor = chart.getLegend().getColor();
					if (bkColor.isEmpty())
						bkColor = chart.getPanel().getColor();
				}

				this.tmpStyle.setImageMode(ImageMode.TILE);
				chart.setBrushCanvas(g.getBrush().getColor(), this.tmpStyle, bkColor);
				drawLegendShape(g, valueIndex, rect);
			}
		}
	}

	/**
	 * When calcVisiblePoints is set and positions are ordered, it scans for the visible range;
	 * otherwise every point counts as visible. Example: X = 0..9 and axis range 2.5..6.5 give
	 * firstVisible 3; the last scan stops at 7, the first value not below 6.5, which
	 * drawBetweenPoints keeps and otherwise steps back to 6. If every X is below the lower bound,
	 * both stay -1.
	 */
	public void calcFirstLastVisibleIndex() {

		firstVisible = -1;
		lastVisible = -1;

		if (getCount() > 0) {
			int maximum = getCount() - 1;

			if (calcVisiblePoints && notMandatory.getOrder() != ValueListOrder.NONE) {

				Rectangle chartRect = chart.getChartRect();

				double ax = calcMinMaxValue(chartRect.x, chartRect.y, chartRect.getRight(), chartRect.getBottom());

				double[] vy = notMandatory.value;

				firstVisible = 0;

				// If the first position already reaches the lower bound, firstVisible stays 0
				// without scanning.
				if (notMandatory.getFirst() <= ax) {
					while (vy[firstVisible] < ax) {
						firstVisible++;
						if (firstVisible > maximum) {
							firstVisible = -1;
							break;
						}
					}
				}

				if (firstVisible >= 0) {
					double tmpX = calcMinMaxValue(chartRect.getRight(), chartRect.getBottom(), chartRect.x, chartRect.y);

					// All remaining points fit below the upper bound, so the scan is skipped.
					if (notMandatory.getLast() <= tmpX) {
						lastVisible = maximum;
					} else {
						lastVisible = firstVisible;

						while ((lastVisible < maximum) && (vy[lastVisible] < tmpX)) {
							lastVisible++;
						}

						while ((!drawBetweenPoints) && (lastVisible > 0) && (vy[lastVisible] > tmpX)) {
							lastVisible--;
						}
					}
				}
			} else {
				firstVisible = 0;
				lastVisible = maximum;
			}
		}
	}

	/**
	 * Widest mark text over all points, not only the visible ones; 0 for an empty series.
	 */
	public int maxMarkWidth() {
		int count = getCount();
		int max = 0;

		for (int i = 0; i < count; i++) {
			max = Math.max(max, getMarks().textWidth(i));
		}

		return max;
	}

	/**
	 * Value list chosen by orientation: Y for vertical series, X after setHorizontal.
	 */
	public double getMarkValue(int valueIndex) {
		return mandatory.value[valueIndex];
	}

	/**
	 * Any failure of the series pattern falls back to the default value format, so mark and legend
	 * text is still produced.
	 */
	private String formatValue(double value) {
		String result;
		try {
			result = this.seriesFormat.format(value);
		} catch (Exception e) {
			DecimalFormat f = new DecimalFormat(Language.getString("DefValueFormat"));
			result = f.format(value);
		}
		return result;
	}

	/**
	 * A point without a stored label shows its formatted value.
	 */
	private String labelOrValue(int valueIndex) {
		String result = sLabels == null ? "" : sLabels.getString(valueIndex);

		if (result.length() == 0)
			result = formatValue(getMarkValue(valueIndex));

		return result;
	}

	/**
	 * Date-time X values use the axis label format, or a range-based default when that format is
	 * empty; a failure falls back to the default number format. Without a horizontal axis the
	 * series value format is used.
	 */
	private String getAXValue(int valueIndex) {
		String result;

		if (horizAxis != null) {
			if (vxValues.getDateTime()) {
				try {
					if (horizAxis.getLabels().getDateTimeFormat().equals(""))
						result = new DateTime(vxValues.value[valueIndex])
								.toString(horizAxis.dateTimeDefaultFormat(horizAxis.getRange()));
					else
						result = new DateTime(vxValues.value[valueIndex])
								.toString(horizAxis.getLabels().getDateTimeFormat());
				} catch (Exception e) {
					DecimalFormat f = new DecimalFormat(Language.getString("DefValueFormat"));
					result = f.format(vxValues.value[valueIndex]);
				}
			} else {
				result = formatValue(vxValues.value[valueIndex]);
			}
		} else {
			result = formatValue(vxValues.value[valueIndex]);
		}

		return result;
	}

	private String getAYValue(int valueIndex) {
		return formatValue(getMarkValue(valueIndex));
	}

	/**
	 * Builds the text for the marks style, joining two parts with a line separator when marks are
	 * multiline and a space otherwise. A style not listed leaves the text empty. Whatever results
	 * goes through customMarkText last, so a resolver can override every style.
	 */
	public String getMarkText(int valueIndex) {

		String CR; /* carriage return */
		String result = "";

		if (marks.getMultiLine())
			CR = Language.lineSeparator;
		else
			CR = " ";

		if (marks.markerStyle == MarksStyle.VALUE)
			result = getAYValue(valueIndex);
		else if (marks.markerStyle == MarksStyle.PERCENT)
			result = marks.percentString(valueIndex, false);
		else if (marks.markerStyle == MarksStyle.LABEL)
			result = labelOrValue(valueIndex);
		else if (marks.markerStyle == MarksStyle.LABELPERCENT)
			result = labelOrValue(valueIndex) + CR + marks.percentString(valueIndex, false);
		else if (marks.markerStyle == MarksStyle.LABELVALUE)
			result = labelOrValue(valueIndex) + CR + getAYValue(valueIndex);
		else if (marks.markerStyle == MarksStyle.LEGEND)
			result = chart.formattedValueLegend(this, valueIndex);
		else if (marks.markerStyle == MarksStyle.PERCENTTOTAL)
			result = marks.percentString(valueIndex, true);
		else if (marks.markerStyle == MarksStyle.LABELPERCENTTOTAL)
			result = labelOrValue(valueIndex) + CR + marks.percentString(valueIndex, true);
		else if (marks.markerStyle == MarksStyle.XVALUE)
			result = getAXValue(valueIndex);
		else if (marks.markerStyle == MarksStyle.XY)
			result = getAXValue(valueIndex) + CR + getAYValue(valueIndex);
		else if (marks.markerStyle == MarksStyle.SERIESTITLE)
			result = toString();
		else if (marks.markerStyle == MarksStyle.POINTINDEX)
			result = String.valueOf(valueIndex);
		else if (marks.markerStyle == MarksStyle.PERCENTRELATIVE) {

			// Each point as a percent of the first point's value: values 50 then 200 give 400 for
			// index 1, and index 0 is fixed at 100.
			double r;

			if (valueIndex != 0)
				r = getMarkValue(valueIndex) / getMarkValue(0);
			else
				r = 1;

			DecimalFormat f = percentDecimal;
			r *= 100.0;
			result = f.format(r);
		}

		return this.customMarkText.getMarkText(valueIndex, result);
	}

	public String getValueMarkText(int valueIndex) {
		return getMarkText(valueIndex);
	}

	/**
	 * @return the defaultNull
	 */
	public double getDefaultNullValue() {
		return defaultNull;
	}

	/**
	 * @param defaultNull
	 *            the defaultNull to set
	 */
	public void setDefaultNullValue(double defaultNull) {
		this.defaultNull = defaultNull;
	}

	/**
	 * Repainting only marks the series invalid; drawing happens later.
	 */
	public void repaint() {
		this.invalidate();
	}

	protected boolean sameClass(ISeries other) {
		return (this.getClass() == other.getClass());
	}

	/**
	 * Sorts every value list, color and label together through the swapper, comparing labels with
	 * compareTo. Afterwards the positions are renumbered 0..count-1, so labels b, a, c become a,
	 * b, c at X 0, 1, 2. NONE changes nothing.
	 */
	public void sortByLabels(ValueListOrder valueListOrder) {
		if (valueListOrder != ValueListOrder.NONE) {
			iLabelOrder = valueListOrder;
			Utils.sort(0, getCount() - 1, new Comparator() {
				public int compare(int a, int b) {
					int result = getLabels().getString(a).compareTo(getLabels().getString(b));
					if (iLabelOrder == ValueListOrder.DESCENDING)
						result = -result;
					return result;
				}
			}, this.getValueIndexSwapper());
			iLabelOrder = ValueListOrder.NONE;
			notMandatory.fillSequence();
			invalidate();
		}
	}

	public void sortByLabels() {
		sortByLabels(ValueListOrder.ASCENDING);
	}

	public int getStartZ() {
		return startZ;
	}

	public void setStartZ(int startZ) {
		this.startZ = startZ;
	}

	public int getMiddleZ() {
		return middleZ;
	}

	public void setMarks(SeriesMarks value) {
		marks = value;
	}

	public void setMiddleZ(int middleZ) {
		this.middleZ = middleZ;
	}

	/**
	 * Example: series width 20 and iZOrder 2 give startZ 40; auto depth gives endZ 60 and middleZ
	 * 50; depth 5 gives endZ 45 and middleZ 42 after integer division. Marks are placed at
	 * middleZ.
	 */
	public void setZPositions() {
		int zSize = getChart().getSeriesWidth3D();
		setStartZ(iZOrder * zSize);
		if (getDepth() == Series.AUTODEPTH)
			setEndZ(getStartZ() + zSize);
		else
			setEndZ(getStartZ() + getDepth());

		setMiddleZ((getStartZ() + getEndZ()) / 2);

		if (marks != null)
			marks.zPosition = getMiddleZ();
	}

	public int getEndZ() {
		return endZ;
	}

	public void setEndZ(int endZ) {
		this.endZ = endZ;
	}

	public String getValueFormat() {
		return valueFormat;
	}

	/**
	 * Values format
	 * <p>
	 * Use the ValueFormat property to define the DecimalFormat pattern that
	 * will be used when displaying series point values.
	 * </p>
	 */

	public void setValueFormat(String value) {
		// The formatter is rebuilt at once, so a pattern DecimalFormat rejects throws here rather
		// than when drawing.
		valueFormat = setStringProperty(valueFormat, value);
		seriesFormat = new DecimalFormat(valueFormat);
	}

	public String getPercentFormat() {
		return percentFormat;
	}

	/**
	 * Value format for percent text
	 * <p>
	 * Use the PercentFormat property to define the DecimalFormat pattern used
	 * when showing percent values.
	 * </p>
	 */

	public void setPercentFormat(String value) {
		// The percent formatter is rebuilt at once, like the value formatter.
		percentFormat = setStringProperty(percentFormat, value);
		percentDecimal = new DecimalFormat(percentFormat);
	}

	public HorizontalAxis getHorizontalAxis() {
		return this.horizontalAxis;
	}

	/**
	 * Assigns the series to any Bottom, Top or Custom axis of the chart.
	 */
	public void setHorizontalAxis(HorizontalAxis value) {
		// Leaving CUSTOM drops the custom axis reference so recalcGetAxis falls back to the
		// standard axis; setting the same value does nothing.
		if (horizontalAxis != value) {
			horizontalAxis = value;
			if (horizontalAxis != HorizontalAxis.CUSTOM) {
				customHorizAxis = null;
			}
			recalcGetAxis();
			this.invalidate();
		}
	}

	public VerticalAxis getVerticalAxis() {
		return this.verticalAxis;
	}

	/**
	 * Assigns the series to any Left, Right or Custom axis of the chart.
	 */
	public void setVerticalAxis(VerticalAxis value) {
		// Same rules as setHorizontalAxis, with LEFT as the fallback.
		if (verticalAxis != value) {
			verticalAxis = value;
			if (verticalAxis != VerticalAxis.CUSTOM) {
				customVertAxis = null;
			}
			recalcGetAxis();
			this.invalidate();
		}
	}

	/**
	 * Pixel position of a value on the axis that scales plotted values.
	 */
	public int calcPosValue(double value) {
		return this.yMandatory ? calcYPosValue(value) : calcXPosValue(value);
	}

	public int calcXPos(int valueIndex) {
		return calcXPosValue(vxValues.value[valueIndex]);
	}

	public int calcXPosValue(double value) {
		return horizAxis.calcXPosValue(value);
	}

	public int calcYPos(int valueIndex) {
		return this.calcYPosValue(this.getYValues().value[valueIndex]);
	}

	public int calcYPosValue(double value) {
		return vertAxis.calcYPosValue(value);
	}

	public double getOriginValue(int valueIndex) {
		return this.getMarkValue(valueIndex);
	}

	protected void drawMark(int valueIndex, String text, SeriesMarksPosition position) {
		marks.internalDraw(valueIndex, getValueColor(valueIndex), text, position);
	}

	/**
	 * A color-each series takes a palette color by index from the graphics; if the series has its
	 * own color, that palette color gets the brush transparency. Otherwise the series color is
	 * used.
	 */
	protected Color getDefaultColor(int valueIndex) {
		Color result;
		if (bColorEach) {
			IGraphics3D g3d = this.getChart().getGraphics3D();
			result = g3d.getDefaultColor(valueIndex);
			if (!getColor().isEmpty())
				result = result.transparentColor(this.bBrush.getTransparency());
		} else
			result = getColor();
		return result;
	}

	/**
	 * A stored color is used unless it counts as empty or the index is past the list, in which
	 * case the default color applies.
	 */
	public Color getValueColor(int valueIndex) {
		Color result;
		if (iColors != null && iColors.size() > valueIndex) {
			result = iColors.getColor(valueIndex);
			if (Utils.colorIsEmpty(result)) {
				result = getDefaultColor(valueIndex);
			}
		} else
			result = getDefaultColor(valueIndex);

		return result;
	}

	/**
	 * Size comes from the text lines, one font height for a drawn symbol, half a character width
	 * of padding and twice the pen width. Example: text width 30, padding 4, pen width 1 give w
	 * 36; one line at font height 12 gives h 14. The box is centered above the point at (x - 18, y
	 * - 14).
	 */
	protected void calculateMarkPosition(TextShape shape, String text, int xPos, int yPos, SeriesMarksPosition p) {

		IGraphics3D g3d = chart.getGraphics3D();

		MultiLine lText = chart.multiLineTextWidth(text);
		int num = lText.count;
		int w = lText.width;
		if (marks.getSymbol() != null && marks.getSymbol().ShouldDraw())
			w += g3d.getFontHeight();

		w += Math.round(g3d.textWidth(Language.getString("CharForHeight")) * 0.5);

		int h = num * g3d.getFontHeight();

		if (shape.getPen().getVisible()) {
			int penSpace = Math.round(shape.getPen().getWidth()) * 2;
			w += penSpace;
			h += penSpace;
		} else
			h++;

		p.width = w;
		p.height = h;
		p.arrowTo.x = xPos;
		p.arrowTo.y = yPos;
		// Both fields now refer to the same point object, so moving one end moves the other.
		p.arrowFrom = p.arrowTo;
		p.leftTop.x = p.arrowTo.x - w / 2;
		p.leftTop.y = p.arrowTo.y - h;
		if (marks.getSymbol() != null) {
			marks.getSymbol().setTop(p.leftTop.y + 2);
			marks.getSymbol().setLeft(p.leftTop.x + 2);
			marks.getSymbol().setBottom(marks.getSymbol().getTop() + g3d.getFontHeight() - 4);
			marks.getSymbol().setRight(marks.getSymbol().getLeft() + g3d.getFontHeight() - 4);
		}
	}

	protected int lastVisibleMark() {
		return lastVisible;
	}

	/**
	 * Walks the visible range and skips indices not on the drawEvery step, null points, empty
	 * texts and hidden marks. When 3D text is not supported and zoom is applied to text, the font
	 * is scaled by zoom: size 8 at zoom 150 becomes 12, and never below 1. The box is sized like
	 * calculateMarkPosition but sits one pixel lower, with a square symbol of font height.
	 */
	public void drawMarks() {

		IGraphics3D g = chart.getGraphics3D();
		Aspect a = chart.getAspect();
		boolean sharpen = a.getView3D() && !g.getSupports3DText() && a.getZoomText() && (a.getZoom() != 100);

		for (int t = firstVisible; t <= lastVisibleMark(); t++) {
			// The step uses absolute indices: with drawEvery 2, indices 0, 2, 4 are drawn whatever
			// firstVisible is.
			if ((t % marks.getDrawEvery()) == 0 && !isNull(t)) {

				String mText = getMarkText(t);
				if (mText.length() != 0) {

					TextShape mark = marks.markItem(t);
					if (mark.getVisible()) {

						g.setFont(mark.getFont());

						if (sharpen) {
							ChartFont f = g.getFont();
							double newSize = 0.01 * a.getZoom() * f.getSize();
							f.setSize(Math.max(1, Utils.round(newSize)));
						}

						int h = g.getFontHeight();
						MultiLine lText = chart.multiLineTextWidth(mText);
						int w = lText.width;
						int num = lText.count;

						int ch = num * h;
						if (marks.shouldDrawSymbol())
							w += h;

						g.setPen(mark.getPen());
						if (mark.getPen().getVisible()) {
							int penSpace = Utils.round(mark.getPen().getWidth()) * 2;
							w += penSpace;
							ch += penSpace;
						} else
							ch++;

						SeriesMarksPosition aPosition = new SeriesMarksPosition();

						aPosition.width = w;
						aPosition.height = ch;
						aPosition.arrowTo.x = calcXPos(t);
						aPosition.arrowTo.y = calcYPos(t);
						aPosition.arrowFrom.x = aPosition.arrowTo.x;
						aPosition.arrowFrom.y = aPosition.arrowTo.y;
						aPosition.leftTop.x = aPosition.arrowTo.x - w / 2;
						aPosition.leftTop.y = aPosition.arrowTo.y - ch + 1;

						if (marks.getSymbol() != null) {
							Rectangle shapeRect = marks.getSymbol().getShapeBounds();

							shapeRect.y = aPosition.leftTop.y + 2;
							shapeRect.x = aPosition.leftTop.x + 2;
							shapeRect.width = h;
							shapeRect.height = h;
						}

						drawMark(t, mText, aPosition);
					}
				}
			}
		}
	}

	/**
	 * Clips only when the chart allows it; the saved graphics state is undone by clipRegionDone,
	 * and the returned flag records whether an unclip is owed.
	 */
	private boolean clipRegionCreate(boolean doClip, Rectangle newClip) {

		if (chart.canClip()) {
			chart.getGraphics3D().save();
			chart.getGraphics3D().clipCube(newClip, 0, chart.getAspect().getWidth3D());
			doClip = true;
		}
		return doClip;
	}

	/**
	 * Releases the clip only if one was made, and returns the cleared flag.
	 */
	private boolean clipRegionDone(boolean doClip) {
		if (doClip) {
			chart.getGraphics3D().unClip();
			doClip = false;
		}
		return doClip;
	}

	/**
	 * Draws the marks of the given series, not necessarily this one, when it has points and
	 * visible marks, clipping to the chart bounds if the marks ask for it; the clip flag is passed
	 * through.
	 */
	public boolean drawMarksSeries(Series s, boolean doClip) {
		if (s.getCount() > 0 && (s.marks != null) && s.getMarks().getVisible()) {
			if (s.getMarks().bClip)
				doClip = clipRegionCreate(doClip, chart.getChartBounds());
			s.drawMarks();
			if (s.getMarks().bClip)
				doClip = clipRegionDone(doClip);
		}
		return doClip;
	}

	/**
	 * Draws the point only for an active series sharing this z order and having that index.
	 */
	private void tryDrawSeries(ISeries series, int cIndex) {
		if (series.getActive() && series.getZOrder() == getZOrder()) {
			if (cIndex < series.getCount())
				series.drawValue(cIndex);
		}
	}

	/**
	 * Point order follows the rotation: forward unless the parent reports inverted rotation.
	 */
	protected boolean drawSeriesForward(int valueIndex) {
		return !chart.getParent().invertedRotation();
	}

	/**
	 * Draws point cIndex for this series and every later series in the chart that passes
	 * tryDrawSeries, reversing the series order when drawing backward so overlaps come out right.
	 * Past this series' own count the order stays forward.
	 */
	private void drawAllSeriesValue(int cIndex) {

		int t = chart.getSeriesIndexOf(this);

		int count = chart.getSeriesCount() - 1;

		if (cIndex < getCount()) {
			if (drawSeriesForward(cIndex)) {

				for (int i = t; i <= count; i++)
					tryDrawSeries(chart.getSeries(i), cIndex);
			} else {
				for (int i = count; i >= t; i--)
					tryDrawSeries(chart.getSeries(i), cIndex);
			}
		} else {
			for (int i = t; i <= count; i++)
				tryDrawSeries(chart.getSeries(i), cIndex);
		}
	}

	/**
	 * True when no earlier active series shares this z order; an inactive series is never first.
	 */
	private boolean firstInZOrder() {
		if (getActive()) {
			for (int t = 0; t < chart.getSeriesCount(); t++) {
				ISeries current = chart.getSeries(t);

				if (current == this)
					break;
				else if (current.getActive() && (current.getZOrder() == getZOrder())) {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	public boolean getHasZValues() {
		return hasZValues;
	}

	/**
	 * Only checked when the chart applies z order: true if another active series without Z values
	 * shares this z order.
	 */
	protected boolean moreSameZOrder() {

		boolean result = false;

		if (chart.getAspect().getApplyZOrder()) {
			for (int t = 0; t < chart.getSeriesCount(); t++) {
				ISeries s = chart.getSeries(t);
				if (s != this) {
					if (s.getActive() && !s.getHasZValues()) {
						if (s.getZOrder() == getZOrder()) {
							result = true;
							break;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Iterates the visible range in drawing order; when the chart has a hidden-check tool, each
	 * index goes through that tool instead of drawValue.
	 */
	protected void draw() {
		if (chart.getToolCheckHidden() != null) {

			if (drawValuesForward()) {

				for (int t = firstVisible; t <= lastVisible; t++) {
					chart.getToolCheckHidden().checkDrawHidden(this, t);
				}
			} else {
				for (int t = lastVisible; t >= firstVisible; t--) {
					chart.getToolCheckHidden().checkDrawHidden(this, t);
				}
			}

		} else {

			if (drawValuesForward()) {

				for (int t = firstVisible; t <= lastVisible; t++) {
					drawValue(t);
				}
			} else {
				for (int t = lastVisible; t >= firstVisible; t--) {
					drawValue(t);
				}
			}
		}
	}

	/**
	 * In 3D with other series at the same depth, only the first series of that group draws: it
	 * interleaves the points of every group member index by index over the union of their visible
	 * ranges, so A visible 2..5 and B visible 0..3 give indices 0..5. Otherwise the series draws
	 * alone. In both paths marks come after clipping ends and before the after-draw event.
	 */
	public void drawSeries() {

		boolean doClip = false;

		if (chart.getAspect().getView3D() && moreSameZOrder()) {

			// Later members return at once, because the first member has already drawn their
			// points.
			if (!firstInZOrder())
				return;

			int minFirst = -1;
			int maxLast = -1;

			if (chart.getAspect().getClipPoints())
				doClip = clipRegionCreate(doClip, chart.getChartRect());

			for (int t = chart.getSeriesIndexOf(this); t < chart.getSeriesCount(); t++) {
				Series s = (Series) chart.getSeries(t);

				if (s.getActive() && (s.getZOrder() == this.getZOrder())) {
					s.calcFirstLastVisibleIndex();
					if (s.getFirstVisible() != -1) {
						if (minFirst == -1)
							minFirst = s.getFirstVisible();
						else
							minFirst = Math.min(minFirst, s.getFirstVisible());

						if (maxLast == -1)
							maxLast = s.getLastVisible();
						else
							maxLast = Math.max(maxLast, s.getLastVisible());

						s.doBeforeDrawValues();
					}
				}
			}

			if (minFirst != -1) {
				if (drawValuesForward()) {
					for (int p = minFirst; p <= maxLast; p++)
						drawAllSeriesValue(p);
				} else {
					for (int p = maxLast; p >= minFirst; p--)
						drawAllSeriesValue(p);
				}
			}

			// Point clipping ends before the marks, which clip only on their own setting.
			doClip = clipRegionDone(doClip);
			for (int t = 0; t < chart.getSeriesCount(); t++) {
				Series s = (Series) chart.getSeries(t);

				if (s.getActive() && s.getZOrder() == this.getZOrder() && s.getFirstVisible() != -1) {
					if (!s.getMarks().getOnTop())
						doClip = drawMarksSeries(s, doClip);

					s.doAfterDrawValues();
				}
			}

		} else {

			calcFirstLastVisibleIndex();

			if (firstVisible != -1) {

				doBeforeDrawValues();

				if (useAxis && chart.getAspect().getClipPoints())
					doClip = clipRegionCreate(doClip, chart.getChartRect());

				draw();

				doClip = clipRegionDone(doClip);

				if (!getMarks().getOnTop())
					doClip = drawMarksSeries(this, doClip);

				doAfterDrawValues();
			}
		}
	}

	protected void setSeriesColor(Color value) {
		this.setColor(value);
	}

	/**
	 * Random sample points are added only when a chart exists and is in design mode.
	 */
	protected boolean canAddRandomPoints() {
		return ((this.chart != null) && this.chart.isDesignTime());
	}

	public Object getDataSource() {
		return datasource;
	}

	/**
	 * Unbinds the old SeriesSource and binds the new one. A source that is not a series, a series
	 * array or a list clears the function, since functions compute from series. The data is then
	 * reloaded; the same source again is a no-op.
	 */
	public void setDataSource(Object value) {
		if (datasource != value) {
			if (datasource instanceof SeriesSource)
				((SeriesSource) datasource).setSeries(null);
			datasource = value;
			if (datasource instanceof SeriesSource)
				((SeriesSource) datasource).setSeries(this);
			if (!(datasource instanceof Series) && !(datasource instanceof Series[]) && !(datasource instanceof ArrayList))
				setFunction(null);

			checkDataSource();
		}
	}

	/**
	 * Each element is cast to Double, so other element types throw ClassCastException; each value
	 * is added as a plotted value at the next position.
	 */
	public void add(ArrayList values) {
		for (int t = 0; t < values.size(); t++) {
			Double d = (Double) values.get(t);
			add(d.doubleValue());
		}
	}

	public ValueList getValueList(int valueListIndex) {
		return valuesList.getValueList(valueListIndex);
	}

	/**
	 * Exact, case-sensitive match on the list name; null when none matches.
	 */
	public ValueList getValueList(String name) {
		for (int t = 0; t < valuesList.size(); t++) {
			if (valuesList.getValueList(t).name.equals(name))
				return valuesList.getValueList(t);
		}
		return null;
	}

	/**
	 * Counts value lists bound to a non-empty data member.
	 */
	protected int getFields(ValueList first) {
		int fields = 0;

		for (int t = 0; t < valuesList.size(); t++) {
			if (valuesList.getValueList(t).getDataMember().length() != 0) {
				fields++;

				if (first == null)
					first = mandatory;
			}
		}
		return fields;
	}

	/**
	 * Walks the data-source graph depth-first and throws when the chain leads back to this series:
	 * if A uses B and B uses A, checking B from A finds A.
	 */
	public void checkOtherSeries(Series series) throws ChartException {
		if (series == this)
			throw new ChartException(Language.getString("CircularSeries"));
		else {
			ArrayList ds = series.dataSourceArray();
			if (ds != null) {
				for (int t = 0; t < ds.size(); t++) {
					Series s = (Series) ds.get(t);
					checkOtherSeries(s);
				}
			}
		}
	}

	/**
	 * Series-based sources go through addValues, a SeriesSource refreshes itself, and any other
	 * object is handed to DataSeriesSource.tryRefreshData. A list is used only when its first
	 * element is a series.
	 */
	private void fillFromDataSource() {
		if (datasource instanceof Series) {
			ArrayList items = new ArrayList();
			items.add(datasource);
			addValues(items);
		} else if (datasource instanceof ArrayList) {
			ArrayList items = (ArrayList) datasource;
			if ((items.size() > 0) && ((items.get(0) instanceof Series)))
				addValues(items);
		} else if (datasource instanceof Series[]) {
			Series[] sItems = (Series[]) datasource;
			ArrayList items = new ArrayList();
			for (int t = 0; t < sItems.length; t++) {
				items.add(sItems[t]);
			}

			addValues(items);
		} else if (datasource instanceof SeriesSource)
			((SeriesSource) datasource).refreshData();
		else
			DataSeriesSource.tryRefreshData(this);
	}

	/**
	 * With a source the data is reloaded. Without one, a function needing no source regenerates
	 * points into a cleared series inside one update; with no function, design-time samples fill
	 * the series unless data was entered manually.
	 */
	public void checkDataSource() {
		if (datasource != null) {
			fillFromDataSource();

		} else {
			if (this.function != null) {
				if (this.function.noSourceRequired) {
					this.beginUpdate();
					this.clear();
					this.function.addPoints(null);
					this.endUpdate();
				}
			} else if (!manualData && canAddRandomPoints())
				fillSampleValues();
		}
	}

	/**
	 * Starts from the bottom and left axes, or null with no chart. TOP and RIGHT read the chart's
	 * axes, so they need a chart; CUSTOM uses the custom axis only when one is set; BOTH keeps
	 * bottom and left.
	 */
	protected void recalcGetAxis() {
		horizAxis = (chart != null) ? chart.getAxes().getBottom() : null;
		vertAxis = (chart != null) ? chart.getAxes().getLeft() : null;
		if (horizontalAxis == HorizontalAxis.TOP)
			horizAxis = chart.getAxes().getTop();
		else if ((horizontalAxis == HorizontalAxis.CUSTOM) && (customHorizAxis != null))
			horizAxis = customHorizAxis;

		if (verticalAxis == VerticalAxis.RIGHT)
			vertAxis = chart.getAxes().getRight();
		else if ((verticalAxis == VerticalAxis.CUSTOM) && (customVertAxis != null))
			vertAxis = customVertAxis;
	}

	/**
	 * Runs after the chart has registered the series: it takes a free chart color if none is set,
	 * resolves axes, gives an untitled series a default title, then loads data.
	 */
	protected void added() {

		if (getColor().isEmpty())
			setColor(chart.freeSeriesColor(true));

		recalcGetAxis();

		if (title == "") {
			title = getLanguageSpecificTitle();
		}
		checkDataSource();
	}

	/**
	 * Lowercases the first letter of the description, strips spaces, dots and ampersands, and
	 * appends the number of chart series of the same class; added() runs after chart.addSeries, so
	 * that count includes this one. Example: description "Fast Line" with one such series gives
	 * "fastLine1".
	 */
	private String getLanguageSpecificTitle() {
		String result;
		if (chart != null) {

			String temp = this.getDescription();
			char firstChar = temp.charAt(0);
			if (Character.isUpperCase(firstChar)) {
				temp = temp.substring(1);
				temp = Character.toLowerCase(firstChar) + temp;
			}
			temp = temp.replace(" ", "").replace(".", "").replace("&", "");
			int sameClassCount = 0;
			for (int t = 0; t < chart.getSeriesCount(); t++) {
				if (chart.getSeries(t).getClass() == getClass())
					sameClassCount++;
			}
			result = temp + String.valueOf(sameClassCount);
		} else {
			result = super.toString();
		}

		return result;
	}

	protected Color getSeriesColor() {
		return getColor();
	}

	public Color getColor() {
		return this.bBrush.getColor();
	}

	/**
	 * The chart is told of the change so legends and other listeners can update.
	 */
	public void setColor(Color value) {
		bBrush.setColor(value);

		if (chart != null) {
			chart.broadcastEvent(this, SeriesEventStyle.CHANGECOLOR);
		}
	}

	public boolean getActive() {
		return bActive;
	}

	/**
	 * The chart is told of the change, since hiding a series can change axis ranges and the
	 * legend.
	 */
	public void setActive(boolean value) {
		bActive = setBooleanProperty(bActive, value);
		if (chart != null) {
			chart.broadcastEvent(this, SeriesEventStyle.CHANGEACTIVE);
		}
	}

	/**
	 * Exchanges the two points in every value list, the colors and the labels, keeping all
	 * parallel lists aligned during sorts.
	 */
	protected void swapValueIndex(int a, int b) {
		for (int t = 0; t < valuesList.size(); t++) {
			valuesList.getValueList(t).exchange(a, b);
		}

		if (iColors != null)
			iColors.exchange(a, b);

		if (sLabels != null)
			sLabels.exchange(a, b);
	}

	/**
	 * Adapter that lets Utils.sort move whole points.
	 */
	public Swapper getValueIndexSwapper() {
		return new Swapper() {
			public void swap(int a, int b) {
				swapValueIndex(a, b);
			}
		};
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The chart is notified of the new title.
	 */
	public void setTitle(String value) {
		this.title = setStringProperty(title, value);
		if (chart != null) {
			chart.broadcastEvent(this, SeriesEventStyle.CHANGETITLE);
		}
	}

	/**
	 * Setting the same chart does nothing. Otherwise the series leaves the old chart, joins the
	 * new one and runs added(), then its marks, callout, function and every value list are pointed
	 * at the new chart. A null chart just detaches everything.
	 */
	public void setChart(IBaseChart value) {
		if (this.chart != value) {
			if (this.chart != null)
				this.chart.removeSeries(this);
			super.setChart(value);
			if (bBrush != null)
				bBrush.setChart(chart);

			if (chart != null) {
				chart.addSeries(this);
				added();
			}

			if (marks != null) {
				marks.iSeries = this;
				marks.setChart(chart);
				marks.getCallout().setChart(chart);
			}

			if (function != null)
				function.setChart(chart);

			if (chart != null)
				chart.invalidate();

			for (int t = 0; t < valuesList.size(); t++) {
				valuesList.getValueList(t).series = this;
				valuesList.getValueList(t).setChart(chart);
			}
		}
	}

	/**
	 * After this, X holds the plotted values and Y the positions, and getCount reads X.
	 */
	protected void setHorizontal() {
		mandatory = vxValues;
		notMandatory = vyValues;
		yMandatory = false;
	}

	/**
	 * Marks X as date-time before adding the date as a double.
	 */
	public int add(DateTime x, double yValue) {
		vxValues.dateTime = true;
		return add(x.toDouble(), yValue);
	}

	public int add(DateTime xValue, DateTime yValue) {
		vxValues.dateTime = true;
		vyValues.dateTime = true;
		return add(xValue.toDouble(), yValue.toDouble());
	}

	public int add(DateTime x, double yValue, Color color) {
		vxValues.dateTime = true;
		return add(x.toDouble(), yValue, color);
	}

	public int add(DateTime x, double yValue, String xLabel) {
		vxValues.dateTime = true;
		return add(x.toDouble(), yValue, xLabel);
	}

	/**
	 * A TRANSPARENT color is how a point is stored as null.
	 */
	public int addNullXY(double x, double y) {
		return add(x, y, Color.TRANSPARENT);
	}

	public int addNull() {
		return add();
	}

	/**
	 * Adds a null point at the next position, with the default null value.
	 */
	public int add() {
		return add(this.getDefaultNullValue(), Color.TRANSPARENT);
	}

	/**
	 * The position is the current count: with three points, add(7) stores (3, 7), or (7, 3) for a
	 * horizontal series.
	 */
	public int add(int yValue) {
		if (yMandatory)
			return add(getCount(), (double) yValue);
		else
			return add((double) yValue, getCount());
	}

	public int add(double yValue) {
		if (yMandatory)
			return add(getCount(), yValue);
		else
			return add(yValue, getCount());
	}

	public int add(float yValue) {
		return add((double) yValue);
	}

	public int add(double yValue, String xLabel) {
		if (yMandatory)
			return add(getCount(), yValue, xLabel);
		else
			return add(yValue, getCount(), xLabel);
	}

	/**
	 * Core insertion: X decides the index, and Y and every extra list insert at the same index;
	 * extra lists use their staged tempValue. If colors exist and no caller is supplying one, an
	 * EMPTY placeholder keeps colors aligned with points. The series invalidates unless an update
	 * is open.
	 */
	public int add(double x, double y) {
		int result = vxValues.addChartValue(x);
		vyValues.insertChartValue(result, y);

		int vyCount = valuesList.size();
		if (vyCount > 2) {
			for (int t = 2; t < vyCount; t++) {
				ValueList val = valuesList.getValueList(t);
				val.insertChartValue(result, val.tempValue);
			}
		}

		// Inside the list the color is inserted; at or past its end it is set, which keeps the
		// index valid.
		if (iColors != null && !this.willAddColor)
			if (result < iColors.getCount())
				iColors.add(result, Color.EMPTY);
			else
				iColors.setColor(result, Color.EMPTY);
		if (this.updating == 0)
			this.invalidate();

		return result;
	}

	public int add(Point.Double value) {
		return add(value.x, value.y);
	}

	public int add(double x, double y, String labelString) {
		return add(x, y, labelString, Color.EMPTY);
	}

	/**
	 * The color list is created only when a real color is given or the list already exists, so an
	 * EMPTY color with no list adds nothing. When X has no order, the label is appended at the end
	 * of the label list; with ordered X a non-empty label is inserted at the point's index. A null
	 * label stores nothing.
	 */
	public int add(double x, double y, String labelString, Color color) {

		willAddColor = true;
		int result = add(x, y);
		willAddColor = false;

		if (!color.isEmpty() || iColors != null) {
			int count = getColors().getCount();
			if (result <= count)
				getColors().add(result, color);
			else
				getColors().setColor(result, color);
		}

		if (!(labelString == null)) {
			if (getXValues().getOrder() == ValueListOrder.NONE)
				getLabels().setString(getLabels().size(), labelString);
			else if (labelString.length() != 0)
				getLabels().insert(result, labelString);
		}
		return result;
	}

	/**
	 * Date-time variant of the full insert; it marks X as date-time first.
	 */
	public int add(DateTime x, double y, String xLabel, Color color) {
		vxValues.dateTime = true;
		return add(x.toDouble(), y, xLabel, color);
	}

	public int add(double x, double y, Color color) {
		return add(x, y, "", color);
	}

	public int add(double yValue, String xLabel, Color color) {
		if (yMandatory)
			return add(getCount(), yValue, xLabel, color);
		else
			return add(yValue, getCount(), xLabel, color);
	}

	/**
	 * The position is the current count, as in add(double).
	 */
	public int add(double yValue, Color color) {
		if (yMandatory)
			return add(getCount(), yValue, color);
		else
			return add(yValue, getCount(), color);
	}

	/**
	 * Adds a null point carrying only a label.
	 */
	public int add(String xLabel) {
		return add(this.getDefaultNullValue(), xLabel, Color.TRANSPARENT);
	}

	/**
	 * Appends every point of s through the same path as data-source copying, keeping colors and
	 * labels when s has them.
	 */
	public void add(Series s) {
		this.addValuesFrom(s);
	}

	/**
	 * Copies the boxed values into a new array of newSize; slots past the list's end stay 0, and
	 * the list must not be longer than newSize.
	 */
	protected double[] convertArray(ArrayList list, int newSize) {
		double[] newArray = new double[newSize];

		Object[] sourceArray = list.toArray(new Double[] {});

		for (int t = 0; t < sourceArray.length; t++) {
			Double val = (Double) sourceArray[t];
			newArray[t] = val.doubleValue();
		}
		return newArray;
	}

	/**
	 * Replaces X and Y rather than appending, with the count taken from the Y list; a shorter X
	 * list leaves zeros. Extra lists, labels and colors are left as they are, and the statistics
	 * are marked stale.
	 */
	public void add(ArrayList xValuesList, ArrayList yValuesList) {
		int Size = yValuesList.size();

		getXValues().count = Size;
		getXValues().value = convertArray(xValuesList, Size);

		getYValues().count = Size;
		getYValues().value = convertArray(yValuesList, Size);

		getXValues().statsOk = false;
		getYValues().statsOk = false;
		invalidate();
	}

	public void add(double[] xValues, double[] yValues) {
		add(xValues, yValues, false);
	}

	/**
	 * Without beforeLast, the given arrays become the storage directly and the counts become their
	 * length. With beforeLast, the first length - 1 existing values are copied over the start of
	 * the given arrays, which are then adopted, and their length is added to the counts.
	 * Afterwards each Y equal to the default null value is marked null: with default 0, Y {1, 0,
	 * 3} makes index 1 null.
	 */
	public void add(double[] xValues, double[] yValues, boolean beforeLast) {
		int tmpCount = yValues.length;
		if (beforeLast) {
			System.arraycopy(getXValues().value, 0, xValues, 0, xValues.length - 1);
			getXValues().value = xValues;
			System.arraycopy(getYValues().value, 0, yValues, 0, yValues.length - 1);
			getYValues().value = yValues;
			getXValues().count += tmpCount;
			getYValues().count += tmpCount;

		} else {
			getXValues().count = tmpCount;
			getXValues().value = xValues;
			getYValues().count = tmpCount;
			getYValues().value = yValues;

		}
		getXValues().statsOk = false;
		getYValues().statsOk = false;
		for (int t = 0; t < getYValues().count; t++) {
			if (getYValues().value[t] == this.getDefaultNullValue())
				setNull(t);
		}
		invalidate();
	}

	/**
	 * Appends one value at a time, so each goes through the ordered insert and the color
	 * bookkeeping.
	 */
	public void add(double[] yValues) {
		int tmpCount = yValues.length;
		for (int t = 0; t < tmpCount; t++)
			add(yValues[t]);
	}

	public void add(float[] value) {
		int tmpCount = value.length;
		for (int t = 0; t < tmpCount; t++)
			add(value[t]);
	}

	public void add(int[] value) {
		int tmpCount = value.length;
		for (int t = 0; t < tmpCount; t++)
			add(value[t]);
	}

	public boolean hasClickEvents() {
		return hasListenersOf(SeriesMouseListener.class);
	}

	/**
	 * Hit-tests only when a custom cursor or mouse listeners exist. A hit while outside fires
	 * entered once; a miss while inside fires exited once. The result holds the cursor to show and
	 * whether a point was hit.
	 */
	public MouseClicked checkMouse(Cursor oldCursor, int xPos, int yPos) {

		MouseClicked result = new MouseClicked(oldCursor, false);
		if (getCursor() != Cursor.DEFAULT || hasListenersOf(SeriesMouseListener.class)) {
			int valueIndex = clicked(xPos, yPos);
			if (valueIndex != -1) {
				if (getCursor() != Cursor.DEFAULT) {
					result.cursor = getCursor();
				}

				if (!isMouseInside) {
					isMouseInside = true;
					fireSeriesMouseEvent(new SeriesMouseEvent(this, 982383863, -1, new Point(xPos, yPos)));
				}
				result.clicked = true;
			} else if (isMouseInside) {
				isMouseInside = false;
				fireSeriesMouseEvent(new SeriesMouseEvent(this, 982383864, -1, new Point(xPos, yPos)));
			}
		}
		return result;
	}

	/**
	 * When the plotted list has an order it is sorted; positions are renumbered 0..count-1 unless
	 * they are bound to a source field.
	 */
	public void checkOrder() {
		if (mandatory.getOrder() != ValueListOrder.NONE) {
			mandatory.sort();
			if (notMandatory.valueSource.length() == 0)
				notMandatory.fillSequence();
			repaint();
		}
	}

	/**
	 * Clears without repainting while an update is open, so the matching endUpdate repaints once.
	 */
	public void clear() {
		clearLists();
		if (updating == 0)
			invalidate();
	}

	/**
	 * Empties every value list and the optional labels, colors and marks, keeping the lists
	 * themselves.
	 */
	protected void clearLists() {
		for (int t = 0; t < valuesList.size(); t++) {
			valuesList.getValueList(t).clear();
		}

		if (sLabels != null) {
			sLabels.clear();
		}
		if (iColors != null) {
			iColors.clear();
		}
		if (marks != null)
			marks.clear();
	}

	/**
	 * The base series reports no hit; point-drawing series return the index under the pixel.
	 */
	public int clicked(int pixelsXPos, int pixelsYPos) {
		return -1;
	}

	public int clicked(Point point) {
		return clicked(point.x, point.y);
	}

	public void doBeforeDrawChart() {
	}

	/**
	 * The count comes from the plotted-values list.
	 */
	public int getCount() {
		return mandatory.count;
	}

	/**
	 * Removes the point from every value list; labels, colors and mark positions and items are
	 * trimmed only when long enough to hold the index.
	 */
	public void delete(int valueIndex) {
		for (int t = 0; t < valuesList.size(); t++) {
			valuesList.getValueList(t).removeAt(valueIndex);
		}

		if (sLabels != null && sLabels.size() > valueIndex)
			sLabels.remove(valueIndex);

		if (iColors != null && iColors.size() > valueIndex)
			iColors.remove(valueIndex);

		if (marks != null) {
			if (marks.getPositions().size() > valueIndex)
				marks.getPositions().remove(valueIndex);

			if (marks.getItems().size() > valueIndex)
				marks.getItems().remove(valueIndex);
		}

		if (updating == 0)
			invalidate();
	}

	/**
	 * Removes the range from the x and y lists and from the extra lists. Labels, colors and
	 * positions are trimmed only if they reach the end of the range.
	 */
	public void delete(int index, int deletecount, boolean fillSequence) {
		vxValues.removeRange(index, deletecount);
		vyValues.removeRange(index, deletecount);
		for (int t = 2; t < valuesList.size(); t++)
			valuesList.getValueList(t).removeRange(index, deletecount);

		if (sLabels != null && sLabels.size() > index + deletecount - 1)
			sLabels.removeRange(index, deletecount);

		if (iColors != null && iColors.getCount() > index + deletecount - 1)
			iColors.removeRange(index, deletecount);

		if (marks != null && marks.getPositions().size() > index + deletecount - 1)
			marks.getPositions().removeRange(index, deletecount);

		if (fillSequence)
			notMandatory.fillSequence();

		if (updating == 0)
			invalidate();
	}

	public void delete(int index, int deletecount) {
		delete(index, deletecount, false);
	}

	/**
	 * Bounds for random points: taken from the chart's current values on this series' axes when
	 * the chart has values, swapped for a horizontal series; otherwise X starts at the current
	 * date for date-time X, or at 0, spanning nPoints slots, with Y 0..1000. StepX spreads X
	 * evenly, so X 0..24 over 25 points gives step 1. DifY is clamped to plus or minus
	 * Integer.MAX_VALUE, and the first Y is drawn inside the range.
	 */
	protected SeriesRandom randomBounds(int nPoints) {

		SeriesRandom config = new SeriesRandom();
		double minX;
		double maxX;

		config.MinY = 0;
		double maxY = 1000;

		if (chart != null && chart.getMaxValuesCount() > 0) {
			config.MinY = chart.getMinYValue(vertAxis);
			double chartMaxY = chart.getMaxYValue(vertAxis);
			// A flat Y range is widened to twice its value, or kept at 0..1000 when it is zero.
			if (chartMaxY == config.MinY) {
				if (chartMaxY != 0)
					maxY = config.MinY * 2;
			} else
				maxY = chartMaxY;
			minX = chart.getMinXValue(horizAxis);
			maxX = chart.getMaxXValue(horizAxis);
			// A flat X range becomes 0..nPoints when zero, or twice its value otherwise.
			if (maxX == minX) {
				if (maxX == 0)
					maxX = nPoints;
				else
					maxX = minX * 2;
			}

			if (!yMandatory) {
				double aOld = config.MinY;
				config.MinY = minX;
				minX = aOld;
				aOld = maxY;
				maxY = maxX;
				maxX = aOld;
			}
		} else if (vxValues.getDateTime()) {
			minX = DateTime.getNow().toDouble();
			maxX = nPoints + minX - 1;
		} else {
			maxX = nPoints - 1;
			minX = 0;
		}
		// Ignore infinity values
		if (Utils.compareDoubles(Double.NEGATIVE_INFINITY, config.MinY) == 0)
			config.MinY = 0;

		if (Utils.compareDoubles(Double.NEGATIVE_INFINITY, minX) == 0)
			minX = 0;

		if (Utils.compareDoubles(Double.NEGATIVE_INFINITY, maxY) == 0)
			maxY = 0;

		if (Utils.compareDoubles(Double.NEGATIVE_INFINITY, maxX) == 0)
			maxX = 0;

		config.StepX = maxX - minX;
		if (nPoints > 1)
			config.StepX /= (nPoints - 1);
		config.DifY = maxY - config.MinY;
		if (config.DifY > Integer.MAX_VALUE)
			config.DifY = Integer.MAX_VALUE;
		else if (config.DifY < -Integer.MAX_VALUE)
			config.DifY = -Integer.MAX_VALUE;

		config.tmpY = config.MinY + (config.DifY * config.Random());
		config.tmpX = minX;
		return config;
	}

	public int getNumSampleValues() {
		return numSampleValues();
	}

	/**
	 * Random walk: each step moves Y by DifV scaled by config.Random(), less DifV / 2, then takes
	 * the absolute value and truncates to an integer. DifV is a quarter of the range, so DifY 1000
	 * gives DifV 250 and a Random() of 0.5 leaves Y unchanged.
	 */
	protected void addSampleValues(int numValues) {
		SeriesRandom config = randomBounds(numValues);

		int DifV = Utils.round(config.DifY * 0.25);

		for (int t = 1; t <= numValues; t++) {
			config.tmpY = (int) Math.abs(config.tmpY + DifV * config.Random() - (DifV / 2));

			if (yMandatory)
				add(config.tmpX, config.tmpY);
			else
				add(config.tmpY, config.tmpX);

			config.tmpX += config.StepX;
		}
	}

	public void fillSampleValues() {
		fillSampleValues(getNumSampleValues());
	}

	/**
	 * A count of 0 uses iNumSampleValues when positive, else the class default. clear runs before
	 * beginUpdate, and finally makes sure endUpdate runs even if adding fails. The data then
	 * counts as generated, not manual.
	 */
	public void fillSampleValues(int numValues) {
		int num = numValues;
		if (num == 0)
			if (this.iNumSampleValues > 0)
				num = iNumSampleValues;
			else
				num = getNumSampleValues();

		clear();
		beginUpdate();
		try {
			addSampleValues(num);
			checkOrder();
		} finally {
			endUpdate();
		}
		manualData = false;
	}

	/**
	 * A point is null only when its stored color is TRANSPARENT; a negative index or a missing
	 * color entry gives false.
	 */
	public boolean isNull(int valueIndex) {
		boolean result = false;
		if (valueIndex >= 0) {
			if (iColors != null && iColors.getCount() > valueIndex) {
				result = iColors.getColor(valueIndex) == Color.TRANSPARENT;
			}
		}
		return result;
	}

	// By default, does nothing.
	public void onDisposing() {
	}

	public Function getFunction() {
		return function;
	}

	/**
	 * Binds the new function to this series and reloads data; the same function again does
	 * nothing.
	 */
	public void setFunction(Function value) {
		if (function != value) {
			function = value;
			if (function != null)
				function.setSeries(this);
			checkDataSource();
		}
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int value) {
		depth = setIntegerProperty(depth, value);
	}

	public int getZOrder() {
		return zOrder == AUTOZORDER ? iZOrder : zOrder;
	}

	/**
	 * Going back to automatic resets iZOrder to 0 until calcZOrder assigns a slot.
	 */
	public void setZOrder(int value) {
		zOrder = setIntegerProperty(zOrder, value);
		iZOrder = (zOrder == AUTOZORDER) ? 0 : zOrder;
	}

	// By default, does nothing.
	public void setSubGallery(int index) {
	}

	public boolean getShowInLegend() {
		return showInLegend;
	}

	public void setShowInLegend(boolean value) {
		showInLegend = setBooleanProperty(showInLegend, value);
	}

	public int getFirstVisible() {
		return firstVisible;
	}

	/**
	 * First index in drawing order, which is lastVisible when drawing backward.
	 */
	public int firstDisplayed() {
		return drawValuesForward() ? firstVisible : lastVisible;
	}

	public int lastDisplayed() {
		return drawValuesForward() ? lastVisible : firstVisible;
	}

	public int getLastVisible() {
		return lastVisible;
	}

	protected boolean isValidSeriesSource(Series value) {
		return true;
	}

	// Returns true if value can be used as a data source of this series
	public boolean isValidSourceOf(Series value) {
		return (this != value);
	}

	// Returns the value index for the given legend item index
	public int legendToValueIndex(int valueIndex) {
		return valueIndex;
	}

	public Cursor mouseEvent(FrameworkMouseEvent e, Cursor c) {
		return c;
	}

	protected void prepareLegendCanvas(IGraphics3D g, int valueIndex, Color backColor, ChartBrush brush) {
	}

	public Cursor getCursor() {
		return cursor;
	}

	public void setCursor(Cursor value) {
		cursor = value;
	}

	/**
	 * Created on first use and placed at the series' middle depth.
	 */
	public SeriesMarks getMarks() {
		if (marks == null) {
			marks = new SeriesMarks(this);
			marks.zPosition = this.middleZ;
		}
		return marks;
	}

	/**
	 * Vertical series draw forward unless the horizontal axis is inverted, and inverted rotation
	 * flips that result. Horizontal series draw forward unless the vertical axis is inverted.
	 */
	public boolean drawValuesForward() {
		boolean result;

		if (mandatory == this.vyValues) {
			result = !horizAxis.getInverted();
			if (!this.chart.getParent().invertedRotation())
				return result;
		} else {
			result = vertAxis.getInverted();
		}
		return !result;
	}

	/**
	 * Creates the color list if needed so the null marker has somewhere to live.
	 */
	public void setNull(int valueIndex) {
		getColors().setColor(valueIndex, Color.TRANSPARENT);
	}

	/**
	 * asMissing false stores EMPTY, which clears a null marker and returns the point to its
	 * default color.
	 */
	public void setNull(int index, boolean asMissing) {
		getColors().setColor(index, asMissing ? Color.TRANSPARENT : Color.EMPTY);
	}

	// By default, does nothing.
	public void drawHiddenValue(int valueIndex, PointDouble drawAt, int valueHeight, Axis axis) {
	}

	public void createSubGallery(Gallery gallery) {
		gallery.createSubChart(Language.getString("Normal"));
	}

	/**
	 * Copies the given list's contents into the target list and repaints.
	 */
	protected void setValueList(ValueList valuesList, ValueList value) {
		valuesList.assign(value);
		repaint();
	}

	/**
	 * Pixel size of a value span on the horizontal axis.
	 */
	public int calcXSizeValue(double value) {
		return horizAxis.calcSizeValue(value);
	}

	public int calcYSizeValue(double value) {
		return vertAxis.calcSizeValue(value);
	}

	/**
	 * X text uses the axis label formatting when an axis exists, otherwise the series value
	 * format.
	 */
	private String calcXValue(int valueIndex) {
		if (horizAxis != null)
			return horizAxis.getLabels().labelValue(vxValues.value[valueIndex]);
		else
			return formatValue(vxValues.value[valueIndex]);
	}

	/**
	 * Returns the series title, or a default name when the title is empty.
	 * 
	 * @return A string representation of the object.
	 */
	public String toString() {
		// An empty or null title falls back to the localized series prefix plus this series' index
		// in the chart.
		String title = this.title;
		if (title == null)
			title = "";
		if (title.length() == 0) {
			if (chart != null)
				title = Language.getString("Series") + Integer.toString(chart.getSeriesIndexOf(this));
			else
				title = super.toString();
		}
		return title;
	}

	public String titleOrName() {
		return toString();
	}

	public String getDescription() {
		return "serie";
	}

	public int getNumGallerySeries() {
		return 2;
	}

	/**
	 * Date-time values below 1.0 are shown as a short time, others as a short date.
	 */
	private String valueToStr(double value) {
		if (mandatory.getDateTime()) {
			if (value < 1.0)
				return new DateTime(value).toShortTimeString();
			else
				return new DateTime(value).toShortDateString();
		} else
			return formatValue(value);
	}

	/**
	 * Percent of the absolute total of plotted values: total 200 and value 50 give 25. A zero
	 * total shows 100.
	 */
	public String calcPercentSt(double value) {
		DecimalFormat f = this.percentDecimal;
		double r = 100.0;
		if (mandatory.getTotalABS() != 0)
			r = value * 100.0 / mandatory.getTotalABS();
		return f.format(r);
	}

	/**
	 * The legend index is first mapped to a point index. Value and percent styles join the label
	 * with the column separator only when the label is non-empty; example label Apples, value 5
	 * and RIGHTVALUE give Apples, the separator, then 5. An unknown style shows the bare label.
	 */
	public String getLegendString(int valueIndex, LegendTextStyle legendStyle) {
		String result;
		int realIndex = legendToValueIndex(valueIndex);
		String t = (sLabels == null) ? "" : sLabels.getString(realIndex);
		if (legendStyle == LegendTextStyle.PLAIN)
			result = t;
		else {

			double val = getMarkValue(realIndex);
			if (legendStyle == LegendTextStyle.LEFTVALUE) {
				if (t.length() != 0)
					t = Language.columnSeparator + t;
				result = valueToStr(val) + t;
			} else if (legendStyle == LegendTextStyle.RIGHTVALUE) {
				if (t.length() != 0)
					t = t + Language.columnSeparator;
				result = t + valueToStr(val);
			} else if (legendStyle == LegendTextStyle.LEFTPERCENT) {
				if (t.length() != 0)
					t = Language.columnSeparator + t;
				result = calcPercentSt(val) + t;
			} else if (legendStyle == LegendTextStyle.RIGHTPERCENT) {
				if (t.length() != 0)
					t = t + Language.columnSeparator;
				result = t + calcPercentSt(val);
			} else if (legendStyle == LegendTextStyle.XVALUE) {
				result = calcXValue(realIndex);
			} else if (legendStyle == LegendTextStyle.VALUE) {
				result = valueToStr(val);
			} else if (legendStyle == LegendTextStyle.PERCENT) {
				result = calcPercentSt(val);
			} else if (legendStyle == LegendTextStyle.XANDVALUE) {
				result = calcXValue(realIndex) + Language.columnSeparator + valueToStr(val);
			} else if (legendStyle == LegendTextStyle.XANDPERCENT) {
				result = calcXValue(realIndex) + Language.columnSeparator + calcPercentSt(val);
			} else
				result = t;
		}
		return result;
	}

	public double getMaxXValue() {
		return vxValues.getMaximum();
	}

	public double getMaxYValue() {
		return vyValues.getMaximum();
	}

	public double getMinXValue() {
		return vxValues.getMinimum();
	}

	public double getMinYValue() {
		return vyValues.getMinimum();
	}

	/**
	 * Depth range of a plain series is its z order alone.
	 */
	public double getMaxZValue() {
		return getZOrder();
	}

	public double getMinZValue() {
		return getZOrder();
	}

	public boolean getYMandatory() {
		return yMandatory;
	}

	public ChartBrush getBrush() {
		return bBrush;
	}

	private static void notifyValue(int valueIndex) {
	}

	public void drawValue(int valueIndex) {
	}

	/**
	 * Default number of random points for fillSampleValues.
	 */
	protected int numSampleValues() {
		return 25;
	}
}
