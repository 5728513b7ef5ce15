/*
 * Static helpers used across the charting code, grouped around a few themes and sharing no mutable
 * state. Parallel registry tables map series, function and tool classes to fixed positions, and
 * the lookup methods scan them up to the declared counts. A tick-based calendar constant set feeds
 * a tick-to-day-number conversion. The remaining helpers are independent: an index-callback
 * quicksort, URL download, number and color formatting, segment-distance geometry and a small
 * checkbox painter that draws through an IGraphics3D.
 */
package com.talverex.teechart.misc;

import com.talverex.teechart.Comparator;
import com.talverex.teechart.DateTime;
import com.talverex.teechart.DateTimeStep;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.Swapper;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.functions.ADX;
import com.talverex.teechart.functions.Add;
import com.talverex.teechart.functions.Average;
import com.talverex.teechart.functions.Bollinger;
import com.talverex.teechart.functions.CCI;
import com.talverex.teechart.functions.CLV;
import com.talverex.teechart.functions.CompressOHLC;
import com.talverex.teechart.functions.Correlation;
import com.talverex.teechart.functions.Count;
import com.talverex.teechart.functions.CrossPoints;
import com.talverex.teechart.functions.Cumulative;
import com.talverex.teechart.functions.CurveFitting;
import com.talverex.teechart.functions.Custom;
import com.talverex.teechart.functions.Divide;
import com.talverex.teechart.functions.DownSampling;
import com.talverex.teechart.functions.ExpAverage;
import com.talverex.teechart.functions.ExpMovAverage;
import com.talverex.teechart.functions.High;
import com.talverex.teechart.functions.HistogramFunction;
import com.talverex.teechart.functions.Low;
import com.talverex.teechart.functions.MACD;
import com.talverex.teechart.functions.Momentum;
import com.talverex.teechart.functions.MomentumDivision;
import com.talverex.teechart.functions.MovingAverage;
import com.talverex.teechart.functions.Multiply;
import com.talverex.teechart.functions.OBV;
import com.talverex.teechart.functions.PVO;
import com.talverex.teechart.functions.Performance;
import com.talverex.teechart.functions.Perimeter;
import com.talverex.teechart.functions.RSI;
import com.talverex.teechart.functions.RootMeanSquare;
import com.talverex.teechart.functions.SAR;
import com.talverex.teechart.functions.Smoothing;
import com.talverex.teechart.functions.StdDeviation;
import com.talverex.teechart.functions.Stochastic;
import com.talverex.teechart.functions.Subtract;
import com.talverex.teechart.functions.Trend;
import com.talverex.teechart.functions.Variance;
import com.talverex.teechart.styles.Area;
import com.talverex.teechart.styles.Arrow;
import com.talverex.teechart.styles.Bar;
import com.talverex.teechart.styles.Bar3D;
import com.talverex.teechart.styles.BarJoin;
import com.talverex.teechart.styles.Bezier;
import com.talverex.teechart.styles.Box;
import com.talverex.teechart.styles.Bubble;
import com.talverex.teechart.styles.Calendar;
import com.talverex.teechart.styles.Candle;
import com.talverex.teechart.styles.CircularGauge;
import com.talverex.teechart.styles.Clock;
import com.talverex.teechart.styles.ColorGrid;
import com.talverex.teechart.styles.Contour;
import com.talverex.teechart.styles.Donut;
import com.talverex.teechart.styles.ErrorBar;
import com.talverex.teechart.styles.ErrorPoint;
import com.talverex.teechart.styles.ErrorPoint3D;
import com.talverex.teechart.styles.FastLine;
import com.talverex.teechart.styles.Funnel;
import com.talverex.teechart.styles.Gantt;
import com.talverex.teechart.styles.Gauges;
import com.talverex.teechart.styles.HighLow;
import com.talverex.teechart.styles.Histogram;
import com.talverex.teechart.styles.HorizArea;
import com.talverex.teechart.styles.HorizBar;
import com.talverex.teechart.styles.HorizBox;
import com.talverex.teechart.styles.HorizHistogram;
import com.talverex.teechart.styles.HorizLine;
import com.talverex.teechart.styles.ISeries;
import com.talverex.teechart.styles.ImageBar;
import com.talverex.teechart.styles.IsoSurface;
import com.talverex.teechart.styles.KnobGauge;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.LinePoint;
import com.talverex.teechart.styles.LinearGauge;
import com.talverex.teechart.styles.Map;
import com.talverex.teechart.styles.NumericGauge;
import com.talverex.teechart.styles.Pie;
import com.talverex.teechart.styles.PointFigure;
import com.talverex.teechart.styles.Points;
import com.talverex.teechart.styles.Points3D;
import com.talverex.teechart.styles.Polar;
import com.talverex.teechart.styles.Pyramid;
import com.talverex.teechart.styles.Radar;
import com.talverex.teechart.styles.Shape;
import com.talverex.teechart.styles.Smith;
import com.talverex.teechart.styles.Surface;
import com.talverex.teechart.styles.Tower;
import com.talverex.teechart.styles.TriSurface;
import com.talverex.teechart.styles.Vector3D;
import com.talverex.teechart.styles.VerticalLinearGauge;
import com.talverex.teechart.styles.Volume;
import com.talverex.teechart.styles.Waterfall;
import com.talverex.teechart.styles.WindRose;
import com.talverex.teechart.styles.World;
import com.talverex.teechart.tools.Annotation;
import com.talverex.teechart.tools.AxisArrow;
import com.talverex.teechart.tools.AxisBreaksTool;
import com.talverex.teechart.tools.ChartImage;
import com.talverex.teechart.tools.ColorBand;
import com.talverex.teechart.tools.ColorLine;
import com.talverex.teechart.tools.CursorTool;
import com.talverex.teechart.tools.DragMarks;
import com.talverex.teechart.tools.DragPoint;
import com.talverex.teechart.tools.DrawLine;
import com.talverex.teechart.tools.ExtraLegend;
import com.talverex.teechart.tools.GanttTool;
import com.talverex.teechart.tools.GridBand;
import com.talverex.teechart.tools.GridTranspose;
import com.talverex.teechart.tools.MarksTip;
import com.talverex.teechart.tools.NearestPoint;
import com.talverex.teechart.tools.PageNumber;
import com.talverex.teechart.tools.PieTool;
import com.talverex.teechart.tools.Rotate;
import com.talverex.teechart.tools.ScrollPager;
import com.talverex.teechart.tools.SeriesAnimation;
import com.talverex.teechart.tools.SeriesBand;
import com.talverex.teechart.tools.SeriesRegion;
import com.talverex.teechart.tools.SubChartTool;
import com.talverex.teechart.tools.Tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

public class Utils {

  /**
   * Calendar constants in days; DaysPer4Years and DaysPer400Years include the leap days of those
   * cycles.
   */
  static final int DaysPer100Years = 36524;
  static final int DaysPer400Years = 146097;
  static final int DaysPer4Years = 1461;
  static final int DaysPerYear = 365;
  /**
   * Evaluates to 146097*4 + 36524*3 - 367 = 693593 days after tick zero, the day that day-number
   * zero maps to.
   */
  static final int DaysTo1899 = DaysPer400Years * 4 + DaysPer100Years * 3
      - 367;
  /**
   * Multiplied as long because TicksPerDay is long, so 693593 * 864000000000 does not overflow.
   */
  static final long DoubleDateOffset = DaysTo1899 * Utils.TicksPerDay;
  /**
   * Smallest tick value ticksToOADate accepts, (36524 - 365) = 36159 days after tick zero.
   */
  static final long OADateMinAsTicks = (DaysPer100Years - DaysPerYear) * Utils.TicksPerDay;
  static final int MillisPerDay = 24 * 60 * 60 * 1000;
  static final int MillisPerHour = 60 * 60 * 1000;
  static final int MillisPerMinute = 60 * 1000;
  static final int MillisPerSecond = 1000;
  /**
   * Refers to TicksPerMillisecond before its declaration; this works because every operand is a
   * compile-time constant, so the value is folded rather than read as zero during class
   * initialization.
   */
  static final long TicksPerDay = MillisPerDay
      * Utils.TicksPerMillisecond;
  static final long TicksPerHour = MillisPerHour
      * Utils.TicksPerMillisecond;
  /**
   * One tick is a tenth of a microsecond, so one millisecond is 10000 ticks.
   */
  static final long TicksPerMillisecond = 10000;
  static final long TicksPerMinute = MillisPerMinute
      * TicksPerMillisecond;
  static final long TicksPerSecond = MillisPerSecond
      * TicksPerMillisecond;

  /**
   * The three count constants drive the lookup loops below instead of the array lengths, so each
   * must stay equal to the length of its table (38, 56 and 24 entries now).
   */
  public static final int FUNCTIONTYPESCOUNT = 38;

  /**
   * Radians per degree; multiply degrees by it to get radians.
   */
  public static final double PISTEP = Math.PI / 180;

  public static final int SERIESTYPESCOUNT = 56;

  public static final int TOOLTYPESCOUNT = 24;

  /**
   * Position in this array is the tool's type index returned by toolTypeIndex.
   */
  public static final Class[] toolTypesOf = {
    Annotation.class, Rotate.class, ChartImage.class, CursorTool.class,
    DragMarks.class, AxisArrow.class, ColorLine.class, ColorBand.class,
    DrawLine.class, NearestPoint.class, MarksTip.class, ExtraLegend.class,
    DragPoint.class, SeriesAnimation.class, PieTool.class, GridTranspose.class,
    GanttTool.class, GridBand.class, PageNumber.class, SeriesBand.class,
    AxisBreaksTool.class, SubChartTool.class, ScrollPager.class,
    SeriesRegion.class
  };

  /**
   * Position in this array is the function's type index; functionGalleryPage has one entry per
   * position.
   */
  public static final Class[] functionTypesOf = { Add.class, Subtract.class,
    Multiply.class, Divide.class, High.class, Low.class,
    Average.class, Count.class, Momentum.class,
    MomentumDivision.class, Cumulative.class, ExpAverage.class,
    Smoothing.class, Custom.class, RootMeanSquare.class,
    StdDeviation.class, Stochastic.class, ExpMovAverage.class,
    Performance.class, CrossPoints.class, CompressOHLC.class,
    CLV.class, OBV.class, CCI.class, MovingAverage.class,
    PVO.class, DownSampling.class, Trend.class, Correlation.class,
    Variance.class, Perimeter.class, CurveFitting.class, ADX.class,
    Bollinger.class, MACD.class, SAR.class, RSI.class, HistogramFunction.class
  };

  /**
   * Parallel to functionTypesOf: entry t belongs to functionTypesOf[t], so both arrays must be
   * reordered together.
   */
  public static final int[] functionGalleryPage = { 0, 0, 0, 0, 0, 0, 0, 0,
    2, 2, 1, 1, 3, 3, 1, 1, 2, 2, 2, 3, 2, 2, 2, 2, 1, 2,
    3, 3, 1, 1, 3, 3, 2, 2, 2, 2, 2, 1
  };

  /**
   * Parallel to seriesTypesOf, one entry per series class at the same position.
   */
  public static final int[] seriesGalleryCount = { 2, 2, 2, 2, 2, 2, 2, 1,
    3, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 1, 1, 1, 1, 1, 1,
    1, 1, 1, 1, 1, 2, 2, 1, 1, 1, 1, 1, 1, 2, 1, 1,
    1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
  };

  /**
   * Also parallel to seriesTypesOf; inserting a series class means inserting here, in
   * seriesGalleryCount and bumping SERIESTYPESCOUNT.
   */
  public static final int[] seriesGalleryPage = { 0, 0, 0, 0, 0, 0, 0, 0,
    0, 3, 0, 0, 2, 3, 2, 4, 4, 3, 3, 7, 7, 3, 4, 7, 7,
    4, 4, 1, 1, 1, 4, 3, 7, 1, 4, 1, 1, 1, 0, 4, 2, 5,
    4, 3, 3, 7, 4, 5, 5, 5, 5, 5, 1, 6, 1, 1
  };

  /**
   * Position in this array is the series type index; Error is fully qualified because the simple
   * name would otherwise resolve to the implicitly imported java.lang.Error.
   */
  public static final Class[] seriesTypesOf = { Line.class, Points.class,
    Area.class, FastLine.class, HorizLine.class, Bar.class, HorizBar.class,
    Pie.class, Shape.class, Arrow.class, Bubble.class, Gantt.class,
    Candle.class, Donut.class, Volume.class, Bar3D.class, Points3D.class,
    Polar.class, Radar.class, Clock.class, WindRose.class, Pyramid.class,
    Surface.class, LinePoint.class, BarJoin.class, ColorGrid.class,
    Waterfall.class, Histogram.class, com.talverex.teechart.styles.Error.class,
    ErrorBar.class, Contour.class, Smith.class, Calendar.class, HighLow.class,
    TriSurface.class, Funnel.class, Box.class, HorizBox.class, HorizArea.class,
    Tower.class, PointFigure.class,

    Gauges.class, Vector3D.class,

    Map.class,

    Bezier.class,

    ImageBar.class, IsoSurface.class,

    CircularGauge.class,
    LinearGauge.class,
    VerticalLinearGauge.class,
    NumericGauge.class,
    KnobGauge.class,

    HorizHistogram.class, World.class,

    ErrorPoint.class, ErrorPoint3D.class

  };

  /**
   * Double.toString switches to exponent notation for large or tiny magnitudes, e.g. 1.0E7 rather
   * than 10000000.
   */
  public static String formatFloat(double d) {
    return Double.toString(d);
  }

  /**
   * The int cast drops any fractional part of the step entry before it is widened back to double.
   */
  public static double getDateTimeStep(int index) {
    return (int) DateTimeStep.STEP[index];
  }

  /**
   * Converts a tick count into a day-number double whose integer part counts days from
   * DoubleDateOffset and whose fraction is the time of day.
   */
  private static double ticksToOADate(long value) throws Exception {

    if (value == 0)
      return 0.0;

    // A value under one day is taken as a pure time of day, so shifting it to the day-zero base
    // yields a result in [0, 1).
    if (value < TicksPerDay)
      value += DoubleDateOffset;

    // Anything before the 36159-day minimum is rejected with a checked Exception rather than
    // converted.
    if (value < OADateMinAsTicks)
      throw new Exception("Arg_OleAutDateInvalid");

    // Integer division truncates toward zero, so sub-millisecond ticks are dropped.
    long millis = (value - DoubleDateOffset) / TicksPerMillisecond;

    // For dates before day zero the fraction must still move forward in time: -1.5 days gives
    // millis -129600000, frac -43200000, subtracting (43200000 + 86400000 - 86400000 + ...) =
    // 86400000 twice-adjusted yields -216000000, i.e. -2.5 (day -2 plus half a day).
    if (millis < 0L) {
      long frac = millis % MillisPerDay;

      if (frac != 0L)
        millis -= (frac + MillisPerDay) * 2;
    }

    return (double) millis / MillisPerDay;
  }

  /**
   * Calling with a null string throws NullPointerException from length(); empty and unparsable
   * text both return def, while "NaN" or "Infinity" parse as values.
   */
  public static double stringToDouble(String s, double def) {

    if (s.length() == 0)
      return def;

    try {
      return Double.parseDouble(s);
    } catch (NumberFormatException e) {
    }

    return def;
  }

  /**
   * Quicksort over positions only: comparator.compare(a, b) compares the items currently at
   * indices a and b, and swapper.swap exchanges them, so both callbacks must act on the same
   * backing storage. Bounds are inclusive.
   */
  private static void privateSort(int iLo, int iHi, Comparator comparator,
      Swapper swapper) {

    int lo = iLo;
    int hi = iHi;
    // The pivot is tracked by index, not value, so it must follow the pivot item whenever a swap
    // moves it.
    int mid = (iLo + iHi) / 2;

    // loop through and look for items to swap
    while (lo < hi) {
      // advance lo index up as far as we can...
      while (comparator.compare(lo, mid) < 0)
        lo++;

      // advance hi index down as far as we can...
      while (comparator.compare(mid, hi) < 0)
        hi--;

      // if we found 2 items to swap, then swap them
      if (lo < hi) {
        // swap the items, continue
        swapper.swap(lo, hi);

        // check for whether we swapped the middle point itself, and
        // if so, update to the new location of the middle
        if (lo == mid)
          mid = hi;
        else if (hi == mid)
          mid = lo;
      }

      // move lo/hi past either this pair, or the >= pivot point
      if (lo <= hi) {
        lo++;
        hi--;
      }
    }

    // After partitioning, [iLo, hi] and [lo, iHi] are sorted recursively; ranges of one or zero
    // items end the recursion because neither condition holds.
    if (iLo < hi)
      privateSort(iLo, hi, comparator, swapper);
    if (lo < iHi)
      privateSort(lo, iHi, comparator, swapper);
  }

  /**
   * Sorts the inclusive range iLo..iHi; an empty or single-item range does nothing.
   */
  public static void sort(int iLo, int iHi, Comparator comparator,
      Swapper swapper) {
    privateSort(iLo, iHi, comparator, swapper);
  }

  /**
   * Sorts values[iLo..iHi] in place. Both bounds are inclusive, and c compares by index into the
   * same array.
   */
  public static void sort(final int[] values, int iLo, int iHi, Comparator c) {
    // The swapper only touches values, so c must read from the same array to see the swapped
    // order.
    sort(iLo, iHi, c, new Swapper() {
      public void swap(int a, int b) {
        int t = values[a];
        values[a] = values[b];
        values[b] = t;
      }
    });
  }

  /**
   * Matches the exact runtime class, so a subclass of a listed tool returns -1; a null tool throws
   * NullPointerException.
   */
  public static int toolTypeIndex(Tool tool) {
    for (int t = 0; t < Utils.TOOLTYPESCOUNT; t++)
      if (Utils.toolTypesOf[t] == tool.getClass())
        return t;

    return -1;
  }

  public static int seriesTypesIndex(ISeries iSeries) {
    return seriesTypesIndex(iSeries.getClass());
  }

  /**
   * Exact class identity again: subclasses are not matched and -1 means not registered.
   */
  public static int seriesTypesIndex(Class cls) {
    for (int t = 0; t < Utils.SERIESTYPESCOUNT; t++)
      if (Utils.seriesTypesOf[t] == cls)
        return t;

    return -1;
  }

  /**
   * The caller owns the returned stream and must close it.
   */
  public static InputStream downloadURLStream(String url)
      throws MalformedURLException, IOException {

    URL theUrl = new URL(url);
    return theUrl.openStream();
  }

  /**
   * Reads the whole response, decoding the bytes as UTF-8 whatever charset the server declares.
   */
  public static String downloadURLString(String url) throws IOException {

    InputStream is = null;
    Reader r = null;
    try {
      is = downloadURLStream(url);
      // An unsupported charset name would raise UnsupportedEncodingException, an IOException, and
      // the finally block still closes the stream.
      r = new InputStreamReader(is, "UTF-8");

      StringBuffer sb = new StringBuffer();
      while (true) {
        int c = r.read();

        if (c == -1)
          break;

        sb.append((char) c);
      }

      return sb.toString();

    } finally {

      // Both objects are closed in the finally block, so a failed read still releases the
      // connection.
      if (r != null)
        r.close();

      if (is != null)
        is.close();
    }
  }

  /**
   * Computes number*numerator/denominator rounded to nearest; the product is an int, so
   * number*numerator must stay in int range, and a zero denominator throws ArithmeticException.
   */
  public static int MulDiv(int number, int numerator, int denominator) {

    int x = number * numerator;
    int y = x % denominator;
    int result = x / denominator;

    // Rounds up when the remainder reaches half the denominator: MulDiv(5, 3, 2) gives 15/2 = 7
    // remainder 1, 1 >= 1 so 8; MulDiv(7, 3, 4) gives 5 remainder 1, 1 < 2 so 5. Negative products
    // keep a negative remainder and do not round away from zero.
    return (y >= denominator / 2) ? result + 1 : result;
  }

  public static String dateTimeToStr(double date) {
    return new DateTime(date).toShortDateString();
  }

  public static String dateTimeToStr(DateTime date) {
    return date.toShortDateString();
  }

  /**
   * Date part and time part joined by one space, each in the DateTime short format.
   */
  public static String dateTimeToDateTimeStr(DateTime date) {
    return date.toShortDateString() + " " + date.toShortTimeString();
  }

  public static String timeToStr(double date) {
    return new DateTime(date).toShortTimeString();
  }

  public static String timeToStr(DateTime date) {
    return date.toShortTimeString();
  }

  public static String arrayToString(String[] value) {
    return arrayToString(value, '\n');
  }

  /**
   * Puts the separator only between items, so {"a", "b"} gives "a\nb" and an empty array gives "".
   */
  public static String arrayToString(String[] value, char separator) {

    StringBuffer sb = new StringBuffer();

    if (value.length > 0) {

      // A null element is appended as the text "null" by StringBuffer.
      sb.append(value[0]);

      for (int t = 1; t < value.length; t++) {
        sb.append(separator);
        sb.append(value[t]);
      }
    }

    return sb.toString();
  }

  /**
   * Paints a 13x13 checkbox whose top-left corner is (x, y): a filled face, a sunken two-tone
   * border and, when checked, a tick mark. It leaves the pen visible, solid, width 1 and black.
   */
  public static void drawCheckBox(int x, int y, IGraphics3D g, boolean checked,
      boolean hiliting, Color checkBoxColor) {

    // The face is inset one pixel so the border lines drawn next frame it.
    Rectangle rect = new Rectangle(x + 1, y + 1, 11, 11);

    // Pen off while filling so the face gets no outline; gradient off so the fill is the plain
    // checkBoxColor.
    g.getPen().setVisible(false);
    g.getBrush().setVisible(true);
    g.getBrush().setSolid(true);
    g.getBrush().setColor(checkBoxColor);
    g.getBrush().getGradient().setVisible(false);

    g.rectangle(rect);

    g.getPen().setVisible(true);
    g.getPen().setStyle(DashStyle.SOLID);
    g.getPen().setWidth(1);
    g.getPen().setColor(Color.GRAY);

    // Gray outer top and left edges against light gray bottom and right edges give the sunken
    // look.
    g.line(x + 11, y, x, y);
    g.line(x, y, x, y + 11 + 1);

    g.getPen().setColor(Color.lightGray);

    g.line(x, y + 11 + 1, x + 11 + 1, y + 11 + 1);
    g.line(x + 11 + 1, y + 11 + 1, x + 11 + 1, y);

    // Inner black top and left edge one pixel inside the gray ones, deepening the shadow.
    g.getPen().setColor(Color.BLACK);
    g.line(x + 1, y + 1, x + 11, y + 1);
    g.line(x + 1, y + 1, x + 1, y + 11);

    if (checked) {
      g.getPen().setStyle(DashStyle.SOLID);
      g.getPen().setColor(Color.BLACK);

      // Left stroke of the tick: three 3-pixel vertical lines at x+3..x+5, each one pixel lower,
      // running down to the right.
      for (int t = 1; t < 4; t++) {
        g.line(x + 2 + t, y + 4 + t, x + 2 + t, y + 7 + t);
      }

      // Right stroke: four vertical lines at x+6..x+9, each one pixel higher, rising to the right.
      for (int t = 1; t < 5; t++) {
        g.line(x + 5 + t, y + 7 - t, x + 5 + t, y + 10 - t);
      }
    }

  }

  public static Color getEmptyColor() {
    return Color.EMPTY;
  }

  /**
   * Reference comparison, so only the shared Color.EMPTY instance counts as empty, not another
   * color with the same components.
   */
  public static boolean colorIsEmpty(Color color) {
    return color == getEmptyColor();
  }

  /**
   * Two uppercase hex digits per component, alpha first when asked: red 255, green 0, blue 128
   * give "FF0080", or "FFFF0080" with alpha 255.
   */
  public static String colorToHex(Color color, boolean includeAlpha) {

    String a = "";

    if (includeAlpha)
      a = intToHexString(color.getAlpha());

    String r = intToHexString(color.getRed());
    String g = intToHexString(color.getGreen());
    String b = intToHexString(color.getBlue());

    return includeAlpha ? a + r + g + b : r + g + b;
  }

  /**
   * Pads single-digit values with a leading zero; values in 0..255 always yield exactly two
   * digits.
   */
  private static String intToHexString(int i) {

    String s = Integer.toHexString(i).toUpperCase();

    if (s.length() < 2) {
      s = "0" + s;
    }

    return s;
  }

  /**
   * Scales x by incPercent/100 and truncates: x=200 with 75 gives 150; percentages above 100 make
   * larger values with no clamping here.
   */
  private static int reduceByte(int x, int incPercent) {

    double multiplier = 1;

    if (x != 0) {
      multiplier = incPercent / 100.0;
    }

    return (int) (x * multiplier);
  }

  /**
   * Alpha is kept; each color channel is scaled by reduceByte.
   */
  public static Color darkenColor(Color color, int incPercent) {

    int r = reduceByte(color.getRed(), incPercent);
    int g = reduceByte(color.getGreen(), incPercent);
    int b = reduceByte(color.getBlue(), incPercent);

    return Color.fromArgb(color.getAlpha(), r, g, b);
  }

  /**
   * Rounds halves upward, not away from zero: 2.5 gives 3 and -2.5 gives -2; out-of-range doubles
   * saturate at the int limits when cast.
   */
  public static int round(double x) {
    return (int) Math.floor(x + 0.5);
  }

  /**
   * Distance from p to the segment (x1, y1)-(x2, y2), not to the infinite line.
   */
  public static double calcDistance(Point p, int x1, int y1, int x2, int y2) {

    double dx, dy;

    // A zero-length segment would divide by zero below, so it falls back to the plain point
    // distance.
    if ((x2 == x1) && (y2 == y1)) {

      dx = p.x - x1;
      dy = p.y - y1;

      return Math.sqrt(dx * dx + dy * dy);

    }
    dx = x2 - x1;
    dy = y2 - y1;

    // r is the projection of p onto the segment as a fraction of its length: segment (0,0)-(10,0)
    // and p (5,3) give r = 50/100 = 0.5 and a distance of 3.
    double r = ((p.x - x1) * dx + (p.y - y1) * dy)
        / (dx * dx + dy * dy);

    // Projections outside 0..1 fall beyond an end, so the nearest end is used: p (-4,3) on the
    // same segment gives r = -0.4 and distance 5 to (0,0).
    if (r < 0) {

      dx = p.x - x1;
      dy = p.y - y1;
    } else if (r > 1) {

      dx = p.x - x2;
      dy = p.y - y2;
    } else {
      dx = p.x - (x1 + dx * r);
      dy = p.y - (y1 + dy * r);
    }

    return Math.sqrt(dx * dx + dy * dy);

  }

  public static double log(double x) {
    return Math.log(x);
  }

  /**
   * Base 1 makes the divisor zero, giving an infinite or NaN result; log(8, 2) gives 3 up to
   * rounding.
   */
  public static double log(double x, double base) {
    return Math.log(x) / Math.log(base);
  }

  /**
   * Returns the point pixels back from p2 toward p1 along the line through them, without clamping
   * to p1.
   */
  public static Point pointAtDistance(Point p1, Point p2, int pixels) {

    Point p = new Point(p2.x, p2.y);

    // Example: p1 (0,0), p2 (10,0) gives angle 0, cos 1, so the result is (10 - pixels, 0).
    if (p1.x != p2.x) {
      double a = atan2(p2.y - p1.y, p2.x - p1.x);
      double sin = Math.sin(a);
      double cos = Math.cos(a);

      p.x = p.x - round(pixels * cos);
      p.y = p.y - round(pixels * sin);
    } else {
      // Vertical case steps toward p1; when p1 equals p2 it steps upward (y minus pixels).
      if (p2.y < p1.y)
        p.y = p.y + pixels;
      else
        p.y = p.y - pixels;
    }

    return p;
  }

  public static boolean isNullOrEmpty(String s) {
    return (s == null) || (s.length() == 0);
  }

  public static Rectangle emptyRectangle() {
    return Rectangle.EMPTY;
  }

  /**
   * Reference comparison with the shared Rectangle.EMPTY instance, as with colorIsEmpty.
   */
  public static boolean isEmptyRectangle(Rectangle r) {
    return r == Rectangle.EMPTY;
  }

  /**
   * Converts edges to width and height, so r < l or b < t yields a negative size.
   */
  public static Rectangle fromLTRB(int l, int t, int r, int b) {
    return new Rectangle(l, t, r - l, b - t);
  }

  /**
   * True when p hits either end exactly or lies within tolerance pixels of the segment.
   */
  public static boolean pointInLineTolerance(Point p, int line1X, int line1Y,
      int line2X, int line2Y, int tolerance) {

    return ((p.x == line1X) && (p.y == line1Y))
        || ((p.x == line2X) && (p.y == line2Y))
        || (Math.abs(Utils.calcDistance(p, line1X, line1Y,
            line2X, line2Y)) <= tolerance);
  }

  public static boolean intersectWithRect(Rectangle r1, Rectangle r2) {

    Rectangle r = new Rectangle();

    Rectangle.intersect(r1, r2, r);

    // Either positive dimension is enough, so an intersection with width but zero height still
    // counts.
    return (r.getWidth() > 0) || (r.getHeight() > 0);
  }

  /**
   * Orders doubles like Double.compare: ordinary values by < and >, while equal values and NaN
   * fall through to a comparison of their bit patterns.
   */
  public static int compareDoubles(double n1, double n2) {

    if (n1 < n2)
      return -1;
    else if (n1 > n2)
      return 1;

    // Bits separate what the operators cannot: compareDoubles(0.0, -0.0) is 1 because -0.0 has the
    // sign bit set, and NaN compares above every number, with NaN equal to NaN.
    long d1 = Double.doubleToLongBits(n1);
    long d2 = Double.doubleToLongBits(n2);

    int result = -1;

    if (d1 == d2)
      result = 0;
    else if (d1 >= d2)
      result = 1;

    return result;
  }

  public static double atan2(double y, double x) {
    return Math.atan2(y, x);
  }

  public static double pow(double base, double exponent) {
    return Math.pow(base, exponent);
  }

  public static PointDouble offsetPoint(PointDouble p, double dx, double dy) {
    // Returns a new point; p is left unchanged.
    return new PointDouble(p.x + dx, p.y + dy);
  }

  public static double exp(double n) {
    return Math.exp(n);
  }

  /**
   * Returns a closed five-point ring: top-left, top-right, bottom-right, bottom-left and top-left
   * again.
   */
  public static Point[] rectToPolygon(Rectangle rect) {

    Point[] result = new Point[5];

    Point p1 = new Point(rect.getLeft(), rect.getTop());

    Point p2 = new Point(rect.getRight(), rect.getTop());

    Point p3 = new Point(rect.getRight(), rect.getBottom());

    Point p4 = new Point(rect.getLeft(), rect.getBottom());

    result[0] = p1;
    result[1] = p2;
    result[2] = p3;
    result[3] = p4;
    // The closing point is the same object as the first, so changing result[0] changes result[4]
    // too.
    result[4] = p1;

    return result;
  }

  public static PointDouble[] rectToPolygonDouble(Rectangle rect) {

    PointDouble[] result = new PointDouble[5];

    PointDouble p1 = new PointDouble(rect.getLeft(), rect.getTop());

    PointDouble p2 = new PointDouble(rect.getRight(), rect.getTop());

    PointDouble p3 = new PointDouble(rect.getRight(), rect.getBottom());

    PointDouble p4 = new PointDouble(rect.getLeft(), rect.getBottom());

    result[0] = p1;
    result[1] = p2;
    result[2] = p3;
    result[3] = p4;
    result[4] = p1;

    return result;
  }

  /**
   * Case-insensitive match on the simple class name, e.g. "bar" gives Bar.class; returns null when
   * nothing matches.
   */
  public static Class seriesClass(String shortName) {

    if (shortName == null)
      return null;

    for (int t = 0; t < Utils.SERIESTYPESCOUNT; t++)
      if (Utils.seriesTypesOf[t].getSimpleName().equalsIgnoreCase(shortName))
        return Utils.seriesTypesOf[t];

    return null;
  }

  public static double rad2Deg(double radians) {
    return radians * (180.0 / Math.PI);
  }

  /**
   * Scales the three values so they sum to 100: (1, 1, 2) sums to 4, d = 25, giving (25, 25, 50).
   */
  public static double[] rationaliseValues(double v1, double v2, double v3) {

    double sum = v1 + v2 + v3;

    if (sum != 100) {

      // A zero sum makes d infinite, so zero inputs become NaN and others infinite; floating
      // rounding can also leave the sum slightly off 100.
      double d = 100.0 / sum;

      v1 = d * v1;
      v2 = d * v2;
      v3 = d * v3;
    }

    return new double[] { v1, v2, v3 };
  }

  public static final double sqr(double d) {
    return d * d;
  }

  public static void swapInteger(int i1, int i2) {
  }

  public static final String VersionMode = "EVALUATION VERSION";

  public static final String BuildNumber = "3.2014.0519";

  /**
   * Casting to long truncates toward zero, so -2.7 gives -2.0; magnitudes beyond the long range
   * saturate.
   */
  public static double trunc(double d) {
    return (long) d;
  }

}
