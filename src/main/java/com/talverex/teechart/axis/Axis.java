/*
 * Maps data values to pixel positions and back for one chart axis, and uses that scale to pick
 * label increments, label style, layout rectangles and label drawing. adjustMaxMin and calcMinMax
 * get the bounds from the chart's data or from the user's values. internalCalcPositions turns the
 * startPosition and endPosition percentages into iStartPos and iEndPos, and internalCalcRange
 * derives the scale factors from the working bounds iMinimum and iMaximum. calcPosValue and
 * calcPosPoint route through the AxisCalcResolver, which by default forwards to the delegate
 * methods. Those conversions read the transient i-prefixed fields, so positions and range must be
 * computed before any value is converted. calcRect fits title, labels and ticks into the chart
 * rectangle, and draw hands the drawing to AxisDraw.
 */
package com.talverex.teechart.axis;

import com.talverex.teechart.ChartException;
import com.talverex.teechart.DateTime;
import com.talverex.teechart.DateTimeStep;
import com.talverex.teechart.FloatRange;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.MultiLine;
import com.talverex.teechart.PositionUnits;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.TextShape;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;
import com.talverex.teechart.styles.ISeries;
import com.talverex.teechart.styles.SeriesCollection;

import java.math.BigDecimal;
import java.text.DateFormat;

/**
 * Persistent settings such as the user bounds, automatic flags and percent positions are kept
 * apart from the transient i-prefixed fields, which hold the current scale and are recomputed by
 * internalCalcPositions and internalCalcRange.
 */
public class Axis extends TeeBase {
    /**
     * Pixel tolerance that axisRect adds past the axis line, so a click a little beside the line
     * still counts as a hit.
     */
    public static final int AXISCLICKGAP = 3;
    /**
     * Bound that xPosValueCheck and yPosValueCheck clamp linear results to, so values far outside
     * the range still give a coordinate within ±32767.
     */
    public static final int MAXPIXELPOS  = 32767;
    /**
     * Smallest gap setMinMax allows between the bounds; for example setMinMax(5, 5) ends with a
     * maximum of 5 + 1e-10.
     */
    public static final double MINAXISRANGE = 1e-10;

    private static final long serialVersionUID = 1L;

    /**
     * Shared fallback resolver, restored by removeAxisCalcResolver; the constructors replace it
     * with a resolver bound to this instance through setCalcPosValue.
     */
    private static final transient AxisCalcResolver defaultAxisCalcResolver = new AxisCalcAdapter();
    protected AxisTitle                             axisTitle;
    /**
     * User label step; a value of zero or less lets internalCalcLabelsIncrement choose the step
     * itself.
     */
    private double                                  desiredIncrement;                // Increment
    protected GridPen                               grid;
    public transient boolean                        hideBackGrid;
    public transient boolean                        hideSideGrid;
    protected transient boolean                     iAxisDateTime;

    /**
     * Pixels per unit of log value, iAxisSize / iRangelog, or zero when the log range is empty.
     */
    private transient double                        iAxisLogSizeRange;

    /**
     * Pixel length iEndPos - iStartPos, set by reCalcSizeCenter and reCalcAdjustedMinMax.
     */
    public transient int                            iAxisSize;
    /**
     * Pixels per data unit, iAxisSize / iRange; for example 400 px over a range of 200 gives 2. It
     * is zero when the range is zero.
     */
    private transient double                        iAxisSizeRange;

    /**
     * Midpoint pixel, returned for every value when the range or log range is zero, so all points
     * collapse onto the middle.
     */
    transient int                                   iCenterPos;
    public transient int                            iEndPos;
    public int                                      iGapSize;
    /**
     * Log of iMinimum, or 0 when iMinimum is not positive; iLogMax follows the same rule for
     * iMaximum.
     */
    private transient double                        iLogMax;
    private transient double                        iLogMin;
    /**
     * Working maximum used for conversions; adjustMaxMin, calcRoundScales and adjustMaxMinRect can
     * move it away from maximumValue.
     */
    transient double                                iMaximum;
    /**
     * Floor for automatically chosen increments; readResolve sets it to 1e-12.
     */
    transient double                                iMinAxisIncrement;
    transient double                                iMinimum;
    transient double                                iRange;
    transient double                                iRangelog;
    /**
     * True when iMaximum equals iMinimum; the position delegates then return iCenterPos instead of
     * dividing by zero.
     */
    public transient boolean                        iRangezero;
    transient SeriesCollection                      iSeriesList;
    public transient int                            iStartPos;
    /**
     * Depth pixel from calcZPos, refreshed at the end of internalCalcRange and used as the z
     * coordinate when lines and labels are drawn.
     */
    public transient int                            iZPos;
    protected boolean                               inverted;
    public transient boolean                        isDepthAxis;
    private boolean                                 logarithmic;
    private int                                     maximumOffset;
    private double                                  maximumValue;
    private int                                     minimumOffset;
    private double                                  minimumValue;
    protected ChartPen                              minorGrid;
    private TicksPen                                minorTicks;
    private Axis                                    partnerAxis;
    /**
     * Pixel coordinate of the axis line, across the axis direction; it is set by calcRect or by
     * the draw overloads.
     */
    transient int                                   posAxis;
    transient int                                   posTitle;
    /**
     * Offset applied by applyPosition, read as a percent of the rectangle's cross size or as
     * pixels, depending on positionUnits.
     */
    private double                                  relativePosition;
    private double                                  startPosition;
    private TicksPen                                ticks;
    private TicksPen                                ticksInner;
    /**
     * Percent of the 3D depth (or of the chart height for a depth axis) at which calcZPos places
     * the axis.
     */
    protected double                                zPosition;

    private boolean                                 usePartnerAxis    = false;

    protected boolean                               useMaxPixelPos    = true;
    private boolean                                 automatic         = true;
    private boolean                                 automaticMaximum  = true;
    private boolean                                 automaticMinimum  = true;
    private double                                  logarithmicBase   = 10;
    private boolean                                 maximumRounded    = false;
    private boolean                                 minimumRound      = false;
    private int                                     minorTickCount    = 3;
    private boolean                                 tickonlabelsonly  = true;
    protected boolean                               bVisible          = true;
    /**
     * startPosition and endPosition are percents of the chart rectangle side; the defaults 0 and
     * 100 span the whole side.
     */
    private double                                  endPosition       = 100.0;
    private PositionUnits                           positionUnits     = PositionUnits.PERCENT;
    /**
     * Resolver that every public position conversion goes through; it is transient, so
     * getAxisCalcResolver rebuilds it when it is null.
     */
    protected transient AxisCalcResolver            axisCalcResolver  = defaultAxisCalcResolver;
    private AxisLabels                              labels            = new AxisLabels(this);
    /**
     * Drawing helper; draw(boolean) recreates it when it is null, since it is transient.
     */
    public transient AxisDraw                       axisDraw          = new AxisDraw(this);

    protected AxisLinePen                           axispen;
    protected boolean                               horizontal;
    private boolean                                 otherSide;

    /**
     * Sets the flag directly, skipping setBooleanProperty and the depth-axis mirroring that
     * setInverted does.
     */
    public void internalSetInverted(boolean newInverted) {
        inverted = newInverted;
    }

    /**
     * readResolve must run here as well, because it is the only place shown that sets
     * iMinAxisIncrement. setCalcPosValue then replaces the static default resolver with one bound
     * to this axis.
     */
    public Axis(IBaseChart chart) {
        super(chart);
        axispen = new AxisLinePen(chart);
        readResolve();
        setCalcPosValue();
    }

    /**
     * Built with no chart; setLogarithmic skips its checks while chart is null.
     */
    public Axis() {
        this((IBaseChart) null);
    }

    /**
     * horizontal and otherSide are assigned after the base constructor has run. The delegates read
     * these fields at call time, so the resolver built earlier would still see them.
     */
    public Axis(boolean horizAxis, boolean otherSideAxis, IBaseChart chart) {
        this(chart);

        horizontal = horizAxis;
        otherSide = otherSideAxis;

        setCalcPosValue();
    }

    /**
     * Java serialization hook; it restores the transient iMinAxisIncrement after deserialization
     * and returns this same instance.
     */
    protected Object readResolve() {
        iMinAxisIncrement = 1e-12;
        return this;
    }

    public void setAxisCalcResolver(AxisCalcResolver axisCalcResolver) {
        this.axisCalcResolver = axisCalcResolver;
    }

    public void removeAxisCalcResolver() {
        axisCalcResolver = defaultAxisCalcResolver;
    }

    /**
     * After deserialization the transient resolver is null, so it is rebuilt here on first use
     * rather than failing at the first conversion.
     */
    public AxisCalcResolver getAxisCalcResolver() {
        if (axisCalcResolver == null) {
            setCalcPosValue();
        }
        return axisCalcResolver;
    }

    public boolean getUseMaxPixelPos() {
        return useMaxPixelPos;
    }

    public void setUseMaxPixelPos(boolean newUseMaxPixelPos) {
        useMaxPixelPos = newUseMaxPixelPos;
    }

    private void internalSetMaximum(double value) {
        maximumValue = setDoubleProperty(maximumValue, value);
    }

    private void internalSetMinimum(double value) {
        minimumValue = setDoubleProperty(minimumValue, value);
    }

    /**
     * Computes a horizontal pixel with priority depth axis, then logarithmic, then zero range,
     * then linear. Example: min 0, max 100, iStartPos 50, iEndPos 450 gives 4 px per unit, so
     * value 25 maps to 50 + 100 = 150.
     */
    public int setAxisCalcXPosValueDelegate(double value) {
        int res = 0;

        if (getIsDepthAxis()) {
            res = internalCalcDepthPosValue(value);
        }
        else if (getLogarithmic()) {
            res = internalCalcLogPosValue(true, value);
        }
        else if (iRangezero) {
            res = iCenterPos;
        }
        else {
            res = xPosValueCheck(value);
        }

        return res;
    }

    /**
     * Same priority as the X delegate, but a linear value is measured up from iEndPos, so larger
     * values get smaller pixels. With the same example, value 25 maps to 450 - 100 = 350.
     */
    public int setAxisCalcYPosValueDelegate(double value) {

        int res = 0;

        if (getIsDepthAxis()) {
            res = internalCalcDepthPosValue(value);
        }
        else if (getLogarithmic()) {
            res = internalCalcLogPosValue(false, value);
        }
        else if (iRangezero) {
            res = iCenterPos;
        }
        else {
            res = yPosValueCheck(value);
        }

        return res;
    }

    /**
     * Chooses the X or Y delegate from the horizontal flag as it stands at call time.
     */
    public int setAxisCalcPosValueDelegate(double value) {
        int res;

        if (getHorizontal()) {
            res = setAxisCalcXPosValueDelegate(value);
        }
        else {
            res = setAxisCalcYPosValueDelegate(value);
        }

        return res;
    }

    /**
     * Installs a resolver that forwards each conversion back to this axis. The old* methods
     * forward to the current delegates, the label position handler returns 0, and the label value
     * handler does nothing. A caller can swap in its own resolver through setAxisCalcResolver to
     * change every conversion.
     */
    public void setCalcPosValue() {
        setAxisCalcResolver(new AxisCalcResolver() {
            public int AxisCalcXPosValueDelegate(double value) {
                return setAxisCalcXPosValueDelegate(value);
            }

            public int AxisCalcYPosValueDelegate(double value) {
                return setAxisCalcYPosValueDelegate(value);
            }

            public int AxisCalcPosValueDelegate(double value) {
                return setAxisCalcPosValueDelegate(value);
            }

            public double AxisCalcPosPointDelegate(int pixel) {
                return internalCalcPosPoint(pixel);
            }

            public double oldCalcPosPointDelegate(int pixel) {
                return AxisCalcPosPointDelegate(pixel);
            }

            public int oldCalcXDelegate(double value) {
                return AxisCalcXPosValueDelegate(value);
            }

            public int oldCalcYDelegate(double value) {
                return AxisCalcYPosValueDelegate(value);
            }

            @Override
            public int AxisCalcPosLabelsEventHandler(Axis axis, int value) {
                return 0;
            }

            @Override
            public void AxisLabelValueDelegate(Axis sender, AxisLabelValueEventArgs args) {
            }
        });
    }

    public double getRange() {
        return iRange;
    }

    public AxisLabels getLabels() {
        return labels;
    }

    public AxisLabelsItems getCustomLabels() {
        return labels.getItems();
    }

    public boolean getAutomatic() {
        return automatic;
    }

    /**
     * Setting the master flag also forces both per-bound flags to the same value, so calcMinMax
     * treats the two bounds alike afterwards.
     */
    public void setAutomatic(boolean value) {
        automatic = setBooleanProperty(automatic, value);
        automaticMinimum = value;
        automaticMaximum = value;
    }

    protected boolean shouldSerializeHorizontal() {
        return isCustom();
    }

    public boolean getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean value) {
        horizontal = setBooleanProperty(horizontal, value);
    }

    protected boolean shouldSerializeOtherSide() {
        return isCustom();
    }

    public boolean getOtherSide() {
        return otherSide;
    }

    public void setOtherSide(boolean value) {
        otherSide = setBooleanProperty(otherSide, value);
    }

    /**
     * iAxisSize and the working bounds must already be set, because every scale factor derives
     * from them. Example: min 0, max 200, size 400 gives iAxisSizeRange 2. Log fields are
     * refreshed only on logarithmic axes. The call also refreshes iZPos.
     */
    public void internalCalcRange() {
        double max = iMaximum;
        double min = iMinimum;

        iRange = max - min;

        iRangezero = iRange == 0;

        if (iRangezero) {
            iAxisSizeRange = 0;
        }
        else {
            iAxisSizeRange = iAxisSize / iRange;
        }

        if (logarithmic) {
            iLogMin = min <= 0 ? 0 : Utils.log(min);
            iLogMax = iMaximum <= 0 ? 0 : Utils.log(iMaximum);
            iRangelog = iLogMax - iLogMin;

            if (iRangelog == 0) {
                iAxisLogSizeRange = 0;
            }
            else {
                iAxisLogSizeRange = iAxisSize / iRangelog;
            }
        }
        iZPos = calcZPos();
    }

    /**
     * Shrinks the pixel span by a at the start and b at the end, then converts the old end pixels
     * with the new span but the old range. This widens the value range in proportion to the
     * margins. Example: horizontal, 100..500 and 0..400, a = 20: the new start is 120 and the size
     * is 380; pixel 100 maps to -21.05 and pixel 500 maps to 400.
     */
    private FloatRange reCalcAdjustedMinMax(int a, int b) {
        int tmpStart = iStartPos;
        int tmpEnd = iEndPos;

        iStartPos += a;
        iEndPos -= b;
        iAxisSize = iEndPos - iStartPos;
        return new FloatRange(internalCalcPosPoint(tmpStart), internalCalcPosPoint(tmpEnd));
    }

    /**
     * Margins along the axis direction are used: left and right for horizontal axes, top and
     * bottom otherwise. internalCalcPositions then resets the pixel span from the chart rectangle,
     * so only the widened value range remains.
     */
    public void adjustMaxMinRect(int left, int top, int right, int bottom) {

        FloatRange fr = null;
        if (horizontal) {
            fr = reCalcAdjustedMinMax(left, right);
        }
        else {
            fr = reCalcAdjustedMinMax(top, bottom);
        }

        internalCalcPositions();

        iMaximum = fr.max;
        iMinimum = fr.min;

        // On a vertical axis the start pixel maps to the larger value, so the pair arrives
        // reversed and is swapped here.
        if (iMinimum > iMaximum) {
            iMinimum = iMaximum;
            iMaximum = fr.min;
        }

        internalCalcRange();
    }

    public boolean isCustom() {
        return chart.isAxisCustom(this);
    }

    /**
     * The bounds are also stored as the user values minimumValue and maximumValue. If a label
     * resolver is installed, only iMaximum is reduced by the value it returns. The range is
     * computed before calcRoundScales, which needs iRangezero and the scale.
     */
    public void adjustMaxMin() {
        FloatRange lr = new FloatRange();
        calcMinMax(lr);

        minimumValue = lr.min;
        maximumValue = lr.max;
        iMaximum = lr.max;
        iMinimum = lr.min;

        if (getChart().getParent().getAxisLabelResolver() != null) {
            NextAxisLabelValue ev = new NextAxisLabelValue(-1, iMaximum, false);
            getChart().getParent().getAxisLabelResolver().getNextLabel(this, -1, ev);
            iMaximum -= ev.getLabelValue();
        }

        internalCalcRange();

        calcRoundScales();
    }

    /**
     * Returns the new flag value. As a side effect, clearing either per-bound flag clears
     * automatic, and setting one sets automatic only if the other one (compareValue) is already
     * true. Example: with both false, setAutomaticMaximum(true) leaves automatic false, and a
     * later setAutomaticMinimum(true) turns it on.
     */
    private boolean setAutoMinMax(boolean oldBoolValue, boolean compareValue, boolean newBoolValue) {
        boolean res;

        res = setBooleanProperty(oldBoolValue, newBoolValue);

        if (newBoolValue) {
            if (compareValue) {
                automatic = true;
            }
        }
        else {
            automatic = false;
        }

        return res;
    }

    public boolean getAutomaticMaximum() {
        return automaticMaximum;
    }

    public void setAutomaticMaximum(boolean value) {
        automaticMaximum = setAutoMinMax(automaticMaximum, automaticMinimum, value);
    }

    public boolean getAutomaticMinimum() {
        return automaticMinimum;
    }

    public void setAutomaticMinimum(boolean value) {
        automaticMinimum = setAutoMinMax(automaticMinimum, automaticMaximum, value);
    }

    public AxisLinePen getAxisPen() {
        return axispen;
    }

    /**
     * Created on first access; other accessors such as getGridCentered and the draw overloads
     * create it through this getter as well.
     */
    public GridPen getGrid() {
        if (grid == null) {
            grid = new GridPen(chart);
        }
        return grid;
    }

    public boolean getLabelsOnAxis() {
        return labels.bOnAxis;
    }

    public void setLabelsOnAxis(boolean value) {
        labels.bOnAxis = value;
    }

    /**
     * The first active series tied to this axis decides: its X values on a horizontal axis, its Y
     * values otherwise. With no such series the result is false.
     */
    public boolean isDateTime() {
        boolean ret = false;

        for (int t = 0; t < chart.getSeriesCount(); t++) {
            ISeries tSeries = chart.getSeries(t);
            if (tSeries.getActive() && tSeries.associatedToAxis(this)) {
                ret = (getHorizontal() ? tSeries.getXValues() : tSeries.getYValues()).getDateTime();
                break;
            }
        }

        return ret;
    }

    public double getIncrement() {
        return desiredIncrement;
    }

    public void setIncrement(double value) {
        desiredIncrement = setDoubleProperty(desiredIncrement, value);
    }

    public boolean getInverted() {
        return inverted;
    }

    /**
     * The two depth axes share the inverted flag: whichever one is changed copies its value
     * straight into the other's field.
     */
    public void setInverted(boolean value) {
        inverted = setBooleanProperty(inverted, value);

        if (isDepthAxis) {
            if (this == getChart().getAxes().getDepth()) {
                getChart().getAxes().getDepthTop().inverted = getInverted();
            }
            else {
                getChart().getAxes().getDepth().inverted = getInverted();
            }
        }
    }

    public boolean getLogarithmic() {
        return logarithmic;
    }

    public boolean getIsDepthAxis() {
        return isDepthAxis;
    }

    /**
     * Enabling needs a chart: a date-time axis throws, and otherwise adjustMaxMin runs first,
     * overwriting the stored minimumValue and maximumValue, and a negative bound throws. A zero
     * bound passes. Disabling, or having no chart, skips every check.
     */
    public void setLogarithmic(boolean value) throws ChartException {
        if ((chart != null)) {
            if (value) {
                if (isDateTime()) {
                    throw new ChartException(Language.getString("AxisLogDateTime"));
                }
                else {
                    adjustMaxMin();

                    if ((iMinimum < 0) || (iMaximum < 0)) {
                        throw new ChartException(Language.getString("AxisLogNotPositive"));
                    }
                }
            }
        }

        logarithmic = setBooleanProperty(logarithmic, value);
    }

    /**
     * The maximum is stored only when neither automatic nor automaticMaximum is set;
     * shouldSerializeMinimum follows the same rule.
     */
    protected boolean shouldSerializeMaximum() {
        return !(automatic || automaticMaximum);
    }

    public int getMaximumOffset() {
        return maximumOffset;
    }

    public void setMaximumOffset(int value) {
        maximumOffset = setIntegerProperty(maximumOffset, value);
    }

    public double getMaximum() {
        return maximumValue;
    }

    public void setMaximum(double value) {
        internalSetMaximum(value);
    }

    protected boolean shouldSerializeMinimum() {
        return !(automatic || automaticMinimum);
    }

    public double getMinAxisIncrement() {
        return iMinAxisIncrement;
    }

    public void setMinAxisIncrement(double iMinAxisIncrement) {
        this.iMinAxisIncrement = iMinAxisIncrement;
    }

    public double getMinimum() {
        return minimumValue;
    }

    public void setMinimum(double value) {
        internalSetMinimum(value);
    }

    public int getMinimumOffset() {
        return minimumOffset;
    }

    public void setMinimumOffset(int value) {
        minimumOffset = setIntegerProperty(minimumOffset, value);
    }

    public int getMinorTickCount() {
        return minorTickCount;
    }

    public void setMinorTickCount(int value) {
        minorTickCount = setIntegerProperty(minorTickCount, value);
    }

    /**
     * Created on first access with a length of 2; getTicks uses 4, and both store the same number
     * as the default length.
     */
    public TicksPen getMinorTicks() {
        if (minorTicks == null) {
            minorTicks = new TicksPen(chart);
            minorTicks.length = 2;
            minorTicks.defaultLength = 2;
        }
        return minorTicks;
    }

    public void setMinorTicks(TicksPen value) {
        minorTicks = value;
    }

    public int getPosAxis() {
        return posAxis;
    }

    public int getPosition() {
        return posAxis;
    }

    public boolean getTickOnLabelsOnly() {
        return tickonlabelsonly;
    }

    public void setTickOnLabelsOnly(boolean value) {
        tickonlabelsonly = setBooleanProperty(tickonlabelsonly, value);
    }

    public TicksPen getTicks() {
        if (ticks == null) {
            ticks = new TicksPen(chart);
            ticks.length = 4;
            ticks.defaultLength = 4;
        }
        return ticks;
    }

    public void setTicks(TicksPen value) {
        ticks = value;
    }

    public TicksPen getTicksInner() {
        if (ticksInner == null) {
            ticksInner = new TicksPen(chart);
        }
        return ticksInner;
    }

    /**
     * Created on first access; calcRect tests axisTitle for null directly, so a title never
     * requested is not measured.
     */
    public AxisTitle getTitle() {
        if (axisTitle == null) {
            axisTitle = new AxisTitle(chart);
        }
        return axisTitle;
    }

    public void setTitle(AxisTitle value) {
        axisTitle = value;
    }

    public int getTitleSize() {
        return getTitle().getCustomSize();
    }

    public void setTitleSize(int value) {
        getTitle().setCustomSize(value);
    }

    public boolean getVisible() {
        return bVisible;
    }

    public void setVisible(boolean value) {
        bVisible = setBooleanProperty(bVisible, value);
    }

    /**
     * The default is 100 on the other side and 0 otherwise, and only a differing value is stored;
     * depth axes are never stored.
     */
    protected boolean shouldSerializeZPosition() {
        return !isDepthAxis && (getOtherSide() && (zPosition != 100) || (!getOtherSide() && (zPosition != 0)));
    }

    public double getZPosition() {
        return zPosition;
    }

    public void setZPosition(double value) {
        zPosition = setDoubleProperty(zPosition, value);
    }

    public boolean getGridCentered() {
        return getGrid().centered;
    }

    public void setGridCentered(boolean value) {
        getGrid().setCentered(value);
    }

    public double getRelativePosition() {
        return relativePosition;
    }

    public void setRelativePosition(double value) {
        relativePosition = setDoubleProperty(relativePosition, value);
    }

    public PositionUnits getPositionUnits() {
        return positionUnits;
    }

    /**
     * Invalidates only when the units actually change.
     */
    public void setPositionUnits(PositionUnits value) {
        if (positionUnits != value) {
            positionUnits = value;
            invalidate();
        }
    }

    public double getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(double value) {
        startPosition = setDoubleProperty(startPosition, value);
    }

    public double getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(double value) {
        endPosition = setDoubleProperty(endPosition, value);
    }

    public double getLogarithmicBase() {
        return logarithmicBase;
    }

    public void setLogarithmicBase(double value) {
        logarithmicBase = setDoubleProperty(logarithmicBase, value);
    }

    /**
     * Created on first access as a black pen with a dotted default style.
     */
    public ChartPen getMinorGrid() {
        if (minorGrid == null) {
            minorGrid = new ChartPen(chart, Color.BLACK, false);
            minorGrid.setDefaultStyle(DashStyle.DOT);
        }
        return minorGrid;
    }

    // Title caption, or the default axis name when the caption is empty
    public String titleOrName() {
        // A depth axis that is neither the chart's Depth axis nor its DepthTop axis keeps the
        // empty caption.
        String result = getTitle().getCaption();

        if (result.length() == 0) {
            if (isDepthAxis) {
                if (this == getChart().getAxes().getDepth()) {
                    result = Language.getString("DepthAxis");
                }
                else if (this == getChart().getAxes().getDepthTop()) {
                    result = Language.getString("DepthTopAxis");
                }
            }
            else if (horizontal) {
                result = otherSide ? Language.getString("TopAxis") : Language.getString("BottomAxis");
            }
            else {
                result = otherSide ? Language.getString("RightAxis") : Language.getString("LeftAxis");
            }
        }

        return result;
    }

    /**
     * Each bound comes from the chart data (the min query passes true) unless both automatic and
     * that bound's own flag are off, in which case the user value is used.
     */
    public void calcMinMax(FloatRange lr) {
        if (automatic || automaticMaximum) {
            lr.max = chart.internalMinMax(this, false, horizontal);
        }
        else {
            lr.max = maximumValue;
        }

        if (automatic || automaticMinimum) {
            lr.min = chart.internalMinMax(this, true, horizontal);
        }
        else {
            lr.min = minimumValue;
        }
    }

    /**
     * Formats the labels for the working bounds and returns the wider of the two, plus the width
     * of one space as padding.
     */
    private int maxLabelsValueWidth() {
        double labelMin, labelMax;

        if ((isDateTime() && labels.getExactDateTime()) || labels.getRoundFirstLabel()) {
            double tmpInc = getCalcIncrement();
            labelMin = (iMinimum / tmpInc) * tmpInc;
            labelMax = tmpInc * (iMaximum / tmpInc);
        }
        else {
            labelMin = iMinimum;
            labelMax = iMaximum;
        }

        return chart.getGraphics3D().textWidth(" ")
                + Math.max(chart.multiLineTextWidth(labels.labelValue(labelMin)).width, chart.multiLineTextWidth(labels.labelValue(labelMax)).width);
    }

    /**
     * With custom label items, each item is measured in its own font, and the graphics font is
     * left at the last item's font. Otherwise the computed style decides; any style other than
     * VALUE, MARK or TEXT yields 0.
     */
    public int maxLabelsWidth() {
        int result = 0;

        if (getLabels().getItems().size() == 0) {
            AxisLabelStyle tmp = calcLabelStyle();
            if (tmp == AxisLabelStyle.VALUE) {
                result = maxLabelsValueWidth();
            }
            else if (tmp == AxisLabelStyle.MARK) {
                result = chart.maxMarkWidth();
            }
            else if (tmp == AxisLabelStyle.TEXT) {
                result = chart.maxTextWidth();
            }
        }
        else {
            for (int t = 0; t < getLabels().getItems().size(); t++) {
                chart.getGraphics3D().setFont(getLabels().getItems().getItem(t).getFont());
                result = Math.max(result, chart.multiLineTextWidth(getLabels().getItems().getItem(t).getText()).width);
            }
        }

        return result;
    }

    /**
     * A nonzero customSize wins. Otherwise the space taken across the axis is the font height when
     * the text runs along the axis (0 or 180 degrees on a horizontal axis, 90 or 270 on a vertical
     * one), or else the text width. Example: a left axis with labels at 0 degrees needs the widest
     * label's width.
     */
    private int internalCalcSize(ChartFont f, int angle, String tmpStr, int customSize) {
        int result = 0;
        IGraphics3D g3d = chart.getGraphics3D();
        if (customSize != 0) {
            result = customSize;
        }
        else {
            if (horizontal) {
                if ((angle == 0) || (angle == 180)) {
                    result = g3d.fontTextHeight(f);
                }
                else {
                    if (tmpStr.length() == 0) {
                        g3d.setFont(f);
                        result = maxLabelsWidth();
                    }
                    else {
                        result = g3d.textWidth(f, tmpStr);
                    }
                }
            }
            else {
                if ((angle == 90) || (angle == 270)) {
                    result = g3d.fontTextHeight(f);
                }
                else {
                    if (tmpStr.length() == 0) {
                        g3d.setFont(f);
                        result = maxLabelsWidth();
                    }
                    else {
                        result = g3d.textWidth(f, tmpStr);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Alternating labels sit on two rows, so the space is doubled.
     */
    public int getSizeLabels() {
        int result = internalCalcSize(labels.getFont(), labels.getAngle(), "", labels.getCustomSize());

        if (labels.getAlternate()) {
            result *= 2;
        }

        return result;
    }

    /**
     * Returns an offset from the start of the depth span, not added to iStartPos. Example: range
     * 0..10 with 10 px per unit puts value 3 at 30, or at 70 when inverted.
     */
    public int internalCalcDepthPosValue(double value) {
        if (iRangezero) {
            return iCenterPos;
        }
        else {
            return (int) (iAxisSizeRange * (inverted ? iMaximum - value : value - iMinimum));
        }
    }

    /**
     * Non-positive values, which have no log, are pinned to the minimum end: iStartPos for a
     * non-inverted horizontal axis and iEndPos for a non-inverted vertical one, swapped when
     * inverted. A value whose log lies halfway between iLogMin and iLogMax lands at the middle
     * pixel.
     */
    public int internalCalcLogPosValue(boolean upLeft, double value) {
        int result;

        if (iRangelog == 0) {
            result = iCenterPos;
        }
        else if (value <= 0) {
            result = (upLeft && inverted) || (!upLeft && !inverted) ? iEndPos : iStartPos;
        }
        else {
            double tmp;

            if (inverted) {
                tmp = (iLogMax - Utils.log(value)) * iAxisLogSizeRange;
            }
            else {
                tmp = (Utils.log(value) - iLogMin) * iAxisLogSizeRange;
            }

            int pos = Utils.round(tmp);

            if (upLeft)
            {
                result = iStartPos + pos;
            }
            else {
                result = iEndPos - pos;
            }
        }

        return result;
    }

    /**
     * Goes through the resolver, so a custom resolver set with setAxisCalcResolver applies here,
     * unlike calling the delegate methods directly.
     */
    public int calcPosValue(double value) {
        return horizontal ? calcXPosValue(value) : calcYPosValue(value);
    }

    public int calcXPosValue(double value) {
        // Call the Axis Calc resolver
        return getAxisCalcResolver().AxisCalcXPosValueDelegate(value);
    }

    /**
     * Does no zero-range check itself; setAxisCalcXPosValueDelegate handles iRangezero before
     * calling it. An inverted axis measures from iEndPos back toward the start.
     */
    private int xPosValueCheck(double value) {
        double tmp = (value - iMinimum) * iAxisSizeRange;
        double result;

        if (inverted) {
            result = iEndPos - tmp;
        }
        else {
            result = iStartPos + tmp;
        }

        if (result > MAXPIXELPOS) {
            result = MAXPIXELPOS;
        }
        else if (result < -MAXPIXELPOS) {
            result = -MAXPIXELPOS;
        }

        return (int) result;
    }

    /**
     * An inverted vertical axis measures down from iStartPos; otherwise the value is measured up
     * from iEndPos, then clamped like the X case.
     */
    private int yPosValueCheck(double value) {
        if (iRangezero) {
            return iCenterPos;
        }
        else {
            double tmp = (value - iMinimum) * iAxisSizeRange;
            double res;

            if (inverted) {
                res = iStartPos + tmp;
            }
            else {
                res = iEndPos - tmp;
            }

            if (res > MAXPIXELPOS) {
                res = MAXPIXELPOS;
            }
            else if (res < -MAXPIXELPOS) {
                res = -MAXPIXELPOS;
            }

            return (int) res;
        }
    }

    public int calcYPosValue(double value) {
        // Call the Axis Calc resolver
        return getAxisCalcResolver().AxisCalcYPosValueDelegate(value);
    }

    /**
     * Example: zPosition 50 with a 3D width of 40 gives 20. A depth axis scales the chart height
     * instead.
     */
    public int calcZPos() {
        return Utils.round((isDepthAxis ? chart.getHeight() : chart.getAspect().getWidth3D()) * zPosition * 0.01);
    }

    /**
     * Converts a length in data units to pixels; zero or negative lengths, or an empty range, give
     * 0. Example: d = 5 at 2 px per unit gives 10. A log axis scales log(d) instead.
     */
    public int calcSizeValue(double d) {
        int result = 0;

        if (d > 0) {
            if (logarithmic) {
                if (iRangelog != 0) {
                    result = Utils.round(Utils.log(d) * iAxisLogSizeRange);
                }
            }
            else if (iRange != 0) {
                result = Utils.round(d * iAxisSizeRange);
            }
        }

        return result;
    }

    /**
     * Picks the bound that the start pixel stands for: down (the maximum) on a non-inverted
     * vertical or an inverted horizontal axis, up otherwise.
     */
    private double internalCalcPos(double down, double up) {
        double result;

        if ((horizontal && inverted) || (!horizontal && !inverted)) {
            result = down;
        }
        else {
            result = up;
        }

        return result;
    }

    public double calcPosPoint(int pos) {
        return getAxisCalcResolver().AxisCalcPosPointDelegate(pos);
    }

    // int.. | Range = [iStartPox..iEndPos] [iMinimum..iMaximum]
    public double internalCalcPosPoint(int pos) {
        if (logarithmic) {
            if (pos == iStartPos) {
                return internalCalcPos(iMaximum, iMinimum);
            }
            else if (pos == iEndPos) {
                return internalCalcPos(iMinimum, iMaximum);
            }
            else if (iRangelog == 0) {
                return iMinimum;
            }
            else {
                double result;

                if (inverted) {
                    result = iRangelog * (iEndPos - pos) / iAxisSize;
                }
                else {
                    result = iRangelog * (pos - iStartPos) / iAxisSize;
                }

                if (horizontal) {
                    result += iLogMin;
                }
                else {
                    result = iLogMax - result;
                }

                return Utils.exp(result);
            }
        }
        else if (iAxisSize > 0) {
            double tmp = inverted ? iEndPos - pos : pos - iStartPos;
            tmp *= iRange / iAxisSize;

            return horizontal ? iMinimum + tmp : iMaximum - tmp;
        }
        else {
            return 0;
        }
    }

    /**
     * The box runs along the axis span, swapped so that left <= right, and across it from
     * AXISCLICKGAP beyond the axis line to the labels position. For vertical axes the coordinates
     * are transposed into x and y.
     */
    private Rectangle axisRect() {
        int left = iStartPos;
        int right = iEndPos;
        int top;
        int bottom;

        if (left > right) {
            left = right;
            right = iStartPos;
        }

        if (posAxis > labels.position) {
            top = labels.position;
            bottom = posAxis + AXISCLICKGAP;
        }
        else {
            top = posAxis - AXISCLICKGAP;
            bottom = labels.position;
        }

        if (horizontal) {
            return Rectangle.fromLTRB(left, top, right, bottom);
        }
        else {
            return Rectangle.fromLTRB(top, left, bottom, right);
        }

    }

    /**
     * Adds each active series tied to this axis to iSeriesList, creating the list on first use.
     */
    protected void calcAllSeries() {
        if (iSeriesList == null) {
            iSeriesList = new SeriesCollection(chart);
        }

        for (int t = 0; t < chart.getSeriesCount(); t++) {
            if (chart.getSeries(t).getActive() && chart.getSeries(t).associatedToAxis(this)) {
                iSeriesList.internalAdd(chart.getSeries(t));
            }
        }
    }

    public boolean clicked(Point p) {
        return clicked(p.x, p.y);
    }

    /**
     * An axis the chart reports as hidden never counts as clicked.
     */
    public boolean clicked(int x, int y) {
        boolean result = false;

        if (chart.isAxisVisible(this)) {
            Rectangle trect = axisRect();

            if (trect.contains(x, y)) {
                result = true;
            }
        }

        return result;
    }

    public double getMaxXValue() {
        return chart.getMaxXValue(this);
    }

    public double getMaxYValue() {
        return chart.getMaxYValue(this);
    }

    public double getMinXValue() {
        return chart.getMinXValue(this);
    }

    public double getMinYValue() {
        return chart.getMinYValue(this);
    }

    /**
     * Ranges of 1 or less get a short time format, larger ones a short date format.
     */
    public DateFormat dateTimeDefaultFormat(double range) {
        return (range <= 1) ? DateFormat.getTimeInstance(DateFormat.SHORT) : DateFormat.getDateInstance(DateFormat.SHORT);
    }

    /**
     * Advances along the 1, 2, 5, 10 series, scaling recursively into [1, 10). Examples: 3 gives
     * 5, 7 gives 10, 25 gives 10 * nextStep(2.5) = 50, and 0.15 gives 0.1 * nextStep(1.5) = 0.2. A
     * value already on the series moves to the next one. Callers pass positive steps.
     */
    private double nextStep(double step) {

        if (step >= 10) {
            return 10 * nextStep(step * 0.1);
        }
        else if (step < 1) {
            return 0.1 * nextStep(step * 10);
        }
        else if (step < 2.0) {
            return 2.0;
        }
        else if (step < 5.0) {
            return 5.0;
        }
        else {
            return 10;
        }

    }

    /**
     * A depth axis shows TEXT unless an active series has Z values or differing Z bounds. Any
     * other axis starts at NONE and becomes VALUE once an active series is tied to it. It becomes
     * TEXT, and the search stops, when such a series has no Z values, places this axis opposite
     * its mandatory dimension and has a non-empty first label.
     */
    private AxisLabelStyle internalCalcLabelStyle() {
        AxisLabelStyle result = AxisLabelStyle.NONE;

        if (isDepthAxis) {
            result = AxisLabelStyle.TEXT;
            for (int i = 0; i < chart.getSeriesCount(); ++i) {
                ISeries tmp = chart.getSeries(i);
                if ((tmp.getActive() && (tmp.getHasZValues() || tmp.getMinZValue() != tmp.getMaxZValue()))) {
                    result = AxisLabelStyle.VALUE;
                    break;
                }
            }
        }
        else {
            for (int currSeries = 0; currSeries < chart.getSeriesCount(); currSeries++) {
                ISeries tmp = chart.getSeries(currSeries);
                if ((tmp.getActive() && (tmp.associatedToAxis(this)))) {
                    result = AxisLabelStyle.VALUE;
                    if (!(tmp.getHasZValues()) &&
                    		((horizontal && tmp.getYMandatory()) || (!horizontal && !tmp.getYMandatory())) &&
                            (tmp.getLabels() != null) && (tmp.getLabels().getString(0).length() != 0))
                    {
                    	result = AxisLabelStyle.TEXT;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * The local copy shadows the field, so searching never changes the user's increment.
     */
    private double internalCalcLabelsIncrement(int count) {
        double desiredIncrement = this.desiredIncrement;

        // An increment of zero or less means automatic: the range is split into count + 1 parts.
        // Example: range 100 with count 9 gives 10.
        if (desiredIncrement <= 0) {
            if (iRange == 0) {
                desiredIncrement = 1;
            }
            else {
                desiredIncrement = Math.abs(iRange) / (count + 1);
                if (anySeriesHasLessThan(count)) {
                    desiredIncrement = Math.max(1, desiredIncrement);
                }

            }
        }

        // Starts above count so the loop's exit test fails unless a ratio is actually computed.
        int res = count + 1;
        boolean itsinf = false;

        // An infinite range cannot be divided into steps, so a unit step is returned at once.
        if (Double.isInfinite(iRange)) {
            return 1;
        }

        // Steps the increment through the 1-2-5 series until no more than count labels fit the
        // range. The loop only runs while the labels' iSeparation is not negative.
        while (labels.iSeparation >= 0) {
            // Example: range 100, count 4, automatic start 20: 100 / 20 = 5 > 4, so the step
            // becomes nextStep(20) = 50; 100 / 50 = 2 fits, and 50 is returned.
            double tmp = iRange / desiredIncrement;
            if (Math.abs(tmp) < Integer.MAX_VALUE) {
                res = Utils.round(tmp);

                if (res > count) {
                    desiredIncrement = nextStep(desiredIncrement);
                }
            }
            else {
                desiredIncrement = nextStep(desiredIncrement);

            }

            itsinf = Double.isInfinite(desiredIncrement);

            // Stops once the labels fit, once the step exceeds the range, or once it overflows to
            // infinity.
            if (!(res > count && desiredIncrement <= iRange && !itsinf)) {
                break;
            }

        }

        // An overflowed step falls back to the whole range, giving a single interval; otherwise
        // the result is never below iMinAxisIncrement.
        if (itsinf) {
            return iRange;
        }
        else {
            return Math.max(desiredIncrement, iMinAxisIncrement);
        }

    }

    /**
     * Scans indexes 24 down to 0 and returns the entry after the first index whose entry does not
     * exceed step. If none qualifies, entry 25 is returned.
     */
    private static double nextDateTimeStep(double step) {

        for (int i = 24; i >= 0; i--) {            
            if (step >= DateTimeStep.STEP[i]) {
                return DateTimeStep.STEP[i + 1];
            }
        }

        return DateTimeStep.STEP[25];
    }

    private double calcDateTimeIncrement(int count) {
        double tmp = desiredIncrement;
        // Raised to at least STEP[0], so the step is positive for the division and the stepping
        // below.
        tmp = Math.max(tmp, DateTimeStep.STEP[0]);

        if (tmp > 0) {
            if (count > 0) {
                // Caps the number of steps at one million by enlarging the step, so the stepping
                // loop starts close to its answer.
                if ((iRange / tmp) > 1000000) {
                    tmp = iRange / 1000000;
                }

                // Steps through the table until the rounded step count fits count. Past entry 25
                // the step doubles instead; for example 8 steps with count 5 doubles to 4 steps.
                while (Utils.round(iRange / tmp) > count)
                {
                    if (tmp < DateTimeStep.STEP[25]) {
                        tmp = nextDateTimeStep(tmp);
                    }
                    else {
                        tmp += tmp;
                    }
                }
            }
        }

        return Math.max(tmp, DateTimeStep.STEP[0]);

    }

    /**
     * True when any active series tied to this axis, whose mandatory dimension lies on the other
     * axis, has no more than count points. internalCalcLabelsIncrement then keeps the step at 1 or
     * more.
     */
    private boolean anySeriesHasLessThan(int count) {
        boolean result = false;
        ISeries tmp;

        for (int t = 0; t < chart.getSeriesCount(); t++) {
            tmp = chart.getSeries(t);
            if (tmp.getActive() && ((tmp.getYMandatory() && getHorizontal()) || (!tmp.getYMandatory() && !getHorizontal()))) {
                if (tmp.associatedToAxis(this)) {
                    result = tmp.getCount() <= count;
                    if (result) {
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * A count of zero or less means no label fits, so the smallest step is returned: STEP[0] for
     * date-time axes, iMinAxisIncrement otherwise. iAxisDateTime is the value cached by calcRect.
     */
    private double calcLabelsIncrement(int count) {
        double result;

        if (count > 0) {
            if (iAxisDateTime) {
                result = calcDateTimeIncrement(count);
            }
            else {
                result = internalCalcLabelsIncrement(count);
            }
        }
        else {
            if (iAxisDateTime) {
                result = DateTimeStep.STEP[0];
            }
            else {
                result = iMinAxisIncrement;
            }
        }

        return result;

    }

    /**
     * Turns a label size into the number of labels that fit. Example: 400 px, 30 px labels and a
     * separation of 10 percent give 33 px each, round(400 / 33) = 12, so calcLabelsIncrement(12).
     * A size of 0 gives a count of 1.
     */
    public double calcXYIncrement(int labelSize) {
        int tmpCount = 1;

        if (labelSize > 0) {
            tmpCount = iAxisSize;

            if (labels.iSeparation > 0) {
                labelSize += Utils.round(labels.iSeparation * 0.01 * labelSize);
            }

            tmpCount = Utils.round((tmpCount * 1.0) / labelSize);
        }

        return calcLabelsIncrement(tmpCount);
    }

    /**
     * checkWidth is true for horizontal axes. Labels at 90 or 270 degrees on a horizontal axis, or
     * at 0 or 180 on a vertical one, take line count times font height along the axis; otherwise
     * their width.
     */
    int internalLabelSize(double value, boolean checkWidth) {
        MultiLine labelSize = chart.multiLineTextWidth(labels.labelValue(value));
        boolean rotated = checkWidth ? (labels.getAngle() == 90 || labels.getAngle() == 270) : (labels.getAngle() == 0 || labels.getAngle() == 180);
        return rotated ? (labelSize.count * chart.getGraphics3D().getFontHeight()) : labelSize.width;

    }

    public double getCalcIncrement() {

        double minim;
        double maxim;

        if (getLabels().getRoundFirstLabel() && (getIncrement() != 0)) {
            // With rounded first labels and a fixed increment, the bounds are snapped to increment
            // multiples before measuring.
            minim = getIncrement() * Math.round(iMinimum / getIncrement());
            maxim = getIncrement() * (Math.floor(iMaximum / getIncrement()));
        }
        else {
            minim = iMinimum;
            maxim = iMaximum;
        }

        // Example: bounds 0 and 100 give 100, then 50, 25 and 12.5, which stops the loop, so 12.5
        // is measured. A sum of zero stops at 0.
        double middle = maxim + minim;

        // halve until the value has a fractional part (or becomes zero)
        do {
            middle = 0.5 * middle;
        } while (middle % 1 == 0 && middle != 0);

        int labsize = internalLabelSize(middle, horizontal);

        // The widest of the middle, minimum and maximum labels sets the size, widened below by the
        // labels one increment inside each bound when an increment is set.
        labsize = Math.max(Math.max(internalLabelSize(minim, horizontal), labsize), internalLabelSize(maxim, horizontal));

        if (getIncrement() != 0) {
            labsize = Math.max(labsize, internalLabelSize(minim + getIncrement(), horizontal));
            labsize = Math.max(labsize, internalLabelSize(maxim - getIncrement(), horizontal));
        }

        double result = calcXYIncrement(labsize);

        // If alternate labels are True, Increment must be doubled:
        if (labels.getAlternate()) {
            result /= getLogarithmic() ? logarithmicBase : 2;
        }

        return result;
    }

    /**
     * Example: a visible axis with pen width 1, ticks of 4 and minor ticks of 2 gives 2 + 4 = 6,
     * then max(6, 2) = 6. getTicks and getMinorTicks run first, so the fields read afterwards
     * exist.
     */
    public int getSizeTickAxis() {
        int result = 0;

        if (getVisible()) {
            result = axispen.getWidth() + 1;
        }

        if (getTicks().getVisible()) {
            result = result + ticks.length;
        }

        if (getMinorTicks().getVisible()) {
            result = Math.max(result, minorTicks.length);
        }

        return result;
    }

    /**
     * Edge where the axis sits: bottom for horizontal axes, left for vertical ones, or top and
     * right on the other side.
     */
    int getRectangleEdge(Rectangle rect) {
        if (otherSide) {
            return horizontal ? rect.y : rect.getRight();
        }
        else {
            return horizontal ? rect.getBottom() : rect.x;
        }
    }

    /**
     * Shrinks the rectangle in place from the axis side and returns the same object. Example: a
     * bottom axis with y 0, height 300 and size 20 leaves height 280.
     */
    private Rectangle inflateAxisRect(int size, Rectangle rect) {
        int _left = rect.x;
        int _top = rect.y;
        int _right = rect.getRight();
        int _bottom = rect.getBottom();

        if (horizontal) {
            if (otherSide) {
                _top += size;
            }
            else {
                _bottom -= size;
            }
        }
        else if (otherSide) {
            _right -= size;
        }
        else {
            _left += size;
        }

        rect.x = _left;
        rect.y = _top;
        rect.width = _right - _left;
        rect.height = _bottom - _top;

        return rect;
    }

    /**
     * Moves a coordinate outward, away from the plot: down for bottom axes, up for top, left for
     * left and right for right. Example: posAxis 300 on a bottom axis with size 6 gives 306.
     */
    public int inflateAxisPos(int s, int size) {
        boolean invert = horizontal ? !otherSide : otherSide;

        return invert ? s + size : s - size;
    }

    /**
     * Refreshes only the log fields, leaving the linear scale and iZPos as they are.
     */
    void internalCalcLogRange() {
        if (logarithmic) {
            iLogMin = iMinimum <= 0 ? 0 : Math.log(iMinimum);

            iLogMax = iMaximum <= 0 ? 0 : Math.log(iMaximum);

            iRangelog = iLogMax - iLogMin;

            iAxisLogSizeRange = iRangelog == 0 ? 0 : iAxisSize / iRangelog;
        }
    }

    /**
     * chartRect is shrunk in place; the returned position is the axis edge of the shrunk
     * rectangle.
     */
    private CalcLabelsResults calcLabelsRect(int labelsSize, Rectangle chartRect) {
        CalcLabelsResults ret = new CalcLabelsResults();
        ret.rect = inflateAxisRect(labelsSize, chartRect);
        ret.position = getRectangleEdge(ret.rect);
        return ret;
    }

    /**
     * Also caches iAxisDateTime, which calcLabelsIncrement and incDecDateTime read later. With
     * calcPosTitle true, the visible title, then the labels, then ticks and walls each shrink the
     * passed rectangle in place, and each position is the edge left after its shrink. With false,
     * the axis line comes from the current edge, and labels and title step outward by tick and
     * label size.
     */
    public Rectangle calcRect(Rectangle chartRect, boolean calcPosTitle) {
        iAxisDateTime = isDateTime();

        if (calcPosTitle) {
            if (isDepthAxis) {
                if (otherSide) {
                    posTitle = chartRect.getRight();
                }
                else {
                    posTitle = chartRect.getLeft();
                }
            }
            else {
                if ((axisTitle != null) && axisTitle.getVisible() && (axisTitle.getCaption().length() != 0)) {
                    CalcLabelsResults ret = calcLabelsRect(internalCalcSize(axisTitle.getFont(), axisTitle.getAngle(), axisTitle.getCaption(), axisTitle
                            .getCustomSize()), chartRect);
                    posTitle = ret.position;

                }
            }

            if (labels.getVisible()) {
                CalcLabelsResults ret = calcLabelsRect(getSizeLabels(), chartRect);
                labels.position = ret.position;
            }

            int wsize = chart.getWalls().calcWallSize(this);
            // The wall thickness on this side is added to the tick space so the plot also clears
            // the wall.
            int chartSize = wsize != 0 ? getSizeTickAxis() + wsize : getSizeTickAxis(); 
            if (chartSize > 0) {
                chartRect = inflateAxisRect(chartSize, chartRect);
            }

            // The relative offset is applied only after every shrink, so the rectangle used for
            // percent sizing is the final one.
            posTitle = applyPosition(posTitle, chartRect);
            labels.position = applyPosition(labels.position, chartRect);
        }
        else {
            posAxis = applyPosition(getRectangleEdge(chartRect), chartRect);
            labels.position = inflateAxisPos(posAxis, getSizeTickAxis());
            posTitle = inflateAxisPos(labels.position, getSizeLabels());
        }
        return chartRect;
    }

    /**
     * Example: 10 percent on a horizontal axis with rectangle height 300 gives 30; a bottom axis
     * moves up by 30, and an other-side axis moves the opposite way because of the sign flip.
     * Vertical axes add the offset instead. Pixel units use the value as it is.
     */
    int applyPosition(int value, Rectangle rect) {
        int result = value;

        if (relativePosition != 0) {
            int tmp = 0;

            if (positionUnits == PositionUnits.PERCENT) {
                int sz = horizontal ? rect.height : rect.width;

                tmp = Utils.round(relativePosition * .01 * sz);
            }
            else {
                tmp = Utils.round(relativePosition);
            }

            if (otherSide) {
                tmp = -tmp;
            }

            result += horizontal ? -tmp : tmp;
        }

        return result;
    }

    /**
     * Finds the table index within STEP[0] of d, searching from 24 down; 26 means no match, which
     * fails the index >= 19 test in incDecDateTime.
     */
    public static int findDateTimeStep(double d) {
        for (int i = 24; i >= 0; i--) {
            double n = Math.abs(DateTimeStep.STEP[i] - d);
            if (n < DateTimeStep.STEP[0]) {
                return i;
            }
        }
        return 26;
    }

    /**
     * Splits at the first E, drawing the mantissa at normal size and the exponent smaller and
     * raised. Example: a 12-point font draws the exponent at 12 - 3 = 9 points, y - 5 + 2. NEAR
     * alignment draws the mantissa first with the exponent to its right; otherwise the exponent
     * goes at x and the mantissa to its left. The returned string is the input unchanged.
     */
    private String drawExponentLabel(int x, int y, int iZPos, String value) {
        String sm;
        String se;

        IGraphics3D g = chart.getGraphics3D();
        int iePos = value.toUpperCase().indexOf('E');

        if (iePos == -1) {
            g.textOut(x, y, iZPos, value);
        }
        else {
            // A leading E leaves the first character as the mantissa and the rest as the exponent.
            if (iePos - 1 < 0) {
                sm = value.substring(0, 1);
                se = value.substring(1);
            }
            else {
                // There is an exponent
                sm = value.substring(0, iePos);
                se = value.substring(iePos + 1);
            }

            // The font object is resized in place, so its size is put back after each exponent is
            // drawn.
            int prevSize = g.getFont().getSize();
            int dif = prevSize - 1;

            float smallHorz;

            if (g.getTextAlign() == StringAlignment.NEAR) {
                // draw the mantissa
                g.textOut(x, y, iZPos, sm);

                // draw the exponent - horisontaly with mantissa
                smallHorz = g.textWidth(sm);
                smallHorz += 1;

                // make the font smaller for exponent
                g.getFont().setSize(g.getFont().getSize() - (int) (prevSize * 0.25));
                // draw the exponent
                g.textOut((int) (x + smallHorz), (int) (y - dif * 0.5) + 2, iZPos, se);
                // restore the font size
                g.getFont().setSize(prevSize);
            }
            else {
                // make the font smaller for exponent
                g.getFont().setSize(g.getFont().getSize() - (int) (prevSize * 0.25));
                // draw the exponent
                g.textOut(x, y - (int) (dif * 0.5) + 2, iZPos, se);

                smallHorz = g.textWidth(se);
                smallHorz += 1;
                // make the font normal for exponent
                g.getFont().setSize(prevSize);
                // draw the mantiss - horisontaly with exponent
                g.textOut((int) (x - smallHorz), y, iZPos, sm);
            }
        }

        return value;
    }

    /**
     * Counts separator-delimited lines, skipping one character past each separator. A trailing
     * separator adds no empty line; for example "a" + sep + "b" gives 2, and "a" + sep gives 1.
     */
    private static int numTextLines(String value) {
        int result = 0;

        int pos = value.indexOf(Language.lineSeparator);

        if (pos == -1) {
            result = 1;
        }
        else {
            while (pos != -1) {
                result++;
                value = value.substring(pos + 1);
                pos = value.indexOf(Language.lineSeparator);
            }

            if (value.length() != 0) {
                result++;
            }

        }

        return result;
    }

    public void drawAxisLabel(int x, int y, int angle, String labelValue, TextShape ts) {
        drawAxisLabel(labels.getFont(), x, y, angle, labelValue, ts);
    }

    /**
     * With a null ts, the axis labels' shape and the given font are used; otherwise ts supplies
     * both. x and y are first moved by angle and side so the text sits outside the axis, with H
     * being the font height. Example: a bottom axis at 0 degrees subtracts H, and the line loop
     * then adds H before each line.
     */
    public void drawAxisLabel(ChartFont font, int x, int y, int angle, String labelValue, TextShape ts) {

        IGraphics3D g = chart.getGraphics3D();
        StringAlignment oldAlign = g.getTextAlign();

        StringAlignment strAlign = StringAlignment.CENTER;
        TextShape tl;
        ChartFont fontaux;

        if (ts == null) {
            tl = getLabels();
            fontaux = font;
        }
        else {
            fontaux = ts.getFont();
            tl = ts;
        }

        g.setFont(fontaux);
        int H = g.getFontHeight();

        int iZPos = this.iZPos;
        int nLines = numTextLines(labelValue);

        if (horizontal) {
            if (otherSide) {
                if (angle > 90 && angle <= 180) {
                    y = y + H;
                }
                else if (angle > 0 && angle <= 90) {
                    // A top axis at 0 to 90 degrees centres the rotated block across x; a
                    // non-default alignment shifts y by the widest label and anchors the text at
                    // its far end.
                    x = x - H - ((H * nLines) / 2);

                    if (getLabels().getAlign() == AxisLabelAlign.DEFAULT) {
                        strAlign = StringAlignment.NEAR;
                    }
                    else {
                        y = y - maxLabelsWidth();
                        strAlign = StringAlignment.FAR;
                    }
                }
                else if (angle > 180 && angle <= 270) {
                    x += H + ((H * nLines) / 2);

                    if (getLabels().getAlign() == AxisLabelAlign.DEFAULT) {
                        strAlign = StringAlignment.FAR;
                    }
                    else {
                        y -= maxLabelsWidth();
                        strAlign = StringAlignment.NEAR;
                    }
                }
                else {
                    // A top axis at 0 degrees starts nLines + 1 heights up, so the stacked block
                    // ends at y - H.
                    y -= (nLines + 1) * H;
                }
            }
            else {
                if ((angle > 90 && angle <= 180)) {
                    y += H + H * nLines;
                }
                else if (angle > 0 && angle <= 90) {
                    x = x - H - ((H * nLines) / 2);

                    if (getLabels().getAlign() == AxisLabelAlign.DEFAULT) {
                        strAlign = StringAlignment.FAR;
                    }
                    else {
                        y += maxLabelsWidth();
                        strAlign = StringAlignment.NEAR;
                    }
                }
                else if (angle > 180 && angle <= 270) {
                    x += (H * nLines) / 2 + H;

                    if (getLabels().getAlign() == AxisLabelAlign.DEFAULT) {
                        strAlign = StringAlignment.NEAR;
                    }
                    else {
                        y += maxLabelsWidth();
                        strAlign = StringAlignment.FAR;
                    }
                }
                else {
                    y -= H;
                }
            }
        }
        else {
            if (otherSide) {
                if (angle > 270 && angle <= 360 || angle == 0) {
                    y = y - H - ((H * nLines) / 2);

                    if (getLabels().getAlign() == AxisLabelAlign.DEFAULT) {
                        strAlign = StringAlignment.NEAR;
                    }
                    else {
                        x += maxLabelsWidth();
                        strAlign = StringAlignment.FAR;
                    }
                }
                else if (angle > 90 && angle <= 180) {
                    y = y + H + ((H * nLines) / 2);

                    if (getLabels().getAlign() == AxisLabelAlign.DEFAULT) {
                        strAlign = StringAlignment.FAR;
                    }
                    else {
                        x += maxLabelsWidth();
                        strAlign = StringAlignment.NEAR;
                    }
                }
                else if (angle > 0 && angle <= 90) {
                    x -= H;
                }
                else {
                    x += (nLines + 1) * H;
                }
            }
            else {
                if (angle > 270 && angle <= 360 || angle == 0) {
                    y = y - H - ((H * nLines) / 2);

                    if (getLabels().getAlign() == AxisLabelAlign.DEFAULT) {
                        strAlign = StringAlignment.FAR;
                    }
                    else {
                        x -= maxLabelsWidth();
                        strAlign = StringAlignment.NEAR;
                    }
                }
                else if (angle > 90 && angle <= 180) {
                    y = y + H + ((H * nLines) / 2);

                    if (getLabels().getAlign() == AxisLabelAlign.DEFAULT) {
                        strAlign = StringAlignment.NEAR;
                    }
                    else {
                        x -= maxLabelsWidth();
                        strAlign = StringAlignment.FAR;
                    }
                }
                else if (angle > 0 && angle <= 90) {
                    x -= H + (H * nLines);
                }
                else {
                    x += H;
                }
            }
        }

        // The box comes from the text size and is shifted by the alignment, padded by a quarter of
        // the width of "W" on each side, and projected into 3D when iZPos is nonzero. It is drawn
        // rotated by the labels' angle rather than the angle parameter, and the brush is then
        // hidden.
        if (!tl.getTransparent()) {
            int digwidth = g.textWidth("W") / 4;

            tl.setLeft(x);
            tl.setTop(y + H);

            MultiLine lineSize = chart.multiLineTextWidth(labelValue);
            int width = lineSize.width;
            int height = lineSize.count * H;

            tl.setBottom(tl.getTop() + height);
            tl.setRight(tl.getLeft() + width);

            if (strAlign == StringAlignment.FAR) {
                width = tl.getRight() - tl.getLeft();
                tl.setLeft(tl.getLeft() - width);
                tl.setRight(tl.getLeft() + width);
            }
            else if (strAlign == StringAlignment.CENTER) {
                width = (tl.getRight() - tl.getLeft()) / 2;
                tl.setLeft(tl.getLeft() - width);
                tl.setRight(tl.getRight() + width);
            }

            tl.setLeft(tl.getLeft() - digwidth);
            tl.setRight(tl.getRight() + digwidth);

            if (iZPos != 0) {
                tl.setShapeBounds(g.calcRect3D(tl.getShapeBounds(), iZPos));
            }

            tl.drawRectRotated(g, tl.getShapeBounds(), getLabels().getAngle(), iZPos);
            g.getBrush().setVisible(false);
        }

        // Each line steps one height before drawing: down at angle 0, or along the rotated
        // direction otherwise. The exponent style applies only at angle 0, and the 2D textOut is
        // used when the view is not 3D.
        g.setTextAlign(strAlign);
        boolean isView3D = chart.getAspect().getView3D();
        for (int i = 1; i <= nLines; i++) {
            int pos = labelValue.indexOf(Language.lineSeparator);
            String st = pos != -1 ? labelValue.substring(0, pos) : labelValue;

            if (angle == 0) {
                y = y + H;
                g.setFont(fontaux);

                if (labels.getExponent()) {
                    drawExponentLabel(x, y, iZPos, st);
                }
                else if (isView3D) {
                    g.textOut(x, y, iZPos, st);
                }
                else {
                    g.textOut(x, y, st);
                }
            }
            else {
                if (angle >= 0 && angle <= 90) {
                    x = x + H;
                }
                else if (angle > 90 && angle <= 180) {
                    y = y - H;
                }
                else if (angle > 180 && angle <= 270) {
                    x = x - H;
                }
                else if (angle > 270 && angle < 360) {
                    y = y + H;
                }

                g.rotateLabel(x, y, iZPos, st, angle);
            }

            // Drops the drawn line; when no separator is left the text stays as it is.
            if (pos >= 0) {
                labelValue = labelValue.substring(pos + 1);
            }
        }

        // Only the alignment is restored; the font set earlier stays on the graphics.
        g.setTextAlign(oldAlign);
    }

    /**
     * NEAR on the other side, FAR otherwise.
     */
    protected StringAlignment getDepthAxisAlign() {
        StringAlignment result = StringAlignment.NEAR;
        if (otherSide) {
        }
        else {
            result = StringAlignment.FAR;
        }

        return result;
    }

    /**
     * Depth axis line position: the bottom edge moved up by calcZPos on the other side, or the top
     * edge moved down by it.
     */
    private int getDepthAxisPos() {
        if (otherSide) {
            return chart.getChartRect().getBottom() - calcZPos();
        }
        else {
            return chart.getChartRect().getTop() + calcZPos();
        }
    }

    /**
     * A depth title is drawn at half the 3D width as its z. Other titles pass a null shape, so the
     * axis labels' shape settings frame the title.
     */
    public void drawTitle(int left, int top) {
        if (isDepthAxis) {
            IGraphics3D g = chart.getGraphics3D();
            g.setTextAlign(getDepthAxisAlign());

            // the depth axis title is never rotated
            g.setFont(axisTitle.getFont());
            g.textOut(left, top, chart.getAspect().getWidth3D() / 2, axisTitle.getCaption());
        }
        else {
            boolean tmpExp = labels.bExponent;
            // drawAxisLabel reads labels.getExponent() for any text it draws, so the flag has to
            // be cleared around the call and restored after.
            labels.bExponent = false; // don't use exponent when drawing title

            drawAxisLabel(axisTitle.getFont(), left, top, axisTitle.getAngle(), axisTitle.getCaption(), null);
            labels.bExponent = tmpExp;
        }
    }

    final class DateParts {
        int day;
        int month;
        int year;

        public DateParts() {
            this(0, 0, 0);
        }

        public DateParts(int y, int m, int d) {
            day = d;
            month = m;
            year = y;
        }

        public double toDouble() {
            DateTime tmp = new DateTime(year, month, day);
            return tmp.toDouble();
        }
    }

    private DateParts decMonths(int number, DateParts dp) {
        return decMonths(number, dp.day, dp.month, dp.year);
    }

    /**
     * The result is on day 1. Example: March minus 1 gives February, and January minus 1 gives
     * December of the previous year (12 - 0). number is expected to be 12 or less.
     */
    private DateParts decMonths(int number, int day, int month, int year) {
        int m;
        int y;

        if (month > number) {
            m = month - number;
            y = year;
        }
        else {
            y = year - 1;
            m = 12 - (number - month);
        }

        return new DateParts(y, m, 1);
    }

    private DateParts incMonths(int number, DateParts dp) {
        return incMonths(number, dp.year, dp.month, dp.day);
    }

    /**
     * The result is on day 1. Example: November plus 3 gives 14, which wraps to February of the
     * next year. number is expected to be 12 or less.
     */
    private DateParts incMonths(int number, int year, int month, int day) {
        int m, y;
        m = month + number;

        if (m > 12) {
            y = year + 1;
            m = m - 12;
        }
        else {
            y = year;
        }

        return new DateParts(y, m, 1);
    }

    /**
     * Calendar-aware stepping is used only with exact date-time labels, a date-time axis (as
     * cached by calcRect) and a step index of 19 or more.
     */
    protected double incDecDateTime(boolean isPositive, double start, double step, int stepIndex) {
        return dateTimeIncrement(labels.getExactDateTime() && iAxisDateTime && (stepIndex >= 19), isPositive, start, step, stepIndex);
    }

    private DateParts incDecMonths(int value, DateParts parts, boolean forward) {
        return forward ? incMonths(value, parts) : decMonths(value, parts);
    }

    /**
     * A true forward moves forward in time, false moves backward. stepIndex is the index of step in
     * DateTimeStep.STEP.
     */
    public double dateTimeIncrement(boolean labelsExactDateTime, boolean forward, double start, double step, int stepIndex) {
        double ret = start;

        // Exact stepping rebuilds the date from its parts. Indexes 20 to 25 move by whole months
        // or years, with incDecMonths resetting the day to 1; other indexes add or subtract step
        // plainly.
        if (labelsExactDateTime) {
            DateTime tmp = new DateTime(start);
            DateParts my = new DateParts(tmp.getYear(), tmp.getMonth(), tmp.getDay());

            switch (stepIndex) {
            // Example: day 20 becomes day 15, day 10 becomes day 1, and day 1 moves one month and
            // becomes day 15.
            case 19:
                if (my.day > 15) {
                    // ... go to 15th day of month
                    my.day = 15;
                }
                else if (my.day > 1) {
                    // ... go to first day of month
                    my.day = 1;
                }
                else {  // day = 1
                    // ... move one month and go to 15th day of month
                    my = incDecMonths(1, my, forward);
                    my.day = 15;
                }
                break;

            case 20:
                my = incDecMonths(1, my, forward);
                break;

            case 21:
                my = incDecMonths(2, my, forward);
                break;

            case 22:
                my = incDecMonths(3, my, forward);
                break;

            case 23:
                my = incDecMonths(4, my, forward);
                break;

            case 24:
                my = incDecMonths(6, my, forward);
                break;

            // The year moves by one, keeping month and day.
            case 25:
                if (forward) {
                    my.year++;
                }
                else {
                    my.year--;
                }
                break;

            default:
                return forward ? start + step : start - step;
            }

            ret = my.toDouble();
        }
        else {
            if (!forward) {
                step = -step;
            }

            // Rounds to 14 decimals so repeated additions do not drift. Example: 0.1 + 0.2 gives
            // 0.30000000000000004, which rounds to 0.3.
            ret = new BigDecimal((start + step)).setScale(14, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        return ret;
    }

    /**
     * AUTO is resolved from the series each call; any explicit style is returned as it is.
     */
    public AxisLabelStyle calcLabelStyle() {

        AxisLabelStyle result = labels.iStyle;

        if (result == AxisLabelStyle.AUTO) {
            result = internalCalcLabelStyle();
        }

        return result;
    }

    /**
     * Swaps in the given graphics for this one draw, then puts the chart's own back.
     */
    public void draw(IGraphics3D graphics, boolean drawGrid) {
        IGraphics3D oldGraphics = chart.getGraphics3D();
        chart.setGraphics3D(graphics);
        draw(drawGrid);
        chart.setGraphics3D(oldGraphics);
    }

    public void draw(boolean drawGrid) {
        if (axisDraw == null) {
            axisDraw = new AxisDraw(this);
        }

        axisDraw.draw(drawGrid);
    }

    public void drawLineSegment(int startPos, int endPos) {
        IGraphics3D g = chart.getGraphics3D();
        Rectangle rect = chart.getChartRect();
        int tmp;
        int wsize = chart.getWalls().calcWallSize(this);
        double tmpZPos;
        if (getIsDepthAxis()) {
            if (getOtherSide()) {
                tmp = rect.getBottom() + chart.getWalls().calcWallSize(chart.getAxes().getBottom());
                tmpZPos = iZPos;
            }
            else {
                tmp = rect.getTop();
                tmpZPos = iZPos;
            }
            tmp = (int) (tmp - tmpZPos);

            g.line(posAxis, tmp, startPos, posAxis, tmp, endPos);
        }
        else if (getHorizontal()) {
            if (otherSide) {
                if (!chart.getAspect().getView3D()) {
                    g.horizontalLine(startPos, endPos, posAxis);
                }
                else {
                    g.horizontalLine(startPos, endPos, posAxis, iZPos);
                }
            }
            else {     // !otherside
                if (!chart.getAspect().getView3D()) {
                    g.horizontalLine(startPos - chart.getWalls().calcWallSize(chart.getAxes().getLeft()), endPos, posAxis + wsize);
                }
                else {
                    g.horizontalLine(startPos - chart.getWalls().calcWallSize(chart.getAxes().getLeft()), endPos, posAxis + wsize, iZPos);
                }
            }

        }
        else { // vertical

            if (!otherSide) {
                wsize = -wsize;
            }

            if (!chart.getAspect().getView3D()) {
                g.verticalLine(posAxis + wsize, startPos, endPos + chart.getWalls().calcWallSize(chart.getAxes().getBottom()));
            }
            else {
                g.verticalLine(posAxis + wsize, startPos, endPos + chart.getWalls().calcWallSize(chart.getAxes().getBottom()), iZPos);
            }
        }
    }

    /**
     * Example: 50..450 gives size 400 and centre 250, then the scale is recomputed for the new
     * span.
     */
    private void reCalcSizeCenter() {
        iAxisSize = iEndPos - iStartPos;
        iCenterPos = (iStartPos + iEndPos) / 2;

        internalCalcRange(); // .. calculate iAxisSizeRange, iLogMin, iLogMax,
        // etc ..
    }

    /**
     * Example: rectangle x 40, width 600, startPosition 0 and endPosition 50 give 40..340.
     */
    private void doCalculation(int startPos, int size) {
        double modFactor = 0.01 * size;
        iStartPos = startPos + Utils.round(modFactor * startPosition);
        iEndPos = startPos + Utils.round(modFactor * endPosition);
    }

    /**
     * A depth axis measures its span from 0 along the 3D width; other axes use the chart
     * rectangle's side.
     */
    protected void internalCalcPositions() {
        if (isDepthAxis) {
            doCalculation(0, chart.getAspect().getWidth3D());
        }
        else {
            Rectangle rect = chart.getChartRect();

            if (horizontal) {
                doCalculation(rect.x, chart.getChartRect().width);
            }
            else {
                doCalculation(rect.y, chart.getChartRect().height);
            }
        }

        reCalcSizeCenter();
    }

    public void draw(int thePosition, int thePosTitle, int thePosAxis, boolean drawGrid) {
        internalCalcPositions();
        draw(thePosition, thePosTitle, thePosAxis, drawGrid, iStartPos, iEndPos);
    }

    /**
     * Draws with given positions; the grid visibility is forced to drawGrid for this call only and
     * then restored.
     */
    public void draw(int thePosition, int thePosTitle, int thePosAxis, boolean drawGrid, int startPos, int endPos) {
        labels.position = thePosition;
        posTitle = thePosTitle;
        posAxis = thePosAxis;

        iStartPos = startPos;
        iEndPos = endPos;

        reCalcSizeCenter();

        boolean tmp = getGrid().getVisible();

        grid.setVisible(drawGrid);
        draw(false);
        grid.setVisible(tmp);
    }

    /**
     * Shifts both bounds by offsetUnits and turns automatic scaling off. With limitScroll, the
     * shift happens only while that side has not yet reached the data edge. Example: data maximum
     * 100 and maximumValue 90 with offset 5 moves to 95, while 100 would not move; 98 + 5 still
     * overshoots to 103.
     */
    public void scroll(double offsetUnits, boolean limitScroll) {
        if ((!limitScroll) || (offsetUnits > 0) && (maximumValue < chart.internalMinMax(this, false, getHorizontal())) || (offsetUnits < 0)
                && (minimumValue > chart.internalMinMax(this, true, getHorizontal()))) {
            automatic = false;
            automaticMaximum = false;
            maximumValue += offsetUnits;
            automaticMinimum = false;
            minimumValue += offsetUnits;
            invalidate();
        }
    }

    public void setMinMax(DateTime min, DateTime max) {
        setMinMax(min.toDouble(), max.toDouble());
    }

    /**
     * Reversed bounds are swapped, and a gap below MINAXISRANGE is widened from the minimum.
     */
    public void setMinMax(double min, double max) {
        automatic = false;
        automaticMinimum = false;
        automaticMaximum = false;

        if (min > max) {
            double temp = min;
            min = max;
            max = temp;
        }

        internalSetMinimum(min);
        internalSetMaximum(max);

        if (maximumValue - minimumValue < MINAXISRANGE) {
            internalSetMaximum(minimumValue + MINAXISRANGE);
        }
    }

    /**
     * The labels and the drawing helper are re-pointed at the new chart, and the labels at this
     * axis.
     */
    public void setChart(IBaseChart chart) {
        super.setChart(chart);

        if (this.labels != null) {
            this.labels.setChart(this.chart);
        }

        if (this.labels != null) {
            this.labels.axis = this;
        }

        if (this.axisDraw != null) {
            this.axisDraw.setChart(this.chart);
        }
    }

    /**
     * Copies the user bounds into the working ones and rescales.
     */
    private void setInternals() {
        iMaximum = maximumValue;
        iMinimum = minimumValue;

        internalCalcRange();
    }

    public void draw(int thePosition, int thePosTitle, int thePosAxis, boolean drawGrid, double newMin, double newMax, int newStart, int newEnd) {
        draw(thePosition, thePosTitle, thePosAxis, drawGrid, newMin, newMax, desiredIncrement, newStart, newEnd);
    }

    /**
     * Temporarily swaps in the given bounds and increment, with automatic cleared, draws, then
     * restores all of them and rescales. After the call the axis scale matches its own settings
     * again.
     */
    public void draw(int thePosition, int thePosTitle, int thePosAxis, boolean drawGrid, double newMin, double newMax, double newInc, int newStart, int newEnd) {

        double oldMin = minimumValue;
        double oldMax = maximumValue;
        double oldIncrement = desiredIncrement;

        boolean oldAuto = automatic;
        automatic = false;

        minimumValue = newMin;
        maximumValue = newMax;
        desiredIncrement = newInc;

        setInternals();
        draw(thePosition, thePosTitle, thePosAxis, drawGrid, newStart, newEnd);

        minimumValue = oldMin;
        maximumValue = oldMax;
        desiredIncrement = oldIncrement;

        automatic = oldAuto;
        setInternals();
    }

    public boolean getMaxRound() {
        return maximumRounded;
    }

    public void setMaxRound(boolean value) {
        if (value != maximumRounded) {
            maximumRounded = value;
            getChart().invalidate();
        }
    }

    public boolean getMinRound() {
        return minimumRound;
    }

    public void setMinRound(boolean value) {
        if (value != minimumRound) {
            minimumRound = value;
            getChart().invalidate();
        }
    }

    /**
     * Rounds the working bounds outward to increment multiples for automatic bounds that have
     * rounding enabled. Example: increment 10 turns 93..7 into 100 and 0. The increment is
     * computed once and shared by both bounds; a zero size or zero range skips rounding.
     */
    public void calcRoundScales() {
        boolean changed = false;

        if ((iAxisSize != 0) && !iRangezero) {
            boolean maxRound = maximumRounded && (automatic || automaticMaximum );
            boolean minRound = minimumRound && (automatic || automaticMinimum);

            double inc = 0;

            if (maxRound) {
                inc = calcIncrement();

                if (inc != 0) {
                    iMaximum = Math.ceil(iMaximum / inc) * inc;
                }
            }

            if (minRound) {
                if (inc == 0) {
                    inc = calcIncrement();
                }

                if (inc != 0) {
                    iMinimum = inc * Math.floor(iMinimum / inc);
                }
            }

            changed = maxRound || minRound;

            if (changed) {
                internalCalcRange();
            }
        }
    }

    /**
     * Measures label sizes with AxisLabels at the bounds, plus the midpoint when no increment is
     * set, or else one increment inside each bound. The largest size goes to calcXYIncrement;
     * alternate labels divide the result by 2, or by the log base on log axes.
     */
    public double calcIncrement() {
        double result, maxim, minim;
        int a, b, c;

        minim = iMinimum;
        maxim = iMaximum;

        if (horizontal) {
            a = labels.labelWidth(minim);
            b = labels.labelWidth(maxim);
        }
        else {
            a = labels.labelHeight(minim);
            b = labels.labelHeight(maxim);
        }

        c = Math.max(a, b);

        if (getIncrement() == 0) {
            if (horizontal) {
                c = Math.max(c, labels.labelWidth((maxim + minim) * 0.5));
            }
            else {
                c = Math.max(c, labels.labelHeight((maxim + minim) * 0.5));
            }
        }
        else if (horizontal) {
            c = Math.max(c, labels.labelWidth(minim + getIncrement()));
            c = Math.max(c, labels.labelWidth(maxim - getIncrement()));
        }
        else {
            c = Math.max(c, labels.labelHeight(minim + getIncrement()));
            c = Math.max(c, labels.labelHeight(maxim - getIncrement()));
        }

        result = calcXYIncrement(c);

        if (labels.getAlternate()) {
            result /= logarithmic ? logarithmicBase : 2;
        }

        return result;
    }

    /**
     * Same outward step as inflateAxisPos.
     */
    public int getInflateAxisPos(int s, int size) {
        boolean invert = horizontal ? !otherSide : otherSide;
        return invert ? s + size : s - size;
    }

    public void setPosTitle(int posTitle) {
        this.posTitle = posTitle;
    }

    public Axis getPartnerAxis() {
        return partnerAxis;
    }

    public void setPartnerAxis(Axis value) {
        if (partnerAxis != value) {
            partnerAxis = value;
        }
    }

    public boolean getUsePartnerAxis() {
        return usePartnerAxis;
    }

    public void setUsePartnerAxis(boolean value) {
        usePartnerAxis = value;
    }

    public void checkNextLabelValue(Axis sender, AxisLabelValueEventArgs args) {

    }

    /**
     * Shrunk rectangle and axis edge position returned together by calcLabelsRect.
     */
    private class CalcLabelsResults {
        int position;
        Rectangle rect;

    }

}
