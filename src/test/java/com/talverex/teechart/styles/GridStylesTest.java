/*
 * Robolectric tests for grid series (Surface, IsoSurface, ColorGrid) and for Ternary, checking the
 * pixels drawn at chosen data points and the values the series compute. The pixel helper maps an
 * x, y, z triple through the series' horizontal and vertical axes and the chart's depth axis, then
 * through the 3D projection, so a test can read the colour drawn at a data point. The palette
 * helper replaces a series' palette with up to three levels, in red, green and blue order.
 */
package com.talverex.teechart.styles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.talverex.teechart.Drawn;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TChart;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.legend.LegendTextStyle;
import com.talverex.teechart.themes.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridStylesTest {
    private final TChart chart = new TChart(RuntimeEnvironment.getApplication());

    private <T extends Series> T create(Class<T> type) throws Exception {
        return type.cast(Series.createNewSeries(chart.getChart(), type, null));
    }

    /** The pixel drawn at x, y, z of the series' axes. */
    private int pixel(Bitmap b, Series s, double x, double y, double z) {
        // The projection uses the chart's current aspect, so the bitmap must come from a draw made
        // with that same aspect.
        Point p = chart.getChart().getGraphics3D().calc3DPoint(s.getHorizAxis().calcXPosValue(x),
                s.getVertAxis().calcYPosValue(y), chart.getAxes().getDepth().calcPosValue(z));
        return b.getPixel(p.x, p.y);
    }

    private static void palette(Custom3DPalette s, double... upTo) {
        // At most three levels can be passed. They are added in the given order, and the palette
        // stores them by value, as palette(s, 6, 2) later shows.
        Color[] colors = { Color.RED, Color.GREEN, Color.BLUE };
        s.clearPalette();
        for (int t = 0; t < upTo.length; t++) s.addPalette(upTo[t], colors[t]);
    }

    @Test
    public void surfaceFacesLieOnTheirValuesInTheirPaletteColour() throws Exception {
        chart.getAspect().setView3D(true);
        Surface s = create(Surface.class);
        // y is 4 - x, giving 3, 2 and 1 at x 1, 2 and 3, each in two z rows. Levels 1.5, 2.5 and
        // 3.5 make values up to 1.5 red, up to 2.5 green and up to 3.5 blue.
        for (int x = 1; x <= 3; x++) for (int z = 1; z <= 2; z++) s.add(x, 4 - x, z, "", Color.EMPTY);
        s.setUseColorRange(false);
        s.setUsePalette(true);
        palette(s, 1.5, 2.5, 3.5);
        Bitmap b = Drawn.draw(chart);
        Drawn.save(b, "surface");

        // Each cell takes the colour of its corner at the larger x: 2 is green, 1 red.
        assertEquals(Color.GREEN.getRGB(), pixel(b, s, 1.5, 2.5, 1.5));
        assertEquals(Color.RED.getRGB(), pixel(b, s, 2.5, 1.5, 1.5));
        // Above the face, at y 3.2, the pixel is no longer the face's green.
        assertNotEquals(Color.GREEN.getRGB(), pixel(b, s, 1.5, 3.2, 1.5));
        // The first legend item's symbol shows blue, the colour of the top level.
        Rectangle r = chart.getLegend().getLegendItems().getLegendItem(0).getSymbolRect();
        assertEquals(Color.BLUE.getRGB(), b.getPixel(r.x + r.width / 2, r.y + r.height / 2));

        // In wire frame the point on the face no longer shows green.
        s.setWireFrame(true);
        assertNotEquals(Color.GREEN.getRGB(), pixel(Drawn.draw(chart), s, 1.5, 2.5, 1.5));

        s.setWireFrame(false);
        // With the yellow side brush, the side at z 1, x 2 is yellow below the surface height of 2
        // there, while the face keeps its green.
        s.getSideBrush().setVisible(true);
        s.getSideBrush().setColor(Color.YELLOW);
        b = Drawn.draw(chart);
        Drawn.save(b, "surface-sides");
        assertEquals(Color.YELLOW.getRGB(), pixel(b, s, 2, 1.3, 1));
        assertEquals(Color.GREEN.getRGB(), pixel(b, s, 1.5, 2.5, 1.5));

        // Seen from behind, the far side (z 1) goes under the cells and the near one (z 2) over them.
        chart.getWalls().getBack().setVisible(false);
        // Rotation 200 with orthogonal off views the grid from the other side.
        chart.getAspect().setOrthogonal(false);
        chart.getAspect().setRotation(200);
        b = Drawn.draw(chart);
        Drawn.save(b, "surface-sides-behind");
        assertEquals(Color.BLUE.getRGB(), pixel(b, s, 1.5, 2.5, 1.5)); // the corner at x 1 now
        assertEquals(Color.YELLOW.getRGB(), pixel(b, s, 2, 1.3, 2));
    }

    @Test
    public void sortedWaterfallDrawsEveryRow() throws Exception {
        chart.getAspect().setView3D(true);
        Surface s = create(Surface.class);
        // y is x + z, so along z 1 it rises from 2 at x 1 to 3 at x 2. The pixel at x 1.8, y 2.2
        // lies under that row's profile and must take the colour of the point at grid index (2,
        // 1).
        for (int x = 1; x <= 3; x++) for (int z = 1; z <= 3; z++) s.add(x, x + z, z, "", Color.EMPTY);
        s.setWaterFall(true);
        s.setHideCells(true);
        Bitmap b = Drawn.draw(chart);
        Drawn.save(b, "surface-waterfall");
        // Its front row, z 1, is drawn too.
        assertEquals(s.getValueColor(s.getIndex(2, 1)).getRGB(), pixel(b, s, 1.8, 2.2, 1));
    }

    @Test
    public void isoSurfaceBandsFollowThePaletteLevels() throws Exception {
        chart.getAspect().setView3D(true);
        IsoSurface s = create(IsoSurface.class);
        // y is x + z, from 2 to 8, so levels 3, 5 and 8 give bands: (1.2, 1.2) has 2.4, red; (2,
        // 2) has 4, green; (3.5, 3.5) has 7, blue.
        for (int x = 1; x <= 4; x++) for (int z = 1; z <= 4; z++) s.add(x, x + z, z, "", Color.EMPTY);
        palette(s, 3, 5, 8);
        Bitmap b = Drawn.draw(chart);
        Drawn.save(b, "isosurface");

        assertEquals(Color.RED.getRGB(), pixel(b, s, 1.2, 2.4, 1.2));
        assertEquals(Color.GREEN.getRGB(), pixel(b, s, 2, 4, 2));
        assertEquals(Color.BLUE.getRGB(), pixel(b, s, 3.5, 7, 3.5));
        // At x + z = 5 the point lies on a level boundary, where the pixel must be low in both
        // green and blue.
        int pen = pixel(b, s, 2.5, 5, 2.5);
        assertTrue(android.graphics.Color.green(pen) < 128 && android.graphics.Color.blue(pen) < 128);

        // The sides show the same bands, from the base up to the surface's edge.
        s.getSideBrush().setVisible(true);
        b = Drawn.draw(chart);
        Drawn.save(b, "isosurface-sides");
        // On the z 1 side the surface at x 3 is 4, so y 2.5 falls in the red band and 3.5 in the
        // green band.
        assertEquals(Color.RED.getRGB(), pixel(b, s, 3, 2.5, 1));
        assertEquals(Color.GREEN.getRGB(), pixel(b, s, 3, 3.5, 1));
    }

    @Test
    public void isoSurfaceSideBandsReachASteepEdge() throws Exception {
        chart.getAspect().setView3D(true);
        IsoSurface s = create(IsoSurface.class);
        // Heights jump from 0 at x 2 to 10 at x 3. With levels 3, 6 and 10, the side at z 1 must
        // show green at 5 and blue at 8, just left of x 3, where the edge passes those heights.
        for (int x = 1; x <= 4; x++) for (int z = 1; z <= 2; z++) s.add(x, x < 3 ? 0 : 10, z, "", Color.EMPTY);
        palette(s, 3, 6, 10);
        s.setSubGallery(5);
        s.getSideBrush().setVisible(true);
        Bitmap b = Drawn.draw(chart);
        Drawn.save(b, "isosurface-steep-sides");

        // The front edge rises from 0 at x 2 to 10 at x 3.
        assertEquals(Color.GREEN.getRGB(), pixel(b, s, 2.8, 5, 1));
        assertEquals(Color.BLUE.getRGB(), pixel(b, s, 2.9, 8, 1));
    }

    @Test
    public void ternaryPointsSitWhereTheirValuesPutThem() throws Exception {
        Ternary s = create(Ternary.class);
        double[][] v = { { 10, 20, 70 }, { 20, 30, 50 }, { 30, 40, 30 }, { 40, 50, 10 }, { 50, 10, 40 },
                { 60, 20, 20 }, { 70, 10, 20 }, { 80, 10, 10 } };
        // Point i gets 4 + 2i as its fifth argument, and that is how far its bubble reaches in
        // pixels. So x + size - 2 shows its colour and x + size + 3 does not.
        for (int i = 0; i < v.length; i++) s.add(v[i][0], v[i][1], v[i][2], 4 + 2 * i, 1 + i, Color.EMPTY);
        s.setTernaryStyle(Ternary.TernaryStyle.Bubble);
        Bitmap b = Drawn.draw(chart);
        Drawn.save(b, "ternary");

        for (int i = 0; i < v.length; i++) {
            Point p = s.calcPointFromValues(v[i][0], v[i][1], v[i][2]);
            // With colour each, point i takes the chart's default colour at index i.
            int color = chart.getChart().getGraphics3D().getDefaultColor(i).getRGB();
            assertEquals(color, s.getValueColor(i).getRGB());
            assertEquals(color, b.getPixel(p.x, p.y));
            assertEquals(color, b.getPixel(p.x + 4 + 2 * i - 2, p.y));
            assertNotEquals(color, b.getPixel(p.x + 4 + 2 * i + 3, p.y));
        }
        // There is one legend item per point, and item 7's text begins with its three values.
        assertEquals(8, s.getCountLegendItems());
        assertTrue(s.getLegendString(7, LegendTextStyle.LEFTVALUE).startsWith("80 10 10"));

        // Without colour each, the weights pick the colour from the range: the heaviest is navy.
        s.setColorEach(false);
        b = Drawn.draw(chart);
        // The weights of the last point are the heaviest of the eight.
        Point p = s.calcPointFromValues(80, 10, 10);
        assertEquals(Color.NAVY.getRGB(), b.getPixel(p.x, p.y));
    }

    @Test
    public void colorGridRowsRiseWithZ() throws Exception {
        chart.getAspect().setView3D(false);
        ColorGrid s = create(ColorGrid.class);
        // y is z, so each cell's colour follows its row: z 1 is red and z 3 blue under levels 1.5,
        // 2.5 and 3.5. y 1.5 falls inside row 1 and y 3.5 inside row 3.
        for (int x = 1; x <= 3; x++) for (int z = 1; z <= 3; z++) s.add(x, z, z, "", Color.EMPTY);
        s.setUseColorRange(false);
        s.setUsePalette(true);
        palette(s, 1.5, 2.5, 3.5);
        Bitmap b = Drawn.draw(chart);
        Drawn.save(b, "colorgrid");

        // Cell z spans z to z + 1.
        assertEquals(Color.RED.getRGB(), pixel(b, s, 1.5, 1.5, 0));
        assertEquals(Color.BLUE.getRGB(), pixel(b, s, 1.5, 3.5, 0));
    }

    @Test
    public void valuesTakeTheirColourFromTheRangeOrThePalette() throws Exception {
        Surface s = create(Surface.class);
        // The values are 0, 5 and 10. The range runs from white at the least value to navy at the
        // greatest, and values outside it take the nearer end, as -1 and 11 show.
        for (int x = 1; x <= 3; x++) s.add(x, 5 * (x - 1), 1, "", Color.EMPTY);
        s.doBeforeDrawChart();

        assertEquals(Color.WHITE.getRGB(), s.getValueColorValue(0).getRGB());
        assertEquals(Color.NAVY.getRGB(), s.getValueColorValue(10).getRGB());
        assertEquals(Color.WHITE.getRGB(), s.getValueColorValue(-1).getRGB());
        assertEquals(Color.NAVY.getRGB(), s.getValueColorValue(11).getRGB());
        // With a mid colour set, the middle value 5 takes it.
        s.setMidColor(Color.RED);
        assertEquals(Color.RED.getRGB(), s.getValueColorValue(5).getRGB());

        s.setUseColorRange(false);
        s.setUsePalette(true);
        // Given as 6 then 2, the levels are stored with 2 first. Value 2 takes green, the colour
        // added with level 2, while 3 and also 9, above the top level 6, take red.
        palette(s, 6, 2);
        assertEquals(2, s.getPalette().getPalette(0).upToValue, 0);
        assertEquals(Color.GREEN.getRGB(), s.getValueColorValue(2).getRGB());
        assertEquals(Color.RED.getRGB(), s.getValueColorValue(3).getRGB());
        assertEquals(Color.RED.getRGB(), s.getValueColorValue(9).getRGB());
        assertEquals(Color.RED.getRGB(), s.legendItemColor(0).getRGB());
        // With one level, 4, there is one legend item, labelled 4 and shown in red.
        palette(s, 4);
        assertEquals(1, s.getCountLegendItems());
        assertEquals("4", s.getLegendString(0, LegendTextStyle.LEFTVALUE));
        assertEquals(Color.RED.getRGB(), s.legendItemColor(0).getRGB());

        // Each style rebuilds the palette from the step count. GRAYSCALE's last level reaches 10,
        // the greatest value, and RAINBOW with 3 steps uses the first three colours of
        // Theme.RainbowPalette.
        s.setPaletteStyle(PaletteStyle.PALE);
        s.setPaletteSteps(32);
        assertEquals(Color.fromArgb(127, 127, 254).getRGB(), s.getPalette().getPalette(0).color.getRGB());
        assertEquals(Color.fromArgb(133, 139, 253).getRGB(), s.getPalette().getPalette(1).color.getRGB());
        s.setPaletteStyle(PaletteStyle.GRAYSCALE);
        s.setPaletteSteps(4);
        assertEquals(Color.fromArgb(127, 127, 127).getRGB(), s.getPalette().getPalette(2).color.getRGB());
        assertEquals(10, s.getPalette().getPalette(3).upToValue, 1e-9);
        s.setPaletteStyle(PaletteStyle.RAINBOW);
        s.setPaletteSteps(3);
        for (int t = 0; t < 3; t++) assertEquals(Theme.RainbowPalette[t].getRGB(), s.getPalette().getPalette(t).color.getRGB());
    }

    @Test
    public void gridIndexesRankTheXAndZValues() throws Exception {
        Surface s = create(Surface.class);
        // The distinct x values are 10, 20 and 40, and the z values 0.5 and 3. Grid indexes are
        // 1-based ranks, so (40, 0.5) is (3, 1) and (10, 3) is (1, 2).
        double[][] xz = { { 40, 0.5 }, { 10, 3 }, { 20, 0.5 }, { 10, 0.5 }, { 20, 3 } };
        for (double[] p : xz) s.add(p[0], 1, p[1], "", Color.EMPTY);
        s.doBeforeDrawChart();

        assertEquals(3, s.getNumXValues());
        assertEquals(2, s.getNumZValues());
        double[] xs = { 10, 20, 40 }, zs = { 0.5, 3 };
        for (int i = 0; i < s.getCount(); i++)
            assertEquals(i, s.getIndex(java.util.Arrays.binarySearch(xs, s.getXValues().getValue(i)) + 1,
                    java.util.Arrays.binarySearch(zs, s.getZValues().getValue(i)) + 1));
        // x 40 with z 3 was never added, and ranks 0 and 4 are out of range; each gives -1.
        assertEquals(-1, s.getIndex(3, 2));
        assertEquals(-1, s.getIndex(0, 1));
        assertEquals(-1, s.getIndex(4, 1));

        // With steps of one cell, starting at (1, 1) the cells (1, 1), (2, 1), (1, 2) and (2, 2)
        // all hold points. Starting at (2, 1), (3, 2) holds none, so the check fails.
        s.iNextXCell = 1;
        s.iNextZCell = 1;
        assertTrue(s.existFourGridIndex(1, 1));
        assertFalse(s.existFourGridIndex(2, 1));
    }

    @Test
    public void ternaryPositionComesFromTheThreeValuesAsShares() throws Exception {
        Ternary s = create(Ternary.class);
        // The Piper format is set before drawing. calcPointFromValues treats the three values as
        // shares of their sum: 100, 0, 0 is vertex A, and 2, 2, 4 lands where 25, 25, 50 does. An
        // all-zero triple comes out at vertex C.
        s.add(10, 20, 70, 4, 1, Color.EMPTY);
        s.setPlotFormat(Ternary.TernaryFormat.Piper);
        Drawn.draw(chart);

        assertNear(s.getVertexA(), s.calcPointFromValues(100, 0, 0));
        assertNear(s.getVertexB(), s.calcPointFromValues(0, 100, 0));
        assertNear(s.getVertexC(), s.calcPointFromValues(0, 0, 100));
        assertNear(s.calcPointFromValues(25, 25, 50), s.calcPointFromValues(2, 2, 4));
        assertNear(s.getVertexC(), s.calcPointFromValues(0, 0, 0));
        Point mid = s.calcPointFromValues(50, 50, 0);
        assertNear(new Point((s.getVertexA().x + s.getVertexB().x) / 2, (s.getVertexA().y + s.getVertexB().y) / 2), mid);
    }

    @Test
    public void ternaryTicksTitlesAndUnitLabelsAreScaled() throws Exception {
        Ternary s = create(Ternary.class);
        // (5, 9) is 10 cos 60 and 10 sin 60 rounded, within a pixel.
        assertNear(new Point(5, 9), s.getSideOffset(10));
        s.setAxisScale(Ternary.TernaryAxisScale.Unit);
        // getValStr is private and DrawLabelsVars is an inner class, so reflection and s.new reach
        // them. With the Unit scale, a tick value of 30 prints as 0.3.
        java.lang.reflect.Method valStr = Ternary.class.getDeclaredMethod("getValStr", Ternary.DrawLabelsVars.class);
        valStr.setAccessible(true);
        Ternary.DrawLabelsVars v = s.new DrawLabelsVars();
        v.tmpVal = 30;
        assertEquals("0.3", valStr.invoke(s, v));
    }

    @Test
    public void ternaryClicksFindThePointsWhereLastDrawn() throws Exception {
        Ternary s = create(Ternary.class);
        // The middle point is transparent: clicked gives -1 for it, and each other point's own
        // index.
        for (int i = 0; i < 3; i++) s.add(10 + 10 * i, 20, 70 - 10 * i, 4, 1, i == 1 ? Color.TRANSPARENT : Color.RED);
        Drawn.draw(chart);
        // The second draw, at 400 by 300, changes the layout. Points are computed after it, so
        // clicked must use the positions from this last draw.
        Drawn.draw(chart, 400, 300);
        for (int i = 0; i < 3; i++) {
            Point p = s.calcPointFromValues(10 + 10 * i, 20, 70 - 10 * i);
            assertEquals(i == 1 ? -1 : i, s.clicked(p.x, p.y));
        }
    }

    /**
     * Allows one pixel of difference in x and in y.
     */
    private static void assertNear(Point expected, Point actual) {
        assertEquals(expected.x, actual.x, 1);
        assertEquals(expected.y, actual.y, 1);
    }
}
