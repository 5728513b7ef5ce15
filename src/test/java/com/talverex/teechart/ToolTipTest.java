/*
 * Draws a one-bar chart so its marks exist, then shows a ToolTip built on that chart twice with
 * different text, reading each result back through Robolectric's toast shadow.
 */
package com.talverex.teechart;

import static org.junit.Assert.assertEquals;

import com.talverex.teechart.styles.Bar;
import com.talverex.teechart.styles.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolTipTest {
    @Test
    public void showShowsAToastWithTheTextAndAgainWithTheNextText() throws Exception {
        TChart chart = new TChart(RuntimeEnvironment.getApplication());
        Bar bar = (Bar) Series.createNewSeries(chart.getChart(), Bar.class, null);
        bar.add(2.0);
        Drawn.draw(chart);
        ToolTip tip = new ToolTip(chart.getChart());
        tip.prepareMarks(bar.getMarks());
        tip.setText("2.0 pCi");
        tip.show();

        assertEquals("2.0 pCi", ShadowToast.getTextOfLatestToast());
        tip.setText("3.5 pCi");
        tip.show();
        assertEquals("3.5 pCi", ShadowToast.getTextOfLatestToast());
        // A count of two shows that the second show raised a toast of its own rather than changing
        // the first.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
