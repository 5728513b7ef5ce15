/*
 * Checks chart tools by drawing a non-3D chart under Robolectric and reading back pixels or axis
 * ranges. Covered are band and region fills between series or down to a bound, alternating grid
 * bands, an embedded sub-chart and the routing of its touches, a scroll pager that scrolls the
 * main bottom axis, and the frames of a series animation. The tests build Line series from the
 * fixed arrays A and B and draw before converting values to pixels, then probe single pixels with
 * at or short runs with shows. Touches go through Drawn.drag on the host chart, and animation
 * frames are captured by a step resolver that copies the y values at each call.
 */
package com.talverex.teechart.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.talverex.teechart.Drawn;
import com.talverex.teechart.TChart;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.Series;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * B is below A at every index, for example 2 under 5 at index 1, so a band between them always
     * has an inside; A's smallest value, 3, is where the default animation starts.
     */
    private static final double[] A = {3, 5, 4, 8, 6, 9, 7, 10, 6, 4};
    private static final double[] B = {1, 2, 2, 3, 5, 4, 3, 6, 2, 1};
    /**
     * Opaque ARGB values in the form that Bitmap.getPixel returns.
     */
    private static final int GREEN = 0xFF00FF00, YELLOW = 0xFFFFFF00;

    private final TChart chart = chart();

    private static TChart chart() {
        TChart c = new TChart(RuntimeEnvironment.getApplication());
        // 2D, so a value converts to one pixel with no depth offset.
        c.getAspect().setView3D(false);
        return c;
    }

    private static Line line(TChart c, double[] ys) throws Exception {
        Line line = (Line) Series.createNewSeries(c.getChart(), Line.class, null);
        // Each value's x is its index, which the probes below rely on: at x 1, A is 5 and B is 2.
        for (double y : ys) line.add(y);
        return line;
    }

    /** The pixel at the x and y values of s's axes. */
    private static int at(Bitmap b, Series s, double x, double y) {
        return b.getPixel(s.calcXPosValue(x), s.calcYPosValue(y));
    }

    /** Whether color is among the n pixels right of x, y (a hatched band shows its color between lines). */
    private static boolean shows(Bitmap b, int x, int y, int n, int color) {
        for (int i = 0; i < n; i++)
            if (b.getPixel(x + i, y) == color) return true;
        return false;
    }

    @Test
    public void seriesBandFillsBetweenItsSeries() throws Exception {
        Line a = line(chart, A), b = line(chart, B);
        SeriesBand band = new SeriesBand(chart.getChart());
        band.setSeries(a);
        band.setSeries2(b);
        band.getBrush().setColor(Color.GREEN);
        Bitmap bmp = Drawn.draw(chart);
        Drawn.save(bmp, "seriesBand");

        // At x 1 the band runs from B's 2 to A's 5, so 3.5 is inside; at x 5 it runs from 4 to 9,
        // so 6.5 is inside.
        assertEquals(GREEN, at(bmp, a, 1, 3.5));
        assertEquals(GREEN, at(bmp, a, 5, 6.5));
        // 6 is above A's 5 and 1.5 is below B's 2, so both lie outside the band.
        assertFalse(at(bmp, a, 1, 6) == GREEN);
        assertFalse(at(bmp, a, 1, 1.5) == GREEN);

        // Scrolled, a first series not drawn between points starts the band at its first visible point.
        a.drawBetweenPoints = false;
        // The range 3 to 8 scrolls A's first points out of view.
        chart.getAxes().getBottom().setMinMax(3, 8);
        assertEquals(GREEN, at(Drawn.draw(chart), a, 5, 6.5));
        // A second series with no point in view gives no band, rather than failing.
        a.add(8);
        chart.getAxes().getBottom().setMinMax(9.5, 10);
        assertFalse(at(Drawn.draw(chart), a, 9.8, 8.5) == GREEN);
    }

    @Test
    public void seriesBandSetAgainOrMovedOnDrawsOncePerPaint() throws Exception {
        Line a = line(chart, A), b = line(chart, B);
        int[] drawn = {0};
        SeriesBand band = new SeriesBand(chart.getChart()) {
            // Counts calls instead of drawing, so the test measures how often a paint reaches the
            // band.
            protected void drawBandTool() {
                drawn[0]++;
            }
        };
        // Switching to another series and then setting the same series twice must still register a
        // single draw per paint.
        band.setSeries(b);
        band.setSeries(a);
        band.setSeries(a);
        Drawn.draw(chart);
        assertEquals(1, drawn[0]);
    }

    @Test
    public void seriesBandBehindOrInFrontAndDownToItsBoundValue() throws Exception {
        Line a = line(chart, A), b = line(chart, B);
        // A 5 px line covers the probe pixel below, so whichever of band and line is painted last
        // decides its color.
        a.getLinePen().setWidth(5);
        SeriesBand band = new SeriesBand(chart.getChart());
        band.setSeries(a);
        band.setSeries2(b);
        band.getBrush().setColor(Color.GREEN);
        Drawn.draw(chart);
        // Behind: each paint fills the band, and the series' line is drawn over it.
        Bitmap behind = Drawn.draw(chart);
        // Midpoint of A's first segment, 1 px down: it lies on the wide line and just inside the
        // band's top edge.
        int x = (a.calcXPos(0) + a.calcXPos(1)) / 2, y = (a.calcYPos(0) + a.calcYPos(1)) / 2 + 1;
        assertEquals(GREEN, at(behind, a, 1, 3.5));
        assertFalse(behind.getPixel(x, y) == GREEN);
        // Drawn in front, the band paints over the line at the same pixel.
        band.setDrawBehindSeries(false);
        assertEquals(GREEN, Drawn.draw(chart).getPixel(x, y));

        // Without a second series the band closes on the bound value.
        TChart other = chart();
        // A separate chart, so the first band does not paint into these checks.
        Line c = line(other, A);
        band = new SeriesBand(other.getChart());
        band.setSeries(c);
        band.setBoundValue(6);
        band.getBrush().setColor(Color.GREEN);
        Bitmap bound = Drawn.draw(other);
        Drawn.save(bound, "seriesBandBound");
        // At x 1, A is 5, below the bound 6, so the band spans 5 to 6 and 5.5 is inside; at x 3, A
        // is 8, so 7 is inside the 6 to 8 span.
        assertEquals(GREEN, at(bound, c, 1, 5.5));
        assertEquals(GREEN, at(bound, c, 3, 7));
        // 4.5 is below the 5 to 6 span at x 1, and 5.5 is below the 6 to 8 span at x 3.
        assertFalse(at(bound, c, 1, 4.5) == GREEN);
        assertFalse(at(bound, c, 3, 5.5) == GREEN);
    }

    @Test
    public void seriesRegionFillsDownToTheAxis() throws Exception {
        Line a = line(chart, A);
        SeriesRegion region = new SeriesRegion(chart.getChart());
        region.setSeries(a);
        region.getBrush().setColor(Color.GREEN);
        Bitmap bmp = Drawn.draw(chart);
        Drawn.save(bmp, "seriesRegion");

        // At x 3, A is 8 and at x 7 it is 10, so 3.5 and 9.5 lie between the axis and the line,
        // while 8.5 at x 3 lies above the line.
        assertEquals(GREEN, at(bmp, a, 3, 3.5));
        assertEquals(GREEN, at(bmp, a, 7, 9.5));
        assertFalse(at(bmp, a, 3, 8.5) == GREEN);
    }

    @Test
    public void seriesRegionKeepsWithinItsBoundsAndOrigin() throws Exception {
        Line a = line(chart, A);
        SeriesRegion region = new SeriesRegion(chart.getChart());
        region.setSeries(a);
        region.getBrush().setColor(Color.GREEN);
        // With autobound off, the region is cut to x from 2.5 to 6.5 and filled between the line
        // and the origin 5, instead of down to the axis.
        region.setAutoBound(false);
        region.setLowerBound(2.5);
        region.setUpperBound(6.5);
        region.setUseOrigin(true);
        region.setOrigin(5);
        Bitmap bmp = Drawn.draw(chart);
        Drawn.save(bmp, "seriesRegionBounds");

        // At x 2.6 the line is 4 + 0.6 × 4 = 6.4, so 5.5 lies between the origin and the line; at
        // x 6.4 it is 7 + 0.4 × 3 = 8.2, so 7.5 lies inside.
        assertEquals(GREEN, at(bmp, a, 2.6, 5.5));
        assertEquals(GREEN, at(bmp, a, 6.4, 7.5));
        // Just outside either bound there is no fill, and at x 4 the line is at 6, so 4.5 lies
        // below the origin and outside the fill.
        assertFalse(at(bmp, a, 2.4, 5.5) == GREEN);
        assertFalse(at(bmp, a, 6.6, 7.5) == GREEN);
        assertFalse(at(bmp, a, 4, 4.5) == GREEN);

        // Bounds given the other way round fill the same region.
        region.setLowerBound(6.5);
        region.setUpperBound(2.5);
        assertTrue(bmp.sameAs(Drawn.draw(chart)));
    }

    @Test
    public void gridBandAlternatesBetweenTheLeftAxisGridLines() throws Exception {
        line(chart, A);
        Axis left = chart.getAxes().getLeft();
        GridBand grid = new GridBand(chart.getChart());
        grid.setAxis(left);
        grid.getBand1().setColor(Color.GREEN);
        grid.getBand2().setColor(Color.YELLOW);
        Bitmap bmp = Drawn.draw(chart);
        Drawn.save(bmp, "gridBand");

        // Pixel positions of the left axis ticks from the last draw; consecutive pairs enclose one
        // band each.
        int[] ticks = left.axisDraw.ticks;
        int x = chart.getChart().getChartRect().x + 5;
        for (int k = 0; k < 4; k++) {
            int y = (ticks[k] + ticks[k + 1]) / 2;
            // Bands alternate upward from the first tick pair, band 1 green first; a 12 px run is
            // scanned because a hatched band shows its color only between its lines.
            assertTrue(shows(bmp, x, y, 12, k % 2 == 0 ? GREEN : YELLOW));
            assertFalse(shows(bmp, x, y, 12, k % 2 == 0 ? YELLOW : GREEN));
        }

        // A band set solid stays solid, and drawing asks for no further repaint.
        grid.getBand1().setSolid(true);
        bmp = Drawn.draw(chart);
        assertFalse(chart.isDirty());
        assertFalse(shows(bmp, x, (ticks[0] + ticks[1]) / 2, 12, 0xFF000000));
    }

    @Test
    public void subChartToolDrawsItsChartAtItsBounds() throws Exception {
        line(chart, A);
        SubChartTool tool = new SubChartTool(chart.getChart(), RuntimeEnvironment.getApplication());
        TChart inner = tool.getCharts().addChart("inner");
        inner.getAspect().setView3D(false);
        Line b = line(inner, B);
        b.setColor(Color.BLUE);
        b.getLinePen().setWidth(3);
        // Sized 200 by 150 and placed at left 60, top 40, the sub-chart covers x 60 to 260 and y
        // 40 to 190 of the host.
        inner.setWidth(200);
        inner.setHeight(150);
        tool.getCharts().get(0).setLeft(60);
        tool.getCharts().get(0).setTop(40);
        Bitmap bmp = Drawn.draw(chart);
        Drawn.save(bmp, "subChart");

        // The middle of each segment of the inner line, inside the bounds, is the inner line's blue.
        for (int i = 1; i < B.length - 2; i++) {
            // The inner series' positions are in host-bitmap pixels, which the bounds check on the
            // next line confirms.
            int x = (b.calcXPos(i) + b.calcXPos(i + 1)) / 2, y = (b.calcYPos(i) + b.calcYPos(i + 1)) / 2;
            assertTrue(x >= 60 && x <= 260 && y >= 40 && y <= 190);
            assertEquals(0xFF0000FF, bmp.getPixel(x, y));
        }
    }

    @Test
    public void touchesInsideASubChartGoToItAndOthersToTheHost() throws Exception {
        line(chart, A);
        SubChartTool tool = new SubChartTool(chart.getChart(), RuntimeEnvironment.getApplication());
        TChart inner = tool.getCharts().addChart("inner");
        inner.getAspect().setView3D(false);
        line(inner, B);
        inner.setWidth(200);
        inner.setHeight(150);
        tool.getCharts().get(0).setLeft(60);
        tool.getCharts().get(0).setTop(40);
        Drawn.draw(chart);
        Axis in = inner.getAxes().getBottom(), host = chart.getAxes().getBottom();

        // A drag inside the sub-chart zooms the inner chart to the values under the drag's x ends
        // and leaves the host unzoomed.
        Drawn.drag(chart, 120, 80, 200, 150);
        assertTrue(inner.getZoom().getZoomed());
        assertEquals(in.calcPosPoint(120), in.getMinimum(), 0.05);
        assertEquals(in.calcPosPoint(200), in.getMaximum(), 0.05);
        assertFalse(chart.getZoom().getZoomed());

        // This drag starts at x 300, past the sub-chart's right edge at 260, so it zooms the host
        // and leaves the inner axis range as it was.
        Drawn.drag(chart, 300, 250, 450, 350);
        assertTrue(chart.getZoom().getZoomed());
        assertEquals(host.calcPosPoint(300), host.getMinimum(), 0.05);
        assertEquals(in.calcPosPoint(120), in.getMinimum(), 0.05);
    }

    private ScrollPager pager(Line a) {
        // Gives the chart 600 by 450 before the pager is built; the next tests assert the pager's
        // sub-chart top at 300.
        chart.layout(0, 0, 600, 450);
        ScrollPager pager = new ScrollPager(chart.getChart(), RuntimeEnvironment.getApplication());
        pager.setSeries(a);
        return pager;
    }

    @Test
    public void draggingTheScrollPagerBandScrollsTheMainBottomAxis() throws Exception {
        ScrollPager pager = pager(line(chart, A));
        Axis main = chart.getAxes().getBottom();
        Drawn.save(Drawn.draw(chart), "scrollPager");
        // At first the pager shows 3 to 6 on the main bottom axis.
        assertEquals(3, main.getMinimum(), 0);
        assertEquals(6, main.getMaximum(), 0);

        Axis sub = pager.getSubChartTChart().getAxes().getBottom();
        // 30 px below the small chart's top edge, a row that crosses the band.
        int y = pager.getSubChartTChart().getChart().getChartRect().y + 30;
        // Dragging from 4.5 to 6.5 moves the band by +2, from 3 to 6 to 5 to 8.
        Drawn.drag(chart, sub.calcPosValue(4.5), y, sub.calcPosValue(6.5), y);
        Bitmap bmp = Drawn.draw(chart);
        Drawn.save(bmp, "scrollPagerDragged");
        // The band, the series' red at alpha 100, now spans 5 to 8 of the small chart.
        int in = bmp.getPixel(sub.calcPosValue(7.5), y), out = bmp.getPixel(sub.calcPosValue(4.5), y);
        // Inside the band, red exceeds blue by more than 80; outside it, the two stay within 20 of
        // each other.
        assertTrue(((in >> 16) & 0xFF) - (in & 0xFF) > 80);
        assertTrue(((out >> 16) & 0xFF) - (out & 0xFF) < 20);
        assertEquals(5, main.getMinimum(), 0.05);
        assertEquals(8, main.getMaximum(), 0.05);
        // The color band's start and end follow the main axis exactly.
        assertEquals(main.getMinimum(), pager.getColorBandTool().getStart(), 0);
        assertEquals(main.getMaximum(), pager.getColorBandTool().getEnd(), 0);
    }

    @Test
    public void scrollPagerSitsUnderTheMainChartAndItsPointersResizeTheBand() throws Exception {
        ScrollPager pager = pager(line(chart, A));
        Drawn.draw(chart);
        // The sub-chart's top sits at 300, and the main chart rect ends above it but below 200.
        assertEquals(300, pager.getSubChartTool().getCharts().get(0).getBounds().y);
        assertTrue(chart.getChart().getChartRect().getBottom() <= 300);
        assertTrue(chart.getChart().getChartRect().getBottom() > 200);

        Axis sub = pager.getSubChartTChart().getAxes().getBottom();
        // The row of the small chart's bottom axis, where the band's end pointers are grabbed.
        int y = sub.getPosition();
        // Dragging the start pointer from 3 to 2 widens the band and leaves its end at 6; dragging
        // the end from 6 to 8 then leaves the start at 2.
        Drawn.drag(chart, sub.calcPosValue(3), y, sub.calcPosValue(2), y);
        assertEquals(2, chart.getAxes().getBottom().getMinimum(), 0.05);
        assertEquals(6, chart.getAxes().getBottom().getMaximum(), 0);
        Drawn.drag(chart, sub.calcPosValue(6), y, sub.calcPosValue(8), y);
        assertEquals(2, chart.getAxes().getBottom().getMinimum(), 0.05);
        assertEquals(8, chart.getAxes().getBottom().getMaximum(), 0.05);
    }

    @Test
    public void aScrollPagerBandPressReleasedOutsideItsChartEnds() throws Exception {
        ScrollPager pager = pager(line(chart, A));
        Drawn.draw(chart);
        Axis sub = pager.getSubChartTChart().getAxes().getBottom();
        int y = pager.getSubChartTChart().getChart().getChartRect().y + 30;
        // The press starts on the band and is released at y 100, outside the small chart.
        Drawn.drag(chart, sub.calcPosValue(4.5), y, sub.calcPosValue(4.5), 100);
        // A later drag off the band, inside the small chart, leaves the main axis where it was.
        Drawn.drag(chart, sub.calcPosValue(0.5), y, sub.calcPosValue(2), y);
        assertEquals(3, chart.getAxes().getBottom().getMinimum(), 0);
    }

    /** Runs the animation, keeping a copy of the y values at each step it asks its resolver for. */
    private static List<double[]> animate(SeriesAnimation anim, Series s, int skip) throws Exception {
        List<double[]> frames = new ArrayList<>();
        // Copies only the first getCount values at each call, because the values keep changing
        // while the animation runs; returning step + skip tells the animation which step to use
        // next.
        anim.setStepResolver((sender, step) -> {
            frames.add(java.util.Arrays.copyOf(s.getYValues().value, s.getCount()));
            return step + skip;
        });
        anim.execute();
        return frames;
    }

    @Test
    public void seriesAnimationGrowsTheValuesFromTheStartInSteps() throws Exception {
        Line a = line(chart, A);
        SeriesAnimation anim = new SeriesAnimation(chart.getChart());
        anim.setSeries(a);
        // Steps 0 to 4 give five frames.
        anim.setSteps(4);
        List<double[]> frames = animate(anim, a, 0);

        assertEquals(5, frames.size());
        for (int i = 0; i < A.length; i++) {
            // Frame 0 starts every point at A's minimum, 3; frame 2 is halfway, so index 3 is 3 +
            // (8 − 3) / 2 = 5.5; after execute the values are A again.
            assertEquals(3, frames.get(0)[i], 0);
            assertEquals(3 + (A[i] - 3) / 2, frames.get(2)[i], 1e-9);
            assertEquals(A[i], a.getYValues().value[i], 0);
        }
    }

    @Test
    public void seriesAnimationStepsEachBlockOfPointsAndHeedsItsStartAndResolver() throws Exception {
        Line a = line(chart, A);
        SeriesAnimation anim = new SeriesAnimation(a);
        anim.setSteps(2);
        // Points are animated in blocks of 5, each block growing from 0 over steps 0 to 2 once the
        // block before it is complete.
        anim.setDrawEvery(5);
        anim.setStartAtMin(false);
        anim.setStartValue(0);
        List<double[]> frames = animate(anim, a, 0);

        // Two blocks of five points, three steps each: the second block grows once the first is full.
        assertEquals(6, frames.size());
        for (int i = 0; i < 5; i++) {
            // Frame 1 is the first block's middle step, so it shows A / 2 while the second block
            // is still 0; frame 4 shows the first block complete and the second at its middle
            // step.
            assertEquals(A[i] / 2, frames.get(1)[i], 1e-9);
            assertEquals(0, frames.get(1)[i + 5], 0);
            assertEquals(A[i], frames.get(4)[i], 0);
            assertEquals(A[i + 5] / 2, frames.get(4)[i + 5], 1e-9);
        }

        // A resolver skipping every other step leaves frames 0, 2 and 4 of 4 steps.
        anim = new SeriesAnimation(a);
        anim.setSteps(4);
        // A skip of 1 jumps from step 0 to 2 to 4, so frame 1 is the halfway frame: 3 + (10 − 3) /
        // 2 = 6.5 at index 7.
        frames = animate(anim, a, 1);
        assertEquals(3, frames.size());
        assertEquals(3 + (A[7] - 3) / 2, frames.get(1)[7], 1e-9);
        assertEquals(A[7], a.getYValues().value[7], 0);
    }
}
