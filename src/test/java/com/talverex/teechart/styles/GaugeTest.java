/*
 * Robolectric tests that draw linear gauges and measure them by colour alone. The green range, the
 * red range and the pointer, recoloured blue, are each found by scanning every pixel, and their
 * spans are turned into scale units. A horizontal gauge is measured along x and a vertical one
 * along y, so the same helper serves both.
 */
package com.talverex.teechart.styles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.talverex.teechart.Drawn;
import com.talverex.teechart.TChart;
import com.talverex.teechart.drawing.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GaugeTest {
    private final TChart chart = new TChart(RuntimeEnvironment.getApplication());

    /** The least and greatest x (or y) of the pixels of the color. */
    private static int[] span(Bitmap b, Color color, boolean x) {
        // A colour that never appears leaves {Integer.MAX_VALUE, -1}. Only exact matches count, so
        // blended edge pixels fall outside the span.
        int lo = Integer.MAX_VALUE, hi = -1;
        for (int i = 0; i < b.getWidth(); i++)
            for (int j = 0; j < b.getHeight(); j++)
                if (b.getPixel(i, j) == color.getRGB()) {
                    lo = Math.min(lo, x ? i : j);
                    hi = Math.max(hi, x ? i : j);
                }
        return new int[] {lo, hi};
    }

    /**
     * Draws the gauge at the value with its pointer blue, and returns the spans of the green range
     * (0 to 40), the red range (80 to 100) and the pointer along the scale.
     */
    private int[][] drawn(Class<? extends LinearGauge> type, double value, String name) throws Exception {
        // The value is set before drawing. The max value indicator is made blue so its pixels can
        // be told apart from the green and red ranges.
        LinearGauge gauge = (LinearGauge) Series.createNewSeries(chart.getChart(), type, null);
        gauge.setValue(value);
        gauge.getMaxValueIndicator().setColor(Color.BLUE);
        Bitmap b = Drawn.draw(chart);
        Drawn.save(b, name);
        boolean x = gauge.getHorizontal();
        return new int[][] {span(b, Color.GREEN, x), span(b, Color.RED, x), span(b, Color.BLUE, x)};
    }

    @Test
    public void aLinearGaugeDrawsItsRangesAlongItsScaleAndItsPointerAtTheValue() throws Exception {
        int[][] s = drawn(LinearGauge.class, 70, "linear-gauge");
        int[] green = s[0], red = s[1], pointer = s[2];
        // Green starts at 0 and red ends at 100, so their distance over 100 is pixels per unit. At
        // 4 pixels a unit, for example, a green span of 160 pixels reads as 40.
        double perUnit = (red[1] - green[0]) / 100.0;

        assertTrue(perUnit > 3);
        assertEquals(40, (green[1] - green[0]) / perUnit, 1);
        assertEquals(80, (red[0] - green[0]) / perUnit, 1);
        assertEquals(70, ((pointer[0] + pointer[1]) / 2.0 - green[0]) / perUnit, 1);
    }

    @Test
    public void aVerticalLinearGaugeRunsItsScaleUpFromTheBottom() throws Exception {
        int[][] s = drawn(VerticalLinearGauge.class, 30, "vertical-linear-gauge");
        int[] green = s[0], red = s[1], pointer = s[2];
        // y grows downward, so 0 is at green's largest y and 100 at red's smallest, and units are
        // counted up from green[1].
        double perUnit = (green[1] - red[0]) / 100.0;

        assertTrue(perUnit > 2);
        assertEquals(40, (green[1] - green[0]) / perUnit, 1);
        assertEquals(80, (green[1] - red[1]) / perUnit, 1);
        assertEquals(30, (green[1] - (pointer[0] + pointer[1]) / 2.0) / perUnit, 1);
    }

    @Test
    public void aLinearGaugeWithItsAxisHiddenStillDrawsItsRanges() throws Exception {
        chart.getAxes().getBottom().setVisible(false);
        int[][] s = drawn(LinearGauge.class, 70, "linear-gauge-no-axis");
        // Red starts at 80 and green is 40 wide, so their ratio is 2 whatever the pixels per unit;
        // the check needs no axis.
        assertEquals(2, (s[1][0] - s[0][0]) / (double) (s[0][1] - s[0][0]), 0.1);
    }
}
