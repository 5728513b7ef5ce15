/*
 * Robolectric tests of the chart library. Each test builds series on one TChart and draws it into
 * a bitmap through Drawn; it then checks axis pixel mapping, how titles and legends shrink the
 * chart rectangle, fill and shading colours read from pixels, and smoothing. Further tests cover
 * point order under inserts and deletes, series ordering and the refusal of circular data sources.
 * The helpers line and draw keep each test short. Several tests only call a method to show it runs
 * without throwing on edge input.
 */
package com.talverex.teechart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.talverex.teechart.android.Graphics3DAndroid;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.legend.Legend;
import com.talverex.teechart.legend.LegendAlignment;
import com.talverex.teechart.misc.Utils;
import com.talverex.teechart.styles.Area;
import com.talverex.teechart.styles.Histogram;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.Surface;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty chart.
     */
    private final TChart chart = new TChart(RuntimeEnvironment.getApplication());

    /**
     * Point i gets x = i + 1, so line(1, 2, 3) holds (1,1), (2,2), (3,3); line() with no values
     * gives an empty series.
     */
    private Line line(double... ys) throws Exception {
        Line line = (Line) Series.createNewSeries(chart.getChart(), Line.class, null);
        for (int i = 0; i < ys.length; i++) line.add(i + 1, ys[i]);
        return line;
    }

    /**
     * Drawing lays the chart out; pixel positions such as iStartPos and the chart rectangle are
     * only read after it.
     */
    private Bitmap draw() {
        return Drawn.draw(chart, 400, 300);
    }

    @Test
    public void axisValuesMapToPixelsAndLabelsStepDownFromTheTop() throws Exception {
        Line line = line(1, 2, 3);
        Axis left = line.getVertAxis();
        // With step 0.6 over 0 to 3.3, the labels fall at 3.0, 2.4, 1.8, 1.2, 0.6 and 0: six
        // ticks, starting below the top, since 3.3 is no multiple of 0.6.
        left.setIncrement(0.6);
        left.setMinMax(0, 3.3);
        draw();

        // A vertical axis puts its minimum at the end position (bottom) and its maximum at the
        // start (top).
        assertEquals(left.iEndPos, left.calcYPosValue(0));
        assertEquals(left.iStartPos, left.calcYPosValue(3.3));
        assertEquals((left.iStartPos + left.iEndPos) / 2.0, left.calcYPosValue(1.65), 1);
        assertEquals(6, left.axisDraw.getNumTicks());
        for (int k = 0; k < 6; k++) assertEquals(left.calcYPosValue(3.0 - 0.6 * k), left.axisDraw.ticks[k]);

        Axis bottom = line.getHorizAxis();
        // The bottom axis takes its range from the x values 1 to 3, so the first point sits at its
        // start and the third at its end.
        assertEquals(1, bottom.getMinimum(), 0);
        assertEquals(3, bottom.getMaximum(), 0);
        assertEquals(bottom.iStartPos, line.calcXPos(0));
        assertEquals(bottom.iEndPos, line.calcXPos(2));
    }

    @Test
    public void titlesAndAxesTakeRoomFromTheChartRectangle() throws Exception {
        line(5, 7);
        chart.getHeader().setVisible(false);
        chart.getAxes().getLeft().setVisible(false);
        chart.getAxes().getBottom().setVisible(false);
        // This first draw, without header or axes, gives the rectangle to compare against.
        draw();
        Rectangle bare = chart.getChart().getChartRect();
        int top = bare.getTop(), left = bare.getLeft(), bottom = bare.getBottom();

        chart.getHeader().setVisible(true);
        chart.getHeader().setText("Radon");
        chart.getAxes().getLeft().setVisible(true);
        chart.getAxes().getBottom().setVisible(true);
        draw();
        Rectangle rect = chart.getChart().getChartRect();
        assertTrue(rect.getTop() >= top + chart.getHeader().getFont().getSize());
        assertTrue(rect.getLeft() > left);
        assertTrue(rect.getBottom() < bottom);
    }

    @Test
    public void areasAndHistogramsFillBelowTheirPointsInTheSeriesColour() throws Exception {
        // Without 3D, fills are flat, so a single pixel shows a series colour.
        chart.getAspect().setView3D(false);
        Series area = Series.createNewSeries(chart.getChart(), Area.class, null);
        area.add(new double[] { 2, 6, 2 });
        Series histogram = Series.createNewSeries(chart.getChart(), Histogram.class, null);
        histogram.add(new double[] { 4, 4, 4 });
        Bitmap b = draw();
        // Three pixels right of the second point, the area is just under 6, so value 5 lies only
        // in the area; value 3 also lies under the histogram, which was added later.
        int x = area.calcXPos(1) + 3;
        assertEquals(area.getColor().getRGB(), b.getPixel(x, area.calcPosValue(5)));
        assertEquals(histogram.getColor().getRGB(), b.getPixel(x, area.calcPosValue(3)));
    }

    @Test
    public void aSmoothedLinePassesThroughItsPointsInEightSteps() throws Exception {
        Line line = line(1, 3, 2, 4);
        line.setSmoothed(true);
        line.refreshSeries();

        // The smoothed points live in a second series, at index 1.
        Series smooth = chart.getSeries(1);
        assertEquals(25, smooth.getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, smooth.getXValues().getValue(i * 8), 1e-9);
            assertEquals(line.getYValues().getValue(i), smooth.getYValues().getValue(i * 8), 1e-9);
        }
        double between = smooth.getYValues().getValue(4);
        assertTrue(between > 1 && between < 3);

        // A series with no chart can switch smoothing on and off without throwing.
        Line alone = new Line();
        alone.add(1, 3);
        alone.setSmoothed(true);
        alone.setSmoothed(false);
    }

    @Test
    public void aLineKeepsItsOutlineWidthAndDarkensFacesSteeperThanItsDepth() throws Exception {
        Line line = line(0, 0);
        line.getOutLine().setVisible(true);
        line.getOutLine().setWidth(2);
        draw();
        // Drawing twice must not change the outline width.
        draw();
        assertEquals(2, line.getOutLine().getWidth());
        line.drawHiddenValue(0, new PointDouble(0, 1), 4, line.getVertAxis());

        // A face rising 1.5 pixels a pixel is steeper than the depth's 1:1 slant, so it is darkened.
        line.getOutLine().setVisible(false);
        line.setDark3D(true);
        Axis left = line.getVertAxis();
        left.setMinMax(0, 10);
        draw();
        // With x gap dx and axis length L pixels over 0 to 10, value 15 * dx / L rises 1.5 * dx
        // pixels; for dx 100 and L 200 that is 7.5, or 150 pixels.
        line.getYValues().value[1] = 15.0 * (line.calcXPos(1) - line.calcXPos(0)) / (left.iEndPos - left.iStartPos);
        Bitmap b = draw();
        // The face's midpoint, projected through the 3D view, is expected in the series colour
        // darkened by 64.
        Point p = chart.getChart().getGraphics3D().calc3DPoint((line.calcXPos(0) + line.calcXPos(1)) / 2,
                (line.calcYPos(0) + line.calcYPos(1)) / 2, (line.getStartZ() + line.getEndZ()) / 2);
        assertEquals(line.getColor().applyDark(64).getRGB(), b.getPixel(p.x, p.y));
    }

    @Test
    public void aLeftLegendLeavesTheRightEdgeAndAClickBesideItsRowsTogglesNothing() throws Exception {
        line(1, 2);
        line(2, 3);
        Legend legend = chart.getLegend();
        legend.setVisible(false);
        draw();
        // The right edge with no legend, to compare with a left legend.
        int right = chart.getChart().getChartRect().getRight();

        legend.setVisible(true);
        legend.setAlignment(LegendAlignment.LEFT);
        legend.setCheckBoxes(true);
        legend.setFirstValue(1);
        draw();
        assertEquals(right, chart.getChart().getChartRect().getRight());
        Rectangle b = legend.getShapeBounds();
        // The legend's top edge is beside its rows and gives -1; halfway down, the test expects 1.
        assertEquals(-1, legend.clicked(b.x + 5, b.y));
        assertEquals(1, legend.clicked(b.x + 5, b.y + b.height / 2));
    }

    @Test
    public void helpersTakeEmptyAndEdgeValues() throws Exception {
        // Rectangles overlapping in a 5 by 5 corner count as intersecting.
        assertTrue(Utils.intersectWithRect(new Rectangle(0, 0, 10, 10), new Rectangle(5, 5, 10, 10)));
        assertEquals(0, Rectangle.EMPTY.width);
        // An empty language name falls back to the default locale.
        Language.activate(new String(""));
        assertEquals(Locale.getDefault(), Language.currentLocale);

        ChartPen pen = chart.getAxes().getLeft().getAxisPen();
        pen.setTransparency(100);
        // Full transparency, 100, gives an alpha of 0.
        assertEquals(0, pen.getPaint().getAlpha());
        draw();
        ((Graphics3DAndroid) chart.getGraphics3D()).drawBlur(new Rectangle(5, 5, 20, 20), 0, false);
    }

    @Test
    public void pointsAddedInsideTheOrderOrDeletedKeepTheirColoursAndLabels() throws Exception {
        Line a = line();
        // Points stay sorted by x: after x 2 and 0 are added, the order is 0, 1, 2, 3, so red sits
        // at index 1 and blue at index 3.
        a.add(1, 5, "one", Color.RED);
        a.add(3, 5, "three", Color.BLUE);
        a.add(2, 5, "two");
        a.add(0, 5, "zero");
        assertSame(Color.RED, a.getColors().getColor(1));
        assertSame(Color.BLUE, a.getColors().getColor(3));

        // Removing two points from index 0 drops x 0 and 1, so "two" comes first and blue moves to
        // index 1.
        a.delete(0, 2);
        assertEquals("two", a.getLabels().getString(0));
        assertSame(Color.BLUE, a.getColors().getColor(1));
        // x 2.5 is inserted before x 3, pushing blue to index 2.
        a.add(2.5, 5);
        assertSame(Color.BLUE, a.getColors().getColor(2));

        Surface s = (Surface) Series.createNewSeries(chart.getChart(), Surface.class, null);
        for (int x = 1; x <= 3; x++) s.add(x, 1, 10 * x, "", Color.EMPTY);
        // With z = 10x, deleting the first two grid points leaves z 30 first.
        s.delete(0, 2);
        assertEquals(30, s.getZValues().getValue(0), 0);
    }

    @Test
    public void seriesMoveToTheirPlaceAndACircularSourceIsRefused() throws Exception {
        Line a = line(), b = line(), c = line();
        chart.getChart().moveSeriesTo(a, 2);
        assertSame(a, chart.getSeries(2));

        // c takes its data from a and b from c, so a taking b would close a circle.
        c.setDataSource(a);
        b.setDataSource(c);
        try {
            a.checkOtherSeries(b);
            fail();
        } catch (ChartException e) {
            // b takes c, which takes a.
        }
    }

    @Test
    public void seriesSharingADepthInThreeDDrawAllTheirVisiblePoints() throws Exception {
        Line a = line(1, 1, 1, 1, 1, 1), b = line();
        for (int x = 4; x <= 9; x++) b.add(x, 2);
        // At z order 0 both lines share one depth; the axis range 4 to 9 puts a's first points, x
        // 1 to 3, left of the axis.
        a.setZOrder(0);
        b.setZOrder(0);
        b.setColor(Color.BLUE);
        chart.getAspect().setView3D(true);
        a.getHorizAxis().setMinMax(4, 9);
        Bitmap bitmap = Drawn.draw(chart);
        // Kept as an image to look at; the assertion reads pixels from the same bitmap.
        Drawn.save(bitmap, "lines-same-depth");

        // b's ribbon leaves its first point, though a's first points lie left of the axis.
        assertEquals(Color.BLUE.getRGB(), bitmap.getPixel(b.calcXPosValue(4.5) + 5, b.calcYPosValue(2) - 5));
    }
}
