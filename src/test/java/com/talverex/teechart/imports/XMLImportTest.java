package com.talverex.teechart.imports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talverex.teechart.Chart;
import com.talverex.teechart.Drawn;
import com.talverex.teechart.TChart;
import com.talverex.teechart.styles.Bar;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XMLImportTest {
    private final TChart chart = new TChart(RuntimeEnvironment.getApplication());
    private final Chart c = chart.getChart();

    private void open(String xml) throws Exception {
        new Imports(c).getXML().open(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static double[] ys(Series s) {
        return Arrays.copyOf(s.getYValues().getValues(), s.getCount());
    }

    @Test
    public void eachSeriesNodeBecomesASeriesOfItsTypeTitleAndPoints() throws Exception {
        Series.createNewSeries(c, Line.class, null).add(1, 1);
        open("<chart><series title=\"Radon\" type=\"Bar\"><points><point X=\"1\" Y=\"2.5\"/>"
                + "<point X=\"2\" Y=\"3.5\"/><point X=\"3\" Y=\"1.5\"/></points></series>"
                + "<series title=\"Temp\" type=\"Line\"><points><point X=\"1\" Y=\"20\"/>"
                + "<point X=\"2\" Y=\"21\"/></points></series></chart>");
        Drawn.save(Drawn.draw(chart), "xml-import");

        assertEquals(2, c.getSeriesCount());
        Series bar = c.getSeries(0), line = c.getSeries(1);
        assertEquals(Bar.class, bar.getClass());
        assertEquals("Radon", bar.getTitle());
        assertArrayEquals(new double[] {2.5, 3.5, 1.5}, ys(bar), 0);
        assertArrayEquals(new double[] {1, 2, 3}, Arrays.copyOf(bar.getXValues().getValues(), 3), 0);
        assertEquals(Line.class, line.getClass());
        assertEquals("Temp", line.getTitle());
        assertArrayEquals(new double[] {20, 21}, ys(line), 0);
        assertEquals(bar.getVertAxis().calcYPosValue(3.5), bar.calcYPos(1));
    }

    @Test
    public void noSeriesNodeLeavesNoSeriesAndAnUnknownTypeComesInAsABar() throws Exception {
        Series.createNewSeries(c, Line.class, null).add(1, 1);
        open("<chart><points/></chart>");
        assertEquals(0, c.getSeriesCount());

        open("<chart><series title=\"Q\" type=\"Gauge3D\"><points><point Y=\"4\"/></points></series></chart>");
        assertEquals(1, c.getSeriesCount());
        assertEquals(Bar.class, c.getSeries(0).getClass());
        assertEquals("Q", c.getSeries(0).getTitle());
        assertArrayEquals(new double[] {4}, ys(c.getSeries(0)), 0);
    }
}
