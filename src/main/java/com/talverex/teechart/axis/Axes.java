package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.ZoomDirections;
import com.talverex.teechart.styles.Series;

/**
 * The chart's axes: left, top, right, bottom, the depth axes and the custom axes.
 */
public class Axes extends TeeBase {

    private static final long serialVersionUID = 1L;

    private Axis left;
    private Axis top;
    private Axis right;
    private Axis bottom;
    private Axis depth;
    private Axis depthTop;
    private CustomAxes custom = new CustomAxes();
    private boolean visible = true;
    private boolean drawBehind = true;

    /**
     * Creates the standard axes: the top and right ones on the other side and at the back (z
     * 100%), the depth axes running into the chart, hidden until made visible, and the vertical
     * titles turned to read along their axis.
     */
    public Axes(IBaseChart chart) {
        super(chart);

        left = new Axis(false, false, chart);
        top = new Axis(true, true, chart);
        right = new Axis(false, true, chart);
        bottom = new Axis(true, false, chart);
        depth = new Axis(false, true, chart);
        depthTop = new Axis(false, false, chart);

        // Only the top and right axes are moved to the back; the others keep the depth position
        // Axis gives them.
        top.zPosition = 100;
        right.zPosition = 100;

        depth.isDepthAxis = true;
        depth.bVisible = false;
        depthTop.isDepthAxis = true;
        depthTop.bVisible = false;

        left.getTitle().angle = 90;
        right.getTitle().angle = 270;
    }

    public Axis getLeft() {
        return left;
    }

    public Axis getTop() {
        return top;
    }

    public Axis getRight() {
        return right;
    }

    public Axis getBottom() {
        return bottom;
    }

    public Axis getDepth() {
        return depth;
    }

    public Axis getDepthTop() {
        return depthTop;
    }

    public CustomAxes getCustom() {
        return custom;
    }

    /**
     * The number of axes: the six standard ones and the custom ones.
     */
    public int getCount() {
        // getAxis and every loop over the axes rely on this count and that order staying in step.
        return 6 + custom.size();
    }

    /**
     * Axis index of all axes: left, top, right, bottom, depth, depthTop, then the custom axes.
     */
    public Axis getAxis(int index) {
        switch (index) {
        case 0:
            return left;
        case 1:
            return top;
        case 2:
            return right;
        case 3:
            return bottom;
        case 4:
            return depth;
        case 5:
            return depthTop;
        default:
            // Any other index, a negative one included, goes to the custom axes, with index 6
            // being the first.
            return custom.getAxis(index - 6);
        }
    }

    /**
     * False hides all axes, whatever their own visibility.
     */
    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        visible = setBooleanProperty(visible, value);
    }

    /**
     * True draws the axes before the series, so the series cover them.
     */
    public boolean getDrawBehind() {
        return drawBehind;
    }

    /**
     * Whether axis is drawn: all axes and the axis visible, a depth axis only in 3D, and an axis
     * only while an active series uses it (the left and bottom ones also when no series is
     * active), and none when the first active series uses no axes.
     */
    public boolean isShown(Axis axis) {
        // Checked first, so even a depth axis in 3D is hidden when the first active series uses no
        // axes.
        if (!visible || !axis.getVisible() || !chart.getSeries().activeUseAxis()) {
            return false;
        }

        if (axis.getIsDepthAxis()) {
            return chart.getAspect().getView3D();
        }

        // One active series on the axis is enough. The left and bottom axes stand in only while no
        // series at all is active, so they stay drawn on an empty chart.
        boolean anyActive = false;

        for (int t = 0; t < chart.getSeriesCount(); t++) {
            Series series = chart.getSeries(t);

            if (series.getActive()) {
                anyActive = true;

                if (series.associatedToAxis(axis)) {
                    return true;
                }
            }
        }

        return !anyActive && ((axis == left) || (axis == bottom));
    }

    /**
     * Lays the axes out in rect, the room left for the plot by the panel, titles and legend: takes
     * each axis' scale from its series, shrinks rect by the title, labels and ticks of each shown
     * axis, makes what remains the chart rectangle and places every axis on its edges. Returns
     * the shrunk rect.
     */
    public Rectangle calcRect(Rectangle rect) {
        // The chart rectangle is set before the scales are taken, so the axes size themselves
        // against the full room.
        chart.setChartRect(rect.copy());

        for (int t = 0; t < getCount(); t++) {
            Axis axis = getAxis(t);
            axis.internalCalcPositions();
            axis.adjustMaxMin();
        }

        for (int t = 0; t < getCount(); t++) {
            Axis axis = getAxis(t);

            if (isShown(axis)) {
                // Each shown axis shrinks what the earlier ones left, in getAxis order.
                rect = axis.calcRect(rect, true);
            }
        }

        chart.setChartRect(rect);

        // The scales are taken again, since rounding and the label increment depend on the new
        // axis sizes.
        for (int t = 0; t < getCount(); t++) {
            Axis axis = getAxis(t);
            axis.internalCalcPositions();
            axis.adjustMaxMin();
            // Only places the axis in the final rect; its result is not kept, so the rect shrinks
            // just once.
            axis.calcRect(rect, false);
        }

        return rect;
    }

    /**
     * Draws each shown axis with its grid.
     */
    public void draw() {
        for (int t = 0; t < getCount(); t++) {
            Axis axis = getAxis(t);

            if (isShown(axis)) {
                axis.draw(true);
            }
        }
    }

    /**
     * Zooms to the pixel rectangle x0, y0 - x1, y1 (x0 <= x1, y0 <= y1): each laid out axis in
     * the chart's zoom direction takes the values at the rectangle's edges as its new minimum
     * and maximum.
     */
    public void doZoom(int x0, int y0, int x1, int y1) {
        ZoomDirections direction = chart.getZoom().getDirection();

        for (int t = 0; t < getCount(); t++) {
            Axis axis = getAxis(t);

            if (axis.getIsDepthAxis() || (axis.iAxisSize <= 0)) {
                continue;
            }

            if (axis.getHorizontal()) {
                if (direction != ZoomDirections.VERTICAL) {
                    axis.setMinMax(axis.calcPosPoint(x0), axis.calcPosPoint(x1));
                }
            }
            else if (direction != ZoomDirections.HORIZONTAL) {
                // Screen y grows downwards, so on an axis whose values grow upwards the lower edge
                // y1 gives the minimum: with y0 50 and y1 150, the minimum is the value at pixel
                // 150.
                axis.setMinMax(axis.calcPosPoint(y1), axis.calcPosPoint(y0));
            }
        }
    }
}
