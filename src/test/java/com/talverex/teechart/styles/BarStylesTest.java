/*
 * Each test builds one series type on a shared TChart, draws it into a bitmap with Drawn and saves
 * it as a PNG. It then reads single pixels at positions from the series' own calcXPos, calcYPos
 * and value conversions, so the checks follow the axes wherever they land. The series helper turns
 * 3D off on every call, so a test that needs 3D switches it on after creating its series. Box
 * statistics are also checked directly after reconstructFromData, through a local
 * assertArrayEquals with a 1e-9 tolerance.
 */
package com.talverex.teechart.styles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.talverex.teechart.Drawn;
import com.talverex.teechart.TChart;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Point;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bar, candle, box, polygon and callout styles drawn by a TChart from values chosen here. */
@RunWith(RobolectricTestRunner.class)
public class BarStylesTest {
    private final TChart chart = new TChart(RuntimeEnvironment.getApplication());

    @SuppressWarnings("unchecked")
    private <T extends Series> T series(Class<T> type) throws Exception {
        // Set on every call, so each new series is drawn flat unless the caller switches 3D back
        // on afterwards.
        chart.getChart().getAspect().setView3D(false);
        return (T) Series.createNewSeries(chart.getChart(), type, null);
    }

    private Bitmap draw(String name) throws Exception {
        Bitmap b = Drawn.draw(chart);
        Drawn.save(b, name);
        return b;
    }

    @Test
    public void bar3DBarsSpanFromTheirOffsetToTheirValue() throws Exception {
        Bar3D s = series(Bar3D.class);
        double[][] v = { { 1, 10, 2 }, { 2, 6, 4 }, { 3, 8, 1 } };
        // Each triple is x, top value and the offset the bar starts from, so the first bar spans 2
        // to 10.
        for (double[] p : v) s.add(p[0], p[1], p[2]);
        Bitmap b = draw("bar3d");
        int c = s.getColor().getRGB();
        for (int i = 0; i < 3; i++) {
            int x = s.calcXPos(i), top = s.calcYPosValue(v[i][1]), bottom = s.calcYPosValue(v[i][2]);
            // Two pixels inside each end are the series colour and two pixels outside are not, so
            // the bar covers exactly offset to value.
            assertEquals(c, b.getPixel(x, top + 2));
            assertEquals(c, b.getPixel(x, bottom - 2));
            assertNotEquals(c, b.getPixel(x, top - 2));
            assertNotEquals(c, b.getPixel(x, bottom + 2));
        }
    }

    @Test
    public void barJoinLinksTheTopsOfNeighbouringBars() throws Exception {
        BarJoin s = series(BarJoin.class);
        // Widened so the midpoint pixels between bar tops fall on the join line.
        s.getJoinPen().setWidth(3);
        s.add(1, 3);
        s.add(2, 6);
        s.add(3, 4);
        Bitmap b = draw("barjoin");
        for (int i = 0; i < 2; i++) {
            int x = (s.calcXPos(i) + s.calcXPos(i + 1)) / 2, y = (s.calcYPos(i) + s.calcYPos(i + 1)) / 2;
            assertEquals(Color.BLUE.getRGB(), b.getPixel(x, y));
        }
        // Two pixels below the second bar's top is the bar fill, in the series colour.
        assertEquals(s.getColor().getRGB(), b.getPixel(s.calcXPos(1), s.calcYPos(1) + 2));
    }

    @Test
    public void pyramidStacksItsSlicesFromTheBottom() throws Exception {
        Pyramid s = series(Pyramid.class);
        s.add(3);
        s.add(2);
        s.add(1);
        Bitmap b = draw("pyramid");
        // Every slice is read at the x of the series' smallest x value.
        int x = s.calcXPosValue(s.getMinXValue());
        // Slices stack from zero: value 3 covers 0 to 3, value 2 covers 3 to 5 and value 1 covers
        // 5 to 6, so 1.5, 4 and 5.5 are their middles.
        assertEquals(s.getValueColor(0).getRGB(), b.getPixel(x, s.calcYPosValue(1.5)));
        assertEquals(s.getValueColor(1).getRGB(), b.getPixel(x, s.calcYPosValue(4)));
        assertEquals(s.getValueColor(2).getRGB(), b.getPixel(x, s.calcYPosValue(5.5)));
    }

    @Test
    public void candlesDrawTheirBodiesAndWicksFromOpenHighLowClose() throws Exception {
        Candle s = series(Candle.class);
        s.setCandleWidth(12);
        s.getPen().setWidth(3);
        // The arguments are x, open, high, low and close: the first candle rises from 10 to 12,
        // and the second falls from 12 to 7.
        s.add(1, 10, 14, 8, 12);
        s.add(2, 12, 13, 6, 7);
        Bitmap b = draw("candle");
        // Three pixels right of centre at the body's middle: white at 11 for the rising body, red
        // at 9.5 for the falling one.
        assertEquals(Color.WHITE.getRGB(), b.getPixel(s.calcXPosValue(1) + 3, s.calcYPosValue(11)));
        assertEquals(Color.RED.getRGB(), b.getPixel(s.calcXPosValue(2) + 3, s.calcYPosValue(9.5)));
        // At 6.5, between the low of 6 and the body's bottom of 7, only the wick shows: black at
        // the centre, and another colour three pixels to the side.
        int wick = b.getPixel(s.calcXPosValue(2), s.calcYPosValue(6.5));
        assertEquals(Color.BLACK.getRGB(), wick);
        assertNotEquals(wick, b.getPixel(s.calcXPosValue(2) + 3, s.calcYPosValue(6.5)));
    }

    @Test
    public void aFlatCandleTakesItsColourFromThePreviousClose() throws Exception {
        Candle s = series(Candle.class);
        s.setCandleWidth(12);
        // Pen hidden so the pixels read show the body's fill rather than an outline.
        s.getPen().setVisible(false);
        s.setColor(Color.GREEN);
        // Bottom axis widened to -1 to 5 so the candles at x 0 and 4 are drawn whole.
        s.getHorizAxis().setMinMax(-1, 5);
        double[] open = { 5, 8, 4, 6, 3 }, close = { 5, 4, 4, 6, 3 };
        for (int i = 0; i < 5; i++) s.add(i, open[i], 9, 2, close[i]);
        Bitmap b = draw("candle-flat");
        // Candle 0 is flat with no earlier close and shows white, and candle 1 falls from 8 to 4.
        // Candle 2 is flat at 4 after a close of 4 and takes the series colour. Candle 3 is flat
        // at 6, above the close of 4, and shows white; candle 4 is flat at 3, below the close of
        // 6, and shows red.
        Color[] expected = { Color.WHITE, Color.RED, s.getColor(), Color.WHITE, Color.RED };
        for (int i = 0; i < 5; i++)
            assertEquals("candle " + i, expected[i].getRGB(), b.getPixel(s.calcXPos(i) + 3, s.calcYPos(i) - 1));
    }

    @Test
    public void boxesDrawTheirQuartilesWhiskersAndOutliers() throws Exception {
        Box box = series(Box.class);
        // Nine values, 1 to 8 and then 30, so 30 lies beyond the whiskers.
        box.add(new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 30 });
        Bitmap b = draw("box");
        int x = box.calcXPosValue(0);
        for (double v : new double[] { 2.5, 7.5, 30 })
            assertNotEquals(b.getPixel(x - 20, box.calcYPosValue(v)), b.getPixel(x, box.calcYPosValue(v)));
        // At 6, between the median 5 and the third quartile 7.5, the box fill is white.
        assertEquals(Color.WHITE.getRGB(), b.getPixel(x + 5, box.calcYPosValue(6)));

        chart.getChart().removeSeries(box);
        HorizBox h = series(HorizBox.class);
        h.add(new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 30 });
        b = draw("horizbox");
        int y = h.calcYPosValue(0);
        for (double v : new double[] { 2.5, 7.5, 30 })
            assertNotEquals(b.getPixel(h.calcXPosValue(v), y - 30), b.getPixel(h.calcXPosValue(v), y));

        // In 3D the box's outline meets its whiskers at the quartiles and its median at its side.
        chart.getChart().removeSeries(h);
        for (Class<? extends CustomBox> type : Arrays.asList(Box.class, HorizBox.class)) {
            CustomBox s = series(type);
            // Turned on after series(), which has just turned it off.
            chart.getChart().getAspect().setView3D(true);
            s.add(new double[] { 2, 3, 5, 6, 7, 9, 10, 24 });
            s.getBox().getPen().setColor(Color.BLUE);
            s.getBox().getPen().setWidth(2);
            s.getWhiskerPen().setWidth(2);
            s.getMedianPen().setWidth(2);
            b = draw("box3d-" + type.getSimpleName());
            boolean vertical = type == Box.class;
            // c is the box's centre pixel across its length: an x for the vertical Box, a y for
            // HorizBox.
            int c = vertical ? s.calcXPosValue(0) : s.calcYPosValue(0);
            for (double v : new double[] { s.getQuartile1(), s.getQuartile3() }) {
                // At each quartile, black is expected at the centre, where the whisker meets the
                // box, and the blue outline 8 pixels further across.
                assertNear(b, s, vertical, c, v, Color.BLACK);
                assertNear(b, s, vertical, c + 8, v, Color.BLUE);
            }
            // At the median, black is expected 8 pixels one way from the centre and the blue
            // outline 14 pixels the other way.
            assertNear(b, s, vertical, c + 8, s.getMedian(), Color.BLACK);
            assertNear(b, s, vertical, c - 14, s.getMedian(), Color.BLUE);
            chart.getChart().removeSeries(s);
        }
    }

    /** A pixel of the colour within two pixels of c across the box and value v along it, at the series' start depth. */
    private void assertNear(Bitmap b, CustomBox s, boolean vertical, int c, double v, Color color) {
        int pos = vertical ? s.calcYPosValue(v) : s.calcXPosValue(v);
        // Projected to the bitmap at the series' start depth, because the 3D box is drawn shifted
        // by depth.
        Point p = chart.getChart().getGraphics3D().calculate2DPosition(vertical ? c : pos, vertical ? pos : c, s.getStartZ());
        for (int i = -2; i <= 2; i++)
            for (int j = -2; j <= 2; j++)
                if (b.getPixel(p.x + i, p.y + j) == color.getRGB())
                    return;
        fail(s.getClass().getSimpleName() + " at " + v + " has no " + Integer.toHexString(color.getRGB()));
    }

    @Test
    public void boxStatisticsFollowThePercentilesAndTheWhiskerLength() throws Exception {
        Box box = series(Box.class);
        box.add(new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 30 });
        box.reconstructFromData();
        double[] got = { box.getMedian(), box.getQuartile1(), box.getQuartile3(), box.getInnerFence1(),
                box.getInnerFence3(), box.getOuterFence1(), box.getOuterFence3(), box.getAdjacentPoint1(),
                box.getAdjacentPoint3() };
        // Median 5 and quartiles 2.5 and 7.5 give a spread of 5. The inner fences lie 1.5 spreads
        // out, at -5 and 15, and the outer fences 3 spreads out, at -12.5 and 22.5. The adjacent
        // points are the nearest data values inside the inner fences, 1 and 8.
        assertArrayEquals(new double[] { 5, 2.5, 7.5, -5, 15, -12.5, 22.5, 1, 8 }, got);

        box.setWhiskerLength(5);
        box.reconstructFromData();
        // A whisker length of 5 moves the upper inner fence to 7.5 + 5 * 5 = 32.5, which now takes
        // in 30.
        assertEquals(32.5, box.getInnerFence3(), 0);
        assertEquals(30, box.getAdjacentPoint3(), 0);

        box.clear();
        box.add(new double[] { 1, 2, 3, 4 });
        box.reconstructFromData();
        // For 1 to 4 the quartiles fall between data values, at 1.25 and 3.75.
        assertEquals(2.5, box.getMedian(), 0);
        assertEquals(1.25, box.getQuartile1(), 0);
        assertEquals(3.75, box.getQuartile3(), 0);
    }

    private static void assertArrayEquals(double[] expected, double[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual, 1e-9);
    }

    @Test
    public void aPolygonIsFilledWithItsBrushAndOutlinedWithItsPen() throws Exception {
        PolygonSeries s = series(PolygonSeries.class);
        s.setPolygon(new Polygon(s, 0));
        s.setColor(Color.GREEN);
        s.getPen().setColor(Color.BLUE);
        s.getPen().setWidth(3);
        s.add(1, 1);
        s.add(3, 6);
        s.add(5, 2);
        Bitmap b = draw("polygon");
        // (3,3) lies inside the triangle through (1,1), (3,6) and (5,2) and is green, while
        // (1.5,5) lies outside it.
        assertEquals(Color.GREEN.getRGB(), b.getPixel(s.calcXPosValue(3), s.calcYPosValue(3)));
        assertNotEquals(Color.GREEN.getRGB(), b.getPixel(s.calcXPosValue(1.5), s.calcYPosValue(5)));
        // One pixel below the top vertex, the three-pixel blue pen shows.
        assertEquals(Color.BLUE.getRGB(), b.getPixel(s.calcXPos(1), s.calcYPos(1) + 1));
    }

    @Test
    public void markCalloutsDrawAnArrowFromThePointToTheMark() throws Exception {
        Line s = series(Line.class);
        s.add(1, 3);
        s.add(2, 6);
        s.getMarks().setVisible(true);
        // With an arrow of 30 pixels, the pixel 15 above each point lies on the arrow's middle.
        s.getMarks().setArrowLength(30);
        MarksCallout c = s.getMarks().getCallout();
        c.getArrow().setColor(Color.BLUE);
        c.getArrow().setWidth(3);
        c.setArrowHead(ArrowHeadStyle.SOLID);
        Bitmap b = draw("callout");
        for (int i = 0; i < 2; i++)
            assertEquals(Color.BLUE.getRGB(), b.getPixel(s.calcXPos(i), s.calcYPos(i) - 15));

        // With no arrow head the callout's pointer is drawn at the point, in the point's colour.
        s.getColors().setColor(1, Color.GREEN);
        c.setArrowHead(ArrowHeadStyle.NONE);
        c.setVisible(true);
        b = draw("callout-pointer");
        // The pointer drawn beside the second point takes that point's green.
        assertEquals(Color.GREEN.getRGB(), b.getPixel(s.calcXPos(1) + 2, s.calcYPos(1)));
        s.delete(0, 1);
        // Deleting the first point moves the second point's colour to index 0.
        assertEquals(Color.GREEN.getRGB(), s.getValueColor(0).getRGB());
    }
}
