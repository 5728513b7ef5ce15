/*
 * Zooms a drawn ten-point line chart by feeding touch drags through Drawn, then reads the bottom
 * and left axis ranges. Setup draws once so the chart rectangle is laid out, and keeps a copy of
 * it, so every drag uses the unzoomed chart's pixels even after earlier drags change the scales.
 * Expected ranges come from the axes' own pixel-to-value conversion, taken before the drag.
 */
package com.talverex.teechart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;


import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.Series;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoomTest {
    private final TChart chart = new TChart(RuntimeEnvironment.getApplication());
    private Line line;
    private Rectangle rect;

    @Before
    public void drawn() throws Exception {
        line = (Line) Series.createNewSeries(chart.getChart(), Line.class, null);
        double[] ys = {3, 5, 4, 8, 6, 9, 7, 10, 6, 4};
        for (int i = 0; i < ys.length; i++) line.add(i, ys[i]);
        Drawn.draw(chart);
        // Copied so the drag points stay fixed whatever later draws do to the chart's own
        // rectangle.
        rect = chart.getChart().getChartRect().copy();
    }

    /** Drags between the quarter and three-quarter points of the chart rectangle, reversed when back. */
    private void drag(boolean back) {
        int x0 = rect.x + rect.width / 4, y0 = rect.y + rect.height / 4;
        int x1 = x0 + rect.width / 2, y1 = y0 + rect.height / 2;
        if (back) {
            drag(x1, y1, x0, y0);
        } else {
            drag(x0, y0, x1, y1);
        }
    }

    private void drag(int x0, int y0, int x1, int y1) {
        Drawn.drag(chart, x0, y0, x1, y1);
        // Redrawn after each drag so the scales read next are those of the laid-out zoom.
        Drawn.draw(chart);
    }

    private double[] scales() {
        Axis b = chart.getAxes().getBottom(), l = chart.getAxes().getLeft();
        return new double[] {b.getMinimum(), b.getMaximum(), l.getMinimum(), l.getMaximum()};
    }

    private double[] zoomedTo(int x0, int y0, int x1, int y1) {
        Axis b = chart.getAxes().getBottom(), l = chart.getAxes().getLeft();
        // The left values come from y1 and then y0 because screen y grows downward: the lower
        // pixel, y1, gives the smaller value, which is the axis minimum.
        return new double[] {b.calcPosPoint(x0), b.calcPosPoint(x1), l.calcPosPoint(y1), l.calcPosPoint(y0)};
    }

    @Test
    public void aDragDownAndRightZoomsTheAxesToTheDraggedRectangle() throws Exception {
        int x0 = rect.x + rect.width / 4, y0 = rect.y + rect.height / 4;
        int x1 = x0 + rect.width / 2, y1 = y0 + rect.height / 2;
        double[] expected = zoomedTo(x0, y0, x1, y1);
        drag(false);
        Drawn.save(Drawn.draw(chart), "zoomed");

        assertArrayEquals(expected, scales(), 1e-9);
        // With the left axis spanning the data's 3 to 10, a drag over its middle half gives 3 +
        // 7/4 = 4.75 and 10 - 7/4 = 8.25.
        assertEquals(4.75, expected[2], 0.01);
        assertEquals(8.25, expected[3], 0.01);
        Rectangle now = chart.getChart().getChartRect();
        assertEquals(now.x, line.calcXPosValue(expected[0]));
        assertEquals(now.getBottom(), line.calcYPosValue(expected[2]));
        assertEquals(true, chart.getZoom().getZoomed());
    }

    @Test
    public void aDragUpAndLeftUndoesTheZoomAndNotAllowedOrShortDragsChangeNothing() {
        double[] before = scales();
        drag(false);
        drag(true);
        assertArrayEquals(before, scales(), 0);
        assertEquals(false, chart.getZoom().getZoomed());

        int x = rect.x + rect.width / 4, y = rect.y + rect.height / 4;
        // This drag is one pixel narrower than the zoom's minimum in x, though tall enough in y,
        // and must leave the scales as they were.
        drag(x, y, x + chart.getZoom().getMinPixels() - 1, y + rect.height / 2);
        assertArrayEquals(before, scales(), 0);
        chart.getZoom().setAllow(false);
        drag(false);
        assertArrayEquals(before, scales(), 0);
    }

    @Test
    public void zoomDirectionsLimitTheZoomToTheirAxes() {
        double[] before = scales();
        chart.getZoom().setDirection(ZoomDirections.HORIZONTAL);
        drag(false);
        double[] horizontal = scales();
        assertEquals(before[2], horizontal[2], 0);
        assertEquals(before[3], horizontal[3], 0);
        // The drag covers the middle half, so the bottom axis stays centred on 4.5, the middle of
        // x values 0 to 9.
        assertEquals(4.5, (horizontal[0] + horizontal[1]) / 2, 0.1);

        drag(true);
        chart.getZoom().setDirection(ZoomDirections.VERTICAL);
        drag(false);
        double[] vertical = scales();
        assertEquals(before[0], vertical[0], 0);
        assertEquals(before[1], vertical[1], 0);
        assertEquals(4.75, vertical[2], 0.01);
        assertEquals(8.25, vertical[3], 0.01);
    }
}
