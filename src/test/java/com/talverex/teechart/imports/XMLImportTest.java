/*
 * Loads series into a chart from XML text through the chart's XMLImport, either as bytes via open
 * or as a parsed DOM document via Load. Each series element becomes a series of the class named by
 * its type attribute, with its title attribute and one point per point element under points. The
 * tests check that a load replaces series already on the chart, which class a missing or unknown
 * type gives, and that malformed input or a document without series elements raises IOException.
 */
package com.talverex.teechart.imports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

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
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class XMLImportTest {
    private final TChart chart = new TChart(RuntimeEnvironment.getApplication());
    private final Chart c = chart.getChart();
    private final XMLImport xml = new Imports(c).getXML();

    private static ByteArrayInputStream bytes(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    private void open(String text) throws Exception {
        xml.open(bytes(text));
    }

    private static double[] ys(Series s) {
        return Arrays.copyOf(s.getYValues().getValues(), s.getCount());
    }

    @Test
    public void eachSeriesNodeBecomesASeriesOfItsTypeTitleAndPoints() throws Exception {
        // A series added first, which the import replaces, so only the two from the XML remain.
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
        // The X attributes become the x values; only the first three entries of the backing array
        // are compared.
        assertArrayEquals(new double[] {1, 2, 3}, Arrays.copyOf(bar.getXValues().getValues(), 3), 0);
        assertEquals(Line.class, line.getClass());
        assertEquals("Temp", line.getTitle());
        assertArrayEquals(new double[] {20, 21}, ys(line), 0);
        // Drawn, so the bar's second point sits at the pixel the vertical axis gives for 3.5.
        assertEquals(bar.getVertAxis().calcYPosValue(3.5), bar.calcYPos(1));
    }

    @Test
    public void noSeriesNodeLeavesNoSeriesAndAnUnknownTypeComesInAsABar() throws Exception {
        Series.createNewSeries(c, Line.class, null).add(1, 1);
        // With no series element the load fails, and the earlier line is gone as well.
        refused("<chart><points/></chart>");
        assertEquals(0, c.getSeriesCount());

        // An unrecognised type yields a Bar, and a point with only a Y attribute still adds that
        // value.
        open("<chart><series title=\"Q\" type=\"Gauge3D\"><points><point Y=\"4\"/></points></series></chart>");
        assertEquals(1, c.getSeriesCount());
        assertEquals(Bar.class, c.getSeries(0).getClass());
        assertEquals("Q", c.getSeries(0).getTitle());
        assertArrayEquals(new double[] {4}, ys(c.getSeries(0)), 0);
    }

    private void refused(String text) throws Exception {
        try {
            open(text);
            fail(text);
        } catch (IOException expected) {
        }
    }

    @Test
    public void aSeriesNodeWithoutTypeOrTitleComesInAndABrokenFileOrMissingSeriesIsRefused() throws Exception {
        open("<chart><series><points><point Y=\"2\"/></points></series>"
                + "<series title=\"T\"><points><point Y=\"5\"/><point Y=\"6\"/></points></series></chart>");
        assertEquals(2, c.getSeriesCount());
        // A series element without a type attribute also yields a Bar.
        assertEquals(Bar.class, c.getSeries(0).getClass());
        assertArrayEquals(new double[] {2}, ys(c.getSeries(0)), 0);
        assertArrayEquals(new double[] {5, 6}, ys(c.getSeries(1)), 0);

        // Unclosed XML is refused with IOException too.
        refused("<chart><series title=\"T\"><points>");
        // Once series elements are looked up under the name X, a document whose elements are named
        // series has none and is refused.
        xml.setSeriesNode("X");
        refused("<chart><series title=\"T\"/></chart>");
    }

    @Test
    public void pointsAreFoundByTheirSeriesNodeWhateverStringItsTitleReadsAs() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                bytes("<chart><series title=\"T\" type=\"Line\"><points><point Y=\"7\"/></points></series></chart>"));
        // A title of two text nodes is joined into a new string at each read.
        ((Element) doc.getElementsByTagName("series").item(0)).getAttributeNode("title").appendChild(doc.createTextNode("2"));
        // Load takes the parsed document directly, without open's byte parsing.
        xml.Load(doc);
        assertEquals("T2", c.getSeries(0).getTitle());
        assertArrayEquals(new double[] {7}, ys(c.getSeries(0)), 0);
    }
}
