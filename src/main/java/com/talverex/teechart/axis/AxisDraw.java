package com.talverex.teechart.axis;

import com.talverex.teechart.DateTime;
import com.talverex.teechart.MultiLine;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.events.AxisLabelResolver;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

/**
 * Draws an axis: its line, ticks, grid and labels.
 */
public class AxisDraw extends TeeBase {

    private static final long serialVersionUID = 1L;

    /** Upper bound of labels per axis, against a step too small for the range. */
    private static final int MAXLABELS = 2000;

    protected Axis axis;

    /**
     * Pixel positions of the ticks of the last draw, one per label, from the highest value down;
     * getNumTicks of them are in use.
     */
    public transient int[] ticks = new int[32];

    // Value and text (null: the value's text) of each tick's label, and its custom item if any.
    private transient double[] values = new double[32];
    private transient String[] texts = new String[32];
    private transient AxisLabelItem[] shapes = new AxisLabelItem[32];
    /**
     * The used length of all four arrays. They always share one length, since add grows them
     * together and reverse swaps them together.
     */
    private transient int count;

    public AxisDraw(Axis axis) {
        super(axis.getChart());
        this.axis = axis;
    }

    /**
     * The number of ticks the last draw placed.
     */
    public int getNumTicks() {
        return count;
    }

    /**
     * Draws the axis at the positions its last calcRect and position calculation left: grid lines
     * (when drawGrid), then the axis line, ticks, labels and title, so the line covers the grid.
     * Nothing is drawn for an invisible axis.
     */
    public void draw(boolean drawGrid) {
        if (!axis.getVisible()) {
            return;
        }

        IGraphics3D g = chart.getGraphics3D();
        AxisLabels labels = axis.getLabels();

        axis.iAxisDateTime = axis.isDateTime();
        g.setFont(labels.getFont());
        // Labels are gathered before anything is drawn, because the grid, ticks and labels all use
        // the same positions.
        calcLabels();

        if (drawGrid) {
            drawGrids(g);
        }

        if (axis.getAxisPen().getVisible()) {
            g.setPen(axis.getAxisPen());
            axis.drawLineSegment(axis.iStartPos, axis.iEndPos);
        }

        drawTicks(g);

        if (labels.getVisible()) {
            drawLabels(g, labels);
        }

        drawTitle();
    }

    /**
     * Appends a label at value, growing the arrays when full.
     */
    private void add(double value, String text, AxisLabelItem shape) {
        // The arrays start at 32 items, so doubling never stays at zero. Growth is checked even
        // for a value that is then left out.
        if (count == values.length) {
            int size = count * 2;
            double[] v = new double[size];
            int[] p = new int[size];
            String[] t = new String[size];
            AxisLabelItem[] s = new AxisLabelItem[size];
            System.arraycopy(values, 0, v, 0, count);
            System.arraycopy(ticks, 0, p, 0, count);
            System.arraycopy(texts, 0, t, 0, count);
            System.arraycopy(shapes, 0, s, 0, count);
            values = v;
            ticks = p;
            texts = t;
            shapes = s;
        }

        int pos = axis.calcPosValue(value);

        // Without labels on the axis ends, values at its first or last pixel are left out.
        if (!axis.getLabels().getOnAxis() && ((pos == axis.iStartPos) || (pos == axis.iEndPos))) {
            return;
        }

        values[count] = value;
        ticks[count] = pos;
        texts[count] = text;
        shapes[count] = shape;
        count++;
    }

    /**
     * Fills the label list: the custom items when there are any, else the series texts for the
     * TEXT and MARK styles, else values one increment apart.
     */
    private void calcLabels() {
        count = 0;

        AxisLabelsItems items = axis.getLabels().getItems();

        if (items.size() > 0) {
            for (int t = 0; t < items.size(); t++) {
                AxisLabelItem item = items.getItem(t);

                if (inRange(item.getValue())) {
                    add(item.getValue(), item.getText(), item);
                }
            }
            // Custom items are not sorted; their stored order is simply reversed.
            reverse();
            return;
        }

        // Only TEXT, MARK and VALUE produce labels; any other style leaves the list empty.
        AxisLabelStyle style = axis.calcLabelStyle();

        if ((style == AxisLabelStyle.TEXT) || (style == AxisLabelStyle.MARK)) {
            calcSeriesLabels(style == AxisLabelStyle.MARK);
            reverse();
        }
        else if (style == AxisLabelStyle.VALUE) {
            // A zero range gets a single label at the minimum and no stepping.
            if (axis.iRangezero) {
                add(axis.iMinimum, null, null);
            }
            else if (axis.getLogarithmic()) {
                calcLogLabels();
            }
            else {
                calcValueLabels();
            }
        }
    }

    /**
     * Reverses the labels gathered so far, so that the series texts, which come in ascending
     * order, run from the highest value down like the ticks.
     */
    private void reverse() {
        for (int a = 0, b = count - 1; a < b; a++, b--) {
            double v = values[a];
            values[a] = values[b];
            values[b] = v;
            int p = ticks[a];
            ticks[a] = ticks[b];
            ticks[b] = p;
            String t = texts[a];
            texts[a] = texts[b];
            texts[b] = t;
            AxisLabelItem i = shapes[a];
            shapes[a] = shapes[b];
            shapes[b] = i;
        }
    }

    private boolean inRange(double value) {
        // The tolerance scales with the range, so a value off only by rounding at either end stays
        // in. A zero range allows no slack.
        double tol = Math.abs(axis.iRange) * 1e-9;
        return (value >= axis.iMinimum - tol) && (value <= axis.iMaximum + tol);
    }

    /**
     * The texts or marks of the first active series on the axis that has points (and, for texts,
     * a first label), at its point values.
     */
    private void calcSeriesLabels(boolean marks) {
        for (int s = 0; s < chart.getSeriesCount(); s++) {
            Series series = chart.getSeries(s);

            // For texts, a series whose first label is empty is passed over and the next one is
            // tried; for marks, any series with points will do.
            if (series.getActive() && series.associatedToAxis(axis) && (series.getCount() > 0)
                    && (marks || (series.getLabels().getString(0).length() != 0))) {
                ValueList list = axis.getHorizontal() ? series.getXValues() : series.getYValues();

                for (int t = 0; t < series.getCount(); t++) {
                    double value = list.getValue(t);

                    if (inRange(value)) {
                        add(value, marks ? series.getValueMarkText(t) : series.getLabels().getString(t), null);
                    }
                }
                // Only the first matching series supplies labels, even if some of its values fell
                // outside the range.
                return;
            }
        }
    }

    /**
     * Values from the highest rounded one down to the minimum, one increment apart. Exact
     * date-time steps of half a month or more fall on the 1st (or 15th) of months, and yearly
     * ones on the 1st of January.
     */
    private void calcValueLabels() {
        double inc = axis.getCalcIncrement();

        // Rejects zero, negative, NaN and infinite increments, none of which would let the loop
        // below step down.
        if (!(inc > 0) || Double.isInfinite(inc)) {
            return;
        }

        int step = axis.iAxisDateTime ? Axis.findDateTimeStep(inc) : 0;
        double value;

        // Only step 19 may start on the 15th, and step 25 always starts in January. The first
        // label is thus a month or year start at or before the maximum.
        if (axis.iAxisDateTime && axis.getLabels().getExactDateTime() && (step >= 19) && (step <= 25)) {
            DateTime max = new DateTime(axis.iMaximum);
            int day = ((step == 19) && (max.getDay() >= 15)) ? 15 : 1;
            value = new DateTime(max.getYear(), (step == 25) ? 1 : max.getMonth(), day).toDouble();
        }
        else if (axis.getLabels().getRoundFirstLabel()) {
            // A small tolerance keeps a maximum that is a multiple up to rounding, e.g. 0.3 / 0.1.
            value = inc * Math.floor((axis.iMaximum / inc) + 1e-9);
        }
        else {
            value = axis.iMaximum;
        }

        double limit = axis.iMinimum - inc * 1e-9;
        AxisLabelResolver resolver = (chart.getParent() == null) ? null : chart.getParent().getAxisLabelResolver();

        for (int index = 0; (value >= limit) && (count < MAXLABELS); index++) {
            if (resolver != null) {
                NextAxisLabelValue next = new NextAxisLabelValue(index, value, false);
                // The resolver may move the value or stop the list. Its value is added as given,
                // without the range check.
                resolver.getNextLabel(axis, index, next);

                if (next.getStop()) {
                    break;
                }

                value = next.getLabelValue();
            }

            add(value, null, null);

            double nextValue = axis.incDecDateTime(false, value, inc, step);

            // Steps that reach zero only up to rounding give 0, not a tiny negative ("-0").
            if (Math.abs(nextValue) < inc * 1e-9) {
                nextValue = 0;
            }

            // Stops when a step does not go down, since a changed value or a date step could
            // repeat forever. The minimum and MAXLABELS also end the loop.
            if (nextValue >= value) {
                break;
            }

            value = nextValue;
        }
    }

    /**
     * Powers of the logarithmic base from the one at or below the maximum down to the minimum.
     */
    private void calcLogLabels() {
        double base = axis.getLogarithmicBase();

        if (!(base > 1) || !(axis.iMaximum > 0)) {
            return;
        }

        // With a minimum of zero or below, labels stop at 1, or at the maximum when that is
        // smaller: base 10 and maximum 500 give 100, 10 and 1.
        double low = (axis.iMinimum > 0) ? axis.iMinimum : Math.min(1, axis.iMaximum);
        // The 1e-9 keeps a maximum that is an exact power despite rounding: Math.log(1000) /
        // Math.log(10) is 2.9999999999999996.
        double value = Math.pow(base, Math.floor((Math.log(axis.iMaximum) / Math.log(base)) + 1e-9));

        while ((value >= low * (1 - 1e-9)) && (count < MAXLABELS)) {
            add(value, null, null);
            value /= base;
        }
    }

    /**
     * The pixel the axis line is drawn at across the axis, with the wall offset drawLineSegment
     * uses.
     */
    private int linePos() {
        if (axis.getHorizontal()) {
            return axis.getOtherSide() ? axis.posAxis : axis.posAxis + chart.getWalls().calcWallSize(axis);
        }
        else {
            int wsize = chart.getWalls().calcWallSize(axis);
            return axis.getOtherSide() ? axis.posAxis + wsize : axis.posAxis - wsize;
        }
    }

    /**
     * The y of a depth axis, as drawLineSegment places it.
     */
    private int depthY() {
        Rectangle rect = chart.getChartRect();

        if (axis.getOtherSide()) {
            return rect.getBottom() + chart.getWalls().calcWallSize(chart.getAxes().getBottom()) - axis.iZPos;
        }
        else {
            return rect.getTop() - axis.iZPos;
        }
    }

    /**
     * A tick of pen from the axis line, outwards for a positive length, inwards for a negative one.
     */
    private void drawTick(IGraphics3D g, int pos, int length) {
        if (axis.getIsDepthAxis()) {
            int y = depthY();
            // A depth axis runs in z, so the tick goes across at the axis' y and at depth pos.
            g.line(axis.posAxis, y, pos, axis.getInflateAxisPos(axis.posAxis, length), y, pos);
            return;
        }

        boolean is3D = chart.getAspect().getView3D();
        int from = linePos();
        int to = axis.getInflateAxisPos(from, length);

        // min and max put the ends in order, since getInflateAxisPos may move either way from the
        // line.
        if (axis.getHorizontal()) {
            if (is3D) {
                g.verticalLine(pos, Math.min(from, to), Math.max(from, to), axis.iZPos);
            }
            else {
                g.verticalLine(pos, Math.min(from, to), Math.max(from, to));
            }
        }
        else if (is3D) {
            g.horizontalLine(Math.min(from, to), Math.max(from, to), pos, axis.iZPos);
        }
        else {
            g.horizontalLine(Math.min(from, to), Math.max(from, to), pos);
        }
    }

    /**
     * Major and inner ticks at the labels, and minorTickCount minor ticks between each two.
     */
    private void drawTicks(IGraphics3D g) {
        TicksPen major = axis.getTicks();

        if (major.getVisible() && (major.length != 0)) {
            g.setPen(major);
            for (int t = 0; t < count; t++) {
                drawTick(g, ticks[t], major.length);
            }
        }

        TicksPen inner = axis.getTicksInner();

        if (inner.getVisible() && (inner.length != 0)) {
            g.setPen(inner);
            for (int t = 0; t < count; t++) {
                drawTick(g, ticks[t], -inner.length);
            }
        }

        TicksPen minor = axis.getMinorTicks();

        if (minor.getVisible() && (minor.length != 0) && (axis.getMinorTickCount() > 0)) {
            g.setPen(minor);
            for (int t = 1; t < count; t++) {
                drawMinor(g, t, minor.length);
            }
        }
    }

    /**
     * Minor ticks or minor grid lines between label t-1 and label t: evenly spaced in pixels,
     * or in value on a logarithmic axis.
     */
    private void drawMinor(IGraphics3D g, int t, int length) {
        int n = axis.getMinorTickCount();

        for (int i = 1; i <= n; i++) {
            int pos;

            if (axis.getLogarithmic()) {
                // Even steps in value, so the ticks bunch as the scale does: values 100 and 10
                // with two minor ticks give 70 and 40.
                double v = values[t - 1] + (values[t] - values[t - 1]) * i / (n + 1);
                pos = axis.calcPosValue(v);
            }
            else {
                // Multiplies before dividing, so integer division does not round the fraction to
                // zero: ticks 100 and 40 with two minor ticks give 80 and 60.
                pos = ticks[t - 1] + (ticks[t] - ticks[t - 1]) * i / (n + 1);
            }

            if (length == 0) {
                drawGridLine(g, pos);
            }
            else {
                drawTick(g, pos, length);
            }
        }
    }

    /**
     * A grid line across the chart at pos: on the back wall and, in 3D, on the floor or side wall
     * unless hidden. None is drawn on the chart rectangle's edges, where the other axes' lines
     * lie.
     */
    private void drawGridLine(IGraphics3D g, int pos) {
        Rectangle rect = chart.getChartRect();
        boolean is3D = chart.getAspect().getView3D();
        int depth = is3D ? chart.getAspect().getWidth3D() : 0;

        if (axis.getIsDepthAxis()) {
            // Depth-axis grid lines run across the floor at depth pos, and up the left wall unless
            // the side grid is hidden.
            g.line(rect.x, rect.getBottom(), pos, rect.getRight(), rect.getBottom(), pos);
            if (!axis.hideSideGrid) {
                g.line(rect.x, rect.y, pos, rect.x, rect.getBottom(), pos);
            }
        }
        else if (axis.getHorizontal()) {
            if ((pos <= rect.x) || (pos >= rect.getRight())) {
                return;
            }
            if (!axis.hideBackGrid) {
                if (is3D) {
                    g.verticalLine(pos, rect.y, rect.getBottom(), depth);
                }
                else {
                    g.verticalLine(pos, rect.y, rect.getBottom());
                }
            }
            if (is3D && !axis.hideSideGrid) {
                g.line(pos, rect.getBottom(), 0, pos, rect.getBottom(), depth);
            }
        }
        else {
            if ((pos <= rect.y) || (pos >= rect.getBottom())) {
                return;
            }
            if (!axis.hideBackGrid) {
                if (is3D) {
                    g.horizontalLine(rect.x, rect.getRight(), pos, depth);
                }
                else {
                    g.horizontalLine(rect.x, rect.getRight(), pos);
                }
            }
            if (is3D && !axis.hideSideGrid) {
                g.line(rect.x, pos, 0, rect.x, pos, depth);
            }
        }
    }

    /**
     * Grid lines at the labels, or half way between them when centered, then the minor grid.
     */
    private void drawGrids(IGraphics3D g) {
        GridPen grid = axis.getGrid();

        if (grid.getVisible()) {
            g.setPen(grid);

            if (grid.centered) {
                for (int t = 1; t < count; t++) {
                    drawGridLine(g, (ticks[t - 1] + ticks[t]) / 2);
                }
            }
            else {
                for (int t = 0; t < count; t++) {
                    drawGridLine(g, ticks[t]);
                }
            }
        }

        ChartPen minorGrid = axis.minorGrid;

        if ((minorGrid != null) && minorGrid.getVisible() && (axis.getMinorTickCount() > 0)) {
            g.setPen(minorGrid);
            for (int t = 1; t < count; t++) {
                drawMinor(g, t, 0);
            }
        }
    }

    /**
     * The label texts at labels.position; alternate labels put every second one a row further
     * out, and texts that would overlap the previous one drawn along the axis are left out.
     */
    private void drawLabels(IGraphics3D g, AxisLabels labels) {
        int angle = labels.getAngle();
        // True when the text runs across the axis; its extent along the axis is then its line
        // height times its lines rather than its width.
        boolean across = axis.getHorizontal() ? ((angle == 90) || (angle == 270)) : ((angle == 0) || (angle == 180));
        int lastPos = 0;
        int lastHalf = -1;

        for (int t = 0; t < count; t++) {
            // A null text takes its value's formatted label. An empty text draws nothing and does
            // not count for overlap.
            String text = (texts[t] == null) ? labels.labelValue(values[t]) : texts[t];

            if (text.length() == 0) {
                continue;
            }

            g.setFont((shapes[t] == null) ? labels.getFont() : shapes[t].getFont());
            MultiLine size = chart.multiLineTextWidth(text);
            // Half the text's extent along the axis; series and custom texts, which no increment
            // spaces out, keep a quarter line of room on each side.
            int room = (texts[t] == null) ? 0 : g.getFontHeight() / 2;
            int half = ((across ? size.count * g.getFontHeight() : size.width) + room) / 2;

            // Compares with the last drawn label, not the previous one in the list. A previous
            // label at 100 with half 20 and this one at 130 with half 15 give 30 < 35, so this one
            // is skipped.
            if ((lastHalf >= 0) && (Math.abs(ticks[t] - lastPos) < half + lastHalf)) {
                continue;
            }

            lastPos = ticks[t];
            lastHalf = half;

            int pos = labels.position;

            // Alternation follows the list index, so skipped labels still count.
            if (labels.getAlternate() && ((t % 2) == 1)) {
                pos = axis.getInflateAxisPos(pos, axis.getSizeLabels() / 2);
            }

            if (axis.getIsDepthAxis()) {
                g.setTextAlign(axis.getDepthAxisAlign());
                g.textOut(pos, depthY(), ticks[t], text);
            }
            else if (axis.getHorizontal()) {
                axis.drawAxisLabel(ticks[t], pos, angle, text, shapes[t]);
            }
            else {
                axis.drawAxisLabel(pos, ticks[t], angle, text, shapes[t]);
            }
        }
    }

    /**
     * The title beyond the labels, centred along the axis.
     */
    private void drawTitle() {
        AxisTitle title = axis.axisTitle;

        if ((title == null) || !title.getVisible() || (title.getCaption().length() == 0)) {
            return;
        }

        int middle = (axis.iStartPos + axis.iEndPos) / 2;

        if (axis.getIsDepthAxis()) {
            axis.drawTitle(axis.posTitle, depthY());
        }
        else if (axis.getHorizontal()) {
            axis.drawTitle(middle, axis.posTitle);
        }
        else {
            axis.drawTitle(axis.posTitle, middle);
        }
    }
}
