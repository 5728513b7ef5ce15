/*
 * Round-trips charts through the imports template. A Chart is written to a temporary file with
 * Java object serialization, read back by the template's fromFile, and set on a fresh TChart; then
 * series, axes, colours, text and drawing are compared with the original. Other tests load series
 * from an XML file through fromXML, which fills the importing chart itself. Input that holds no
 * chart, or names no existing file, must fail with the exception type each test expects.
 */
package com.talverex.teechart.imports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.talverex.teechart.Chart;
import com.talverex.teechart.Drawn;
import com.talverex.teechart.TChart;
import com.talverex.teechart.styles.Bar;
import com.talverex.teechart.styles.HorizontalAxis;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.PaletteStyle;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.Surface;
import com.talverex.teechart.styles.VerticalAxis;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateTest {
    /**
     * Gives each test its own folder for written files, removed when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static TChart newChart() {
        return new TChart(RuntimeEnvironment.getApplication());
    }

    private static Line line(TChart chart, double... ys) throws Exception {
        Line line = (Line) Series.createNewSeries(chart.getChart(), Line.class, null);
        for (int i = 0; i < ys.length; i++) line.add(i, ys[i]);
        return line;
    }

    /** Writes the chart to a file, reads it back through the template and shows it on a new TChart. */
    private TChart readBack(TChart chart) throws Exception {
        File file = folder.newFile();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(chart.getChart());
        }
        TChart other = newChart();
        // The template comes from the new chart's Imports, and the chart it returns replaces that
        // TChart's own chart.
        other.setChart(new Imports(other.getChart()).getTemplate().fromFile(file));
        return other;
    }

    @Test
    public void aChartWrittenAndReadBackKeepsItsSeriesValuesAndHeaderAndDraws() throws Exception {
        TChart chart = newChart();
        Line line = line(chart, 3, 5, 4, 7, 6);
        chart.getHeader().setText("Radon week");
        // Drawn before writing so the bitmap can be compared pixel for pixel with the read-back
        // chart's.
        Bitmap before = Drawn.draw(chart);

        TChart other = readBack(chart);
        assertEquals("Radon week", other.getHeader().getText());
        assertEquals(1, other.getSeries().size());
        Line read = (Line) other.getSeries(0);
        assertEquals(line.getTitle(), read.getTitle());
        assertEquals(5, read.getCount());

        Bitmap after = Drawn.draw(other);
        Drawn.save(after, "template-read-back");
        for (int i = 0; i < 5; i++) {
            assertEquals(line.getYValues().value[i], read.getYValues().value[i], 0);
            // Equal pixel positions show that the read-back axes scale the points as the
            // original's did.
            assertEquals(line.calcXPos(i), read.calcXPos(i));
            assertEquals(line.calcYPos(i), read.calcYPos(i));
        }
        // Bitmap.sameAs compares size, config and every pixel, so any change in layout or colour
        // fails here.
        assertTrue(after.sameAs(before));
    }

    @Test
    public void aSurfaceReadBackKeepsItsColoursAndPaletteStyle() throws Exception {
        TChart chart = newChart();
        Surface s = (Surface) Series.createNewSeries(chart.getChart(), Surface.class, null);
        s.add(1, 2, 1, "", Color.EMPTY);
        s.setStartColor(Color.RED);
        s.setPaletteStyle(PaletteStyle.GRAYSCALE);

        Surface read = (Surface) readBack(chart).getSeries(0);
        // Colours are compared by RGB value, since the read-back one is a newly deserialized
        // object; the palette style must come back as the same instance.
        assertEquals(Color.RED.getRGB(), read.getStartColor().getRGB());
        assertSame(PaletteStyle.GRAYSCALE, read.getPaletteStyle());
    }

    @Test
    public void anXmlFileGivesTheTChartAChartWithTheSeriesItNames() throws Exception {
        File xml = folder.newFile("radon.xml");
        Files.write(xml.toPath(), ("<chart><series title=\"Bq\" type=\"Bar\" color=\"#0000FF\"><points>"
                + "<point X=\"1\" Y=\"40\"/><point X=\"2\" Y=\"75\"/><point X=\"3\" Y=\"55\"/></points></series>"
                + "<series title=\"pCi\" type=\"Line\"><points><point X=\"1\" Y=\"20\"/><point X=\"3\" Y=\"60\"/>"
                + "</points></series></chart>").getBytes(StandardCharsets.UTF_8));
        TChart chart = newChart();

        Chart result = new Imports(chart.getChart()).getTemplate().fromXML(xml.getPath());
        // fromXML loads into the chart its Imports was made for, and returns that same chart.
        assertSame(result, chart.getChart());
        assertEquals(2, result.getSeriesCount());
        Bar bar = (Bar) result.getSeries(0);
        Line line = (Line) result.getSeries(1);
        assertEquals("Bq", bar.getTitle());
        assertEquals("pCi", line.getTitle());
        assertEquals(3, bar.getCount());
        assertEquals(75, bar.getYValues().value[1], 0);
        // The line's second point has x 3, not 2, so the X attribute sets x rather than the
        // point's position in the list.
        assertEquals(3, line.getXValues().value[1], 0);
        assertEquals(60, line.getYValues().value[1], 0);

        // Drawn flat, so the pixel just below the second bar's top, at value 75, shows the bar's
        // fill, #0000FF from the XML.
        result.getAspect().setView3D(false);
        Bitmap b = Drawn.draw(chart);
        Drawn.save(b, "template-xml");
        assertEquals(android.graphics.Color.BLUE, b.getPixel(bar.calcXPos(1), bar.calcYPos(1) + 3));
    }

    @Test
    public void seriesReadBackKeepTheirAxesAndValueListsAndFootersStayBelow() throws Exception {
        TChart chart = newChart();
        Line line = line(chart, 1, 2, 3);
        line.setVerticalAxis(VerticalAxis.RIGHT);
        line.setHorizontalAxis(HorizontalAxis.TOP);
        chart.getFooter().setText("FRD800");

        TChart other = readBack(chart);
        Series read = other.getSeries(0);
        assertSame(other.getAxes().getRight(), read.getVertAxis());
        assertSame(other.getAxes().getTop(), read.getHorizAxis());

        Drawn.draw(other);
        assertTrue(other.getFooter().getTop() > other.getChart().getChartRect().getBottom());

        // The read-back series can still be cleared, and the chart still takes new series.
        read.clear();
        assertEquals(0, read.getCount());
        line(other, 4, 5);
        assertEquals(2, other.getSeries().size());
    }

    @Test
    public void aStreamOrFileWithoutAChartIsRefused() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject("Radon week");
        }
        Imports.Template template = new Imports(newChart().getChart()).getTemplate();
        try {
            // The stream holds a serialized String, and the template fails with ClassCastException
            // when it is taken as a chart.
            template.fromStream(new ByteArrayInputStream(bytes.toByteArray()));
            throw new AssertionError("a string read as a chart");
        } catch (ClassCastException expected) {
        }
        try {
            // The path is in the temporary folder but was never created, so the read fails with
            // FileNotFoundException.
            template.fromXML(new File(folder.getRoot(), "none.xml").getPath());
            throw new AssertionError("a missing file read");
        } catch (FileNotFoundException expected) {
        }
    }
}
