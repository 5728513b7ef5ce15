/*
 * Paints charts through a Graphics3DPDF surface that writes PDF page operators into a PDFData
 * stream, then searches that text for the operators and coordinates the chart should produce. All
 * tests share one chart, data object and surface. paint saves the stream under target/pdf and
 * returns it decoded as ISO-8859-1, which maps each byte to one char. Expected coordinates are
 * built with the surface's own pointToStr and calc3DPos, so they match its number format and
 * projection.
 */
package com.talverex.teechart.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TChart;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.axis.AxisLabels;
import com.talverex.teechart.exports.PDFData;
import com.talverex.teechart.styles.Bar;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.Series;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PDFTest {
    private final TChart chart = new TChart(RuntimeEnvironment.getApplication());
    private final PDFData data = new PDFData();
    private final Graphics3DPDF pdf = new Graphics3DPDF(data, chart.getChart());

    /** Paints the chart through the PDF surface and writes its page content to target/pdf/NAME.txt. */
    private String paint(String name) throws IOException {
        chart.getChart().paint(pdf, new Rectangle(0, 0, 600, 450));
        File file = new File("target/pdf/" + name + ".txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            data.getStream().writeTo(out);
        }
        return new String(data.getStream().toByteArray(), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void thePageContentOfAPaintedChartHoldsTheAxisLabelsAndTheSeriesPath() throws Exception {
        // Turned off so expected points can be taken straight from calcXPos and calcYPos without a
        // 3D projection.
        chart.getAspect().setView3D(false);
        chart.getHeader().setText("Radon");
        Line line = (Line) Series.createNewSeries(chart.getChart(), Line.class, null);
        double[] ys = { 4, 6, 5, 9, 8, 12, 10, 7, 11, 13 };
        for (int i = 0; i < ys.length; i++) line.add(i, ys[i]);

        String page = paint("line");
        Axis left = chart.getAxes().getLeft();
        assertEquals(4, left.getMinimum(), 0);
        assertEquals(13, left.getMaximum(), 0);
        // The left axis spans the data's 4 to 13, so its labels step by two from 4 and the maximum
        // 13 appears as well.
        for (String label : new String[] { "4", "6", "8", "10", "12", "13" })
            assertTrue(label, page.contains("(" + label + ") Tj"));
        for (int i = 0; i < ys.length; i++)
            assertTrue(page.contains("(" + i + ") Tj"));
        // Each segment is written as a move to the previous point, a line to this one and a
        // stroke, which are the PDF operators m, l and S.
        for (int i = 1; i < ys.length; i++)
            assertTrue(page.contains(pdf.pointToStr(line.calcXPos(i - 1), line.calcYPos(i - 1)) + " m "
                    + pdf.pointToStr(line.calcXPos(i), line.calcYPos(i)) + " l S"));

        // The back wall and the panel, flipped to the page's upward y.
        Rectangle r = chart.getChart().getChartRect();
        assertTrue(page.contains(r.x + ".00 " + (450 - r.getBottom()) + ".00 " + r.width + ".00 " + r.height + ".00 re"));
        assertTrue(page.contains("0.00 0.00 600.00 450.00 re"));
        assertTrue(page.contains("(Radon) Tj"));
    }

    @Test
    public void aCubeWritesItsFacesAsFilledPathsAndTextMeasuresAlongItsLength() throws Exception {
        Bar bar = (Bar) Series.createNewSeries(chart.getChart(), Bar.class, null);
        // Values alternate 3 and 5, and the left axis is fixed at 0 to 6 so bar sizes don't depend
        // on automatic scaling.
        for (int i = 0; i < 4; i++) bar.add(i, 3 + i % 2 * 2);
        chart.getAxes().getLeft().setMinMax(0, 6);

        String page = paint("bar3d");
        Rectangle b = bar.getBarBounds();
        int z = bar.getStartZ();
        Point[] front = { pdf.calc3DPos(b.x, b.y, z), pdf.calc3DPos(b.getRight(), b.y, z),
                pdf.calc3DPos(b.getRight(), b.getBottom(), z), pdf.calc3DPos(b.x, b.getBottom(), z) };
        String face = pdf.pointToStr(front[0].x, front[0].y) + " m\n";
        for (int k = 1; k < 4; k++) face += pdf.pointToStr(front[k].x, front[k].y) + " l\n";
        // The front face is written as the fill colour 1,0,0, a move, and three lines through the
        // projected corners, then h to close the path and B to fill and stroke it.
        assertTrue(page.contains("1.00 0.00 0.00 rg " + face + "h  B"));

        // A longer text is wider at the same height.
        assertTrue(pdf.textWidth("Radon week") > 2 * pdf.textWidth("Rad"));
        assertEquals(pdf.textHeight("Rad"), pdf.textHeight("Radon week"));
    }

    @Test
    public void arcsTurnFromTheirStartAroundTheirCentreAndImagesArePlaced() throws Exception {
        paint("empty");
        // This arc's box runs from 100 to 200 in both x and y, giving centre (150,150) and radius
        // 50. It starts at chart point (200,150), page y 450 - 150 = 300, and passes the bottom
        // (150,200), page y 250, on its way to (100,150).
        pdf.arc(100, 100, 200, 200, 0, 180);
        pdf.arc(100, 100, 300, 200, 0, 90);
        pdf.draw(new Rectangle(10, 20, 40, 30), new Image(4, 4, null));
        String page = new String(data.getStream().toByteArray(), StandardCharsets.ISO_8859_1);
        // Clockwise on the chart from its right end, through the bottom to the left end.
        assertTrue(page.contains("200.000 300.000 m\n"));
        assertTrue(page.contains(" 150.000 250.000 c\n"));
        assertTrue(page.contains(" 100.000 300.000 c\n"));
        // An ellipse is squeezed about its centre, at 450 - 150 on the page.
        assertTrue(page.contains("1 0 0 0.500 0 150.000 cm"));
        // The image's 40 by 30 box is placed by its lower-left corner, at x 10 and page y 450 - 20
        // - 30 = 400.
        assertTrue(page.contains("q 40.000 0 0 30.000 10.000 400.000 cm  Do Q"));
    }

    @Test
    public void anExponentLabelKeepsItsWholeMantissa() throws Exception {
        Line line = (Line) Series.createNewSeries(chart.getChart(), Line.class, null);
        line.add(0, 1, "1.5E3");
        line.add(1, 2, "2.5E4");
        Field exponent = AxisLabels.class.getDeclaredField("bExponent");
        exponent.setAccessible(true);
        // The flag is private, so it is set on the bottom axis labels through reflection.
        exponent.setBoolean(chart.getAxes().getBottom().getLabels(), true);

        String page = paint("exponent");
        // Each label is written as two texts, mantissa and exponent: 1.5E3 gives 1.5 and 3.
        assertTrue(page.contains("(1.5) Tj") && page.contains("(3) Tj"));
        assertTrue(page.contains("(2.5) Tj") && page.contains("(4) Tj"));
    }
}
