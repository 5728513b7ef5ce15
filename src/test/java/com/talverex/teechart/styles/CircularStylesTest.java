/*
 * Robolectric tests that build series on one TChart, draw it to a bitmap through Drawn and check
 * both the pixels and the computed screen positions of pie, Smith, clock and radar series, and how
 * the Rotate tool turns the view. Helpers add labelled values, draw the chart flat and save the
 * image, read the pixel at a polar position around a series' circle centre, look for a dark pixel
 * in a 3 by 3 block, and send a press, one move and a release. JUnit makes a new instance for each
 * test, so each test starts from its own empty chart.
 */
package com.talverex.teechart.styles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.talverex.teechart.Aspect;
import com.talverex.teechart.DateTime;
import com.talverex.teechart.Drawn;
import com.talverex.teechart.TChart;
import com.talverex.teechart.tools.Rotate;
import com.talverex.teechart.tools.RotateStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircularStylesTest {
    /**
     * Every helper adds to or draws this chart, so series added earlier in a test stay on it and
     * can cover or shift later ones.
     */
    private final TChart chart = new TChart(RuntimeEnvironment.getApplication());

    @SuppressWarnings("unchecked")
    private <T extends Series> T series(Class<T> type, double... ys) throws Exception {
        // Value t is labelled "V" plus t, giving V0, V1 and so on. With no ys the series stays
        // empty for tests that add points themselves.
        T s = (T) Series.createNewSeries(chart.getChart(), type, null);
        for (int t = 0; t < ys.length; t++) s.add(ys[t], "V" + t);
        return s;
    }

    private Bitmap draw2D(String name) throws Exception {
        // 3D is turned off before drawing so the circle geometry the tests check is flat; the
        // bitmap is saved under the name and also returned.
        chart.getAspect().setView3D(false);
        Bitmap b = Drawn.draw(chart);
        Drawn.save(b, name);
        return b;
    }

    /** The pixel at angle degrees (screen, counter-clockwise from 3 o'clock) and part of the radius. */
    private static int at(Bitmap b, Circular c, double angle, double part) {
        // Screen y grows downward, so the sine term is subtracted: angle 90 at part 1 lands on
        // centre y minus the y radius, the top of the circle. Each axis uses its own radius, so an
        // ellipse is followed too.
        double a = Math.toRadians(angle);
        return b.getPixel(c.getCircleXCenter() + (int) Math.round(part * c.getXRadius() * Math.cos(a)),
                c.getCircleYCenter() - (int) Math.round(part * c.getYRadius() * Math.sin(a)));
    }

    /**
     * Red below 160 counts as dark. The neighbours are read without bounds checks, so x and y must
     * lie at least one pixel in from the bitmap's edges.
     */
    private static boolean darkNear(Bitmap b, int x, int y) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if (android.graphics.Color.red(b.getPixel(x + dx, y + dy)) < 160) return true;
        return false;
    }

    /** One move straight to the end: the tool turns by each move's rounded share. */
    private void drag(int x0, int y0, int x1, int y1) {
        Drawn.touch(chart, MotionEvent.ACTION_DOWN, x0, y0);
        Drawn.touch(chart, MotionEvent.ACTION_MOVE, x1, y1);
        Drawn.touch(chart, MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void aPieDrawsASliceForEachValueWithItsMark() throws Exception {
        Pie pie = series(Pie.class, 10, 20, 30, 60);
        Bitmap b = draw2D("pie");

        // 30, 60, 90 and 180 degrees, counter-clockwise from 3 o'clock.
        double[] middles = { 15, 60, 135, 270 };
        // Each middle is the running total plus half the slice: 0 + 15, 30 + 30, 90 + 45 and 180 +
        // 90. At 0.6 of the radius the sample falls inside the slice, clear of its edges and the
        // centre.
        for (int t = 0; t < 4; t++)
            assertEquals(pie.getValueColor(t).getRGB(), at(b, pie, middles[t], 0.6));
        // For a pie, calcXPos and calcYPos give the rim point in the middle of the slice. Slice 3
        // is centred at 270 degrees, straight down, so its x is the centre x and its y is the
        // centre plus the y radius.
        assertEquals(pie.getCircleXCenter(), pie.calcXPos(3));
        assertEquals(pie.getCircleYCenter() + pie.getYRadius(), pie.calcYPos(3));
        // The mark's top edge lies below that rim point, so the mark sits outside the circle.
        SeriesMarksPosition mark = (SeriesMarksPosition) pie.getMarks().getPositions().get(3);
        assertTrue(mark.leftTop.y > pie.calcYPos(3));
        // One legend item per slice, so the last index is 3.
        assertEquals(4, chart.getLegend().getLastValue() + 1);
        assertTrue(!chart.getChart().isAxisVisible(pie.getVertAxis()));
    }

    @Test
    public void smithDrawsItsCirclesAndPointsAtTheirImpedance() throws Exception {
        // Created empty; each add(x, y) below is placed as a resistance and a reactance.
        Smith smith = series(Smith.class);
        smith.add(1, 0);
        smith.add(1, 1);
        smith.add(0.2, -0.5);
        Bitmap b = draw2D("smith");

        int cx = smith.getCircleXCenter(), cy = smith.getCircleYCenter(), r = smith.getXRadius();
        assertEquals(cx, smith.calcXPos(0));
        assertEquals(cy, smith.calcYPos(0));
        // An impedance z maps to the reflection (z - 1) / (z + 1). So 1 gives 0, the centre, and 1
        // + 1j gives 1j / (2 + 1j) = 0.2 + 0.4j: 0.2 of the x radius right and 0.4 of the y radius
        // up, within a pixel for rounding.
        assertEquals(cx + Math.round(0.2f * r), smith.calcXPos(1), 1);
        assertEquals(cy - Math.round(0.4f * smith.getYRadius()), smith.calcYPos(1), 1);
        for (int t = 0; t < 3; t++)
            assertEquals(smith.getValueColor(t).getRGB(), b.getPixel(smith.calcXPos(t), smith.calcYPos(t)));
        // The chart circle, and the top of the resistance 1 circle.
        assertTrue(darkNear(b, cx - r, cy));
        // The resistance 1 circle is centred at 0.5 of the radius with radius 0.5, so its top is
        // half a radius right and half up. A 5 by 5 search with the laxer red bound 220 catches a
        // thin grid line drawn in a lighter colour.
        boolean grid = false;
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++)
                grid |= android.graphics.Color.red(b.getPixel(cx + r / 2 + dx, cy - smith.getYRadius() / 2 + dy)) < 220;
        assertTrue(grid);
    }

    @Test
    public void aClockDrawsItsFaceHourLabelsAndHands() throws Exception {
        Clock clock = series(Clock.class);
        Bitmap b = draw2D("clock");
        DateTime now = DateTime.getNow();

        // The face is filled in the back wall colour: at 0.95 of the radius, all eight points 45
        // degrees apart must show exactly that colour.
        int face = chart.getWalls().getBack().getColor().getRGB();
        for (int angle = 0; angle < 360; angle += 45)
            assertEquals(face, at(b, clock, angle, 0.95));
        // The twelve o'clock label is searched for along a row half a font height plus four pixels
        // above the top of the circle, across twice the font height.
        int h = clock.getChart().getGraphics3D().getFontHeight();
        boolean label = false;
        for (int x = -h; x <= h; x++)
            label |= darkNear(b, clock.getCircleXCenter() + x, clock.getCircleYCenter() - clock.getYRadius() - h / 2 - 4);
        assertTrue(label);
        // The hour hand, 90 degrees less a half degree a minute past twelve.
        double hour = 90 - (now.getHour() * 60 + now.getMinute()) * 0.5;
        // At 3:30, for example, the angle is 90 - 210 * 0.5 = -15 degrees, just below 3 o'clock. A
        // 24-hour value such as 15:30 gives -375, the same direction, since cos and sin repeat
        // every 360.
        double a = Math.toRadians(hour);
        // The point a third of the radius out along that angle must lie on the hour hand.
        int r = clock.getXRadius() / 3;
        assertTrue(darkNear(b, clock.getCircleXCenter() + (int) Math.round(r * Math.cos(a)),
                clock.getCircleYCenter() - (int) Math.round(r * Math.sin(a))));
    }

    @Test
    public void aRadarPlacesItsPointsOnSpokesAndJoinsThem() throws Exception {
        // Five values share 360 degrees, 72 each, starting from the top at 90 and going
        // counter-clockwise. With the axis set to 0 to 50, value v reaches v / 50 of the radius,
        // so value (t + 1) * 10 sits at (t + 1) / 5.
        Radar radar = series(Radar.class, 10, 20, 30, 40, 50);
        radar.getVertAxis().setMinMax(0, 50);
        Bitmap b = draw2D("radar");

        for (int t = 0; t < 5; t++) {
            // For t = 1, value 20 sits at 0.4 of the radius at 162 degrees, up and to the left of
            // the centre.
            double a = Math.toRadians(90 + 72 * t);
            assertEquals(radar.getCircleXCenter() + Math.round((t + 1) / 5.0 * radar.getXRadius() * Math.cos(a)), radar.calcXPos(t), 1);
            assertEquals(radar.getCircleYCenter() - Math.round((t + 1) / 5.0 * radar.getYRadius() * Math.sin(a)), radar.calcYPos(t), 1);
            assertEquals(radar.getValueColor(t).getRGB(), b.getPixel(radar.calcXPos(t), radar.calcYPos(t)));
        }
        // The join from the last point back to the first.
        int red = 0;
        // Five samples at 30 to 70 percent of the way from point 4 to point 0. Each checks its
        // pixel and the ones just above and below, counts green below 100 as the line, and every
        // sample must find it.
        for (int k = 3; k <= 7; k++) {
            // Integer arithmetic truncates, but each sample stays within a pixel of the straight
            // join.
            int x = radar.calcXPos(4) + (radar.calcXPos(0) - radar.calcXPos(4)) * k / 10;
            int y = radar.calcYPos(4) + (radar.calcYPos(0) - radar.calcYPos(4)) * k / 10;
            for (int dy = -1; dy <= 1; dy++)
                if (android.graphics.Color.green(b.getPixel(x, y + dy)) < 100) { red++; break; }
        }
        assertEquals(5, red);
        // The first label, R0's "V0", above the top spoke.
        boolean label = false;
        // Somewhere in a 21 pixel row, ten pixels above the rim, a dark pixel must show.
        for (int x = -10; x <= 10; x++)
            label |= darkNear(b, radar.getCircleXCenter() + x, radar.getCircleYCenter() - radar.getYRadius() - 10);
        assertTrue(label);
    }

    @Test
    public void aDragTurnsTheViewOrSpinsTheFirstPie() throws Exception {
        // A line series gives the view something to turn. Once the Rotate is made on the chart,
        // touches on it change the chart's aspect.
        series(Line.class, 3, 5, 2);
        Rotate rotate = new Rotate(chart.getChart());
        Aspect a = chart.getChart().getAspect();
        Drawn.save(Drawn.draw(chart), "rotate-before");
        // The drag goes 100 pixels left and 100 up.
        drag(300, 200, 200, 100);
        Drawn.save(Drawn.draw(chart), "rotate-after");
        // 90 degrees a chart width across, 90 a chart height up.
        assertEquals(345 - 15, a.getRotation());
        assertEquals(345 + 20, a.getElevation());
        assertTrue(!a.getOrthogonal());

        // With ELEVATION only the elevation changes: rotation stays at 330, while 45 pixels down
        // takes 9 from 365.
        rotate.setStyle(RotateStyle.ELEVATION);
        drag(300, 200, 400, 245);
        assertEquals(330, a.getRotation());
        assertEquals(365 - 9, a.getElevation());

        // The line is set inactive, so the pie is the only active series. The ALL style then turns
        // the pie by 18 degrees for 120 pixels to the right, while the aspect rotation goes from
        // 330 to 360.
        chart.getChart().getSeries(0).setActive(false);
        Pie pie = series(Pie.class, 10, 20, 30);
        rotate.setStyle(RotateStyle.ALL);
        drag(300, 200, 420, 200);
        assertEquals(18, pie.getRotationAngle());
        assertEquals(360, a.getRotation());
        Drawn.save(Drawn.draw(chart), "rotate-pie");

        // A press and release with the outline pen shown, and no move, leaves the chart repainting.
        rotate.getPen().setVisible(true);
        Drawn.touch(chart, MotionEvent.ACTION_DOWN, 300, 200);
        Drawn.touch(chart, MotionEvent.ACTION_UP, 300, 200);
        assertTrue(chart.getChart().getAutoRepaint());
    }

    @Test
    public void anglesComeFromTheValuesAndTheRotation() throws Exception {
        // Values 1, 1 and 2 give slices of 90, 90 and 180 degrees. With the rotation at 90, slice
        // 0 runs from 90 to 180 and its middle is 135, the 45 + 90 below.
        Pie pie = series(Pie.class, 1, 1, 2);
        pie.setRotationAngle(90);
        draw2D("pie-rotated");
        double a = Math.toRadians(45 + 90);
        assertEquals(pie.getCircleXCenter() + Math.round(pie.getXRadius() * Math.cos(a)), pie.calcXPos(0), 1);
        assertEquals(pie.getCircleYCenter() - Math.round(pie.getYRadius() * Math.sin(a)), pie.calcYPos(0), 1);
        // pointToAngle takes the rotation back off: slice 2 is centred at 270 degrees.
        assertEquals(Math.toRadians(270), pie.pointToAngle(pie.calcXPos(2), pie.calcYPos(2)), 0.02);
        // The rotation wraps like Java's remainder by 360, keeping the sign: 90 + 300 = 390 gives
        // 30, and 30 - 400 = -370 gives -10.
        pie.rotate(300);
        assertEquals(30, pie.getRotationAngle());
        pie.rotate(-400);
        assertEquals(-10, pie.getRotationAngle());

        // doBeforeDrawChart gives the four radar points x values 90 degrees apart, so index 3 has
        // 270.
        Radar radar = series(Radar.class, 1, 2, 3, 4);
        radar.doBeforeDrawChart();
        assertEquals(270, radar.getXValue(3), 0);
    }

    @Test
    public void radiiRunFromTheAxisMinimumAtTheCentreToItsMaximumAtTheRim() throws Exception {
        // With the axis at 10 to 50, value v lies (v - 10) / 40 of the radius out. So 10 sits at
        // the centre; 30 is half way out on spoke 1, 90 degrees on from the top, pointing left;
        // and 50 is on the rim at spoke 2, the bottom.
        Radar radar = series(Radar.class, 10, 30, 50, 20);
        radar.getVertAxis().setMinMax(10, 50);
        draw2D("radar-radii");
        assertEquals(radar.getCircleXCenter(), radar.calcXPos(0));
        assertEquals(radar.getCircleYCenter(), radar.calcYPos(0));
        assertEquals(radar.getCircleXCenter() - radar.getXRadius() / 2, radar.calcXPos(1), 1);
        assertEquals(radar.getCircleYCenter() + radar.getYRadius(), radar.calcYPos(2));
        // pointToRadius turns a screen point back into an axis value, within half a unit. Index 0
        // sits at the centre and is left out.
        for (int t = 1; t < 4; t++)
            assertEquals(radar.getYValues().value[t], radar.pointToRadius(radar.calcXPos(t), radar.calcYPos(t)), 0.5);
    }

    @Test
    public void smithPlacesAnImpedanceByItsReflection() throws Exception {
        Smith smith = series(Smith.class);
        // Each pair is resistance and reactance. The reflection (z - 1) / (z + 1) gives -1 for 0,
        // 0 for 1, 1j for 1j, -1j for -1j, 0.5 for 3 and nearly 1 for 1e9. That is why the
        // expected points run left edge, centre, top, bottom, half way right and right edge.
        double[][] z = { { 0, 0 }, { 1, 0 }, { 0, 1 }, { 0, -1 }, { 3, 0 }, { 1e9, 0 } };
        for (double[] p : z) smith.add(p[0], p[1]);
        draw2D("smith-points");
        int cx = smith.getCircleXCenter(), cy = smith.getCircleYCenter(), rx = smith.getXRadius(), ry = smith.getYRadius();
        int[][] expected = { { cx - rx, cy }, { cx, cy }, { cx, cy - ry }, { cx, cy + ry }, { cx + rx / 2, cy }, { cx + rx, cy } };
        for (int t = 0; t < z.length; t++) {
            assertEquals(expected[t][0], smith.calcXPos(t), 1);
            assertEquals(expected[t][1], smith.calcYPos(t), 1);
        }
    }

    @Test
    public void rotationWrapsAroundAndElevationStaysWithinItsLimits() {
        // The rotation pairs wrap within 0 to 360: 350 + 30 gives 20 and 10 - 30 gives 340. With
        // true, 10 - 30 gives 0 instead, and 360 + 0 stays at 360.
        assertEquals(20, Rotate.rotationChange(false, 350, 30), 0);
        assertEquals(340, Rotate.rotationChange(false, 10, -30), 0);
        assertEquals(0, Rotate.rotationChange(true, 10, -30), 0);
        assertEquals(360, Rotate.rotationChange(true, 360, 0), 0);
        // Elevation stops at 360 for 350 + 30. With false, 280 - 30 stops at 270; with true it
        // reaches 250, and 20 - 30 stops at 0.
        assertEquals(360, Rotate.elevationChange(false, 350, 30), 0);
        assertEquals(270, Rotate.elevationChange(false, 280, -30), 0);
        assertEquals(250, Rotate.elevationChange(true, 280, -30), 0);
        assertEquals(0, Rotate.elevationChange(true, 20, -30), 0);
    }
}
