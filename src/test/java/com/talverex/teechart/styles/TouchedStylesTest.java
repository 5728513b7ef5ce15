/*
 * Exercises a Gantt series, an ErrorPoint3D series and a Calendar series on a chart rendered under
 * Robolectric. Gantt bars are checked by pixel color and by clicked, then moved and resized by a
 * GanttTool that receives synthetic drags and hover events. Calendar cells are pressed with down
 * and up touch events. Each test builds its series on the per-instance chart and draws once before
 * converting values to pixels, because positions such as calcXPos and rectCell come from the drawn
 * layout. The tool's listeners count events into drags and sizes, which start at zero for every
 * test.
 */
package com.talverex.teechart.styles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.talverex.teechart.Cursor;
import com.talverex.teechart.DateTime;
import com.talverex.teechart.Drawn;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TChart;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.ChangeEvent;
import com.talverex.teechart.events.DragListener;
import com.talverex.teechart.events.SizeListener;
import com.talverex.teechart.tools.GanttTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gantt bars dragged with a GanttTool and a Calendar pressed, through the TChart's touch path. */
@RunWith(RobolectricTestRunner.class)
public class TouchedStylesTest {
    /**
     * JUnit makes a new test instance per method, so each test gets an empty chart that the
     * helpers below fill.
     */
    private final TChart chart = new TChart(RuntimeEnvironment.getApplication());
    /**
     * Counters bumped by the GanttTool's dragMoving and resized listeners, asserted after each
     * drag.
     */
    private int drags, sizes;

    /**
     * Builds three bars on rows 0, 1 and 2, spanning 1 to 4, 3 to 7 and 6 to 9.
     */
    private Gantt gantt() throws Exception {
        Gantt g = (Gantt) Series.createNewSeries(chart.getChart(), Gantt.class, null);
        double[][] tasks = { { 1, 4, 0 }, { 3, 7, 1 }, { 6, 9, 2 } };
        for (double[] t : tasks) {
            // Each end is staged in the end list's tempValue ahead of the add call that takes
            // start and row, the order that the later end-value assertions depend on.
            g.getEndValues().tempValue = t[1];
            g.add(t[0], t[2]);
        }
        return g;
    }

    private GanttTool tool(Gantt g) {
        // The tool is bound to the series and added to the chart's tools, so touches sent to the
        // TChart reach it.
        GanttTool tool = new GanttTool(chart.getChart());
        tool.setSeries(g);
        chart.getChart().getTools().add(tool);
        tool.addDragListener(new DragListener() {
            public void dragMoving(ChangeEvent e) { drags++; }
            public void dragFinished(ChangeEvent e) { }
        });
        tool.addSizeListener(new SizeListener() {
            public void resized(ChangeEvent e) { sizes++; }
        });
        return tool;
    }

    private void drag(int x0, int y, int x1) {
        // Keeps y fixed, so a drag only moves along the value axis.
        Drawn.drag(chart, x0, y, x1, y);
    }

    @Test
    public void ganttBarsRunFromStartToEndOnTheirRows() throws Exception {
        Gantt g = gantt();
        // Turned off before drawing, so the pixel checks below compare against flat bars.
        chart.getChart().getAspect().setView3D(false);
        Bitmap b = Drawn.draw(chart);
        Drawn.save(b, "gantt");
        int c = g.getColor().getRGB();
        for (int i = 0; i < 3; i++) {
            int y = g.calcYPos(i), x0 = g.calcXPos(i), x1 = g.calcXPosValue(g.getEndValues().value[i]);
            // 2 px in from each end is the series color and 3 px outside is not, so the bar spans
            // exactly start to end; the end probe sits 5 px below the row line, so the bar is at
            // least that tall.
            assertEquals(c, b.getPixel(x0 + 2, y));
            assertEquals(c, b.getPixel(x1 - 2, y + 5));
            assertNotEquals(c, b.getPixel(x0 - 3, y));
            assertNotEquals(c, b.getPixel(x1 + 3, y));
            assertEquals(i, g.clicked((x0 + x1) / 2, y));
        }
        // Value 8 on row 1 lies past that bar's end at 7, so no point is hit and clicked gives -1.
        assertEquals(-1, g.clicked(g.calcXPosValue(8), g.calcYPosValue(1)));
    }

    @Test
    public void aClickOnAFrontDepthErrorFindsItsPointAndTheBackSideIsEmpty() throws Exception {
        ErrorPoint3D e = (ErrorPoint3D) Series.createNewSeries(chart.getChart(), ErrorPoint3D.class, null);
        // Perspective with a 330 degree rotation, so the front and back faces of the depth error
        // fall on different pixels.
        chart.getAspect().setOrthogonal(false);
        chart.getAspect().setRotation(330);
        e.add(1, 5, 5, 0, 0, 0, 0, 3, 0);
        Drawn.save(Drawn.draw(chart), "error-point-3d");
        // Pixel length of 3 depth units, the same 3 that is passed to add.
        int dz = chart.getAxes().getDepth().calcSizeValue(3);
        for (int side : new int[] { -1, 1 }) {
            Point p = chart.getChart().getGraphics3D().calc3DPoint(e.calcXPos(0), e.calcYPos(0), e.calcZPos(0) + side * dz);
            // Side -1 is the front face and finds point 0; the point just as far behind finds
            // nothing and gives -1.
            assertEquals(side == -1 ? 0 : -1, e.clicked(p.x, p.y));
        }
    }

    @Test
    public void aDragOnAGanttBarMovesItAndADragOnItsEndResizesIt() throws Exception {
        Gantt g = gantt();
        tool(g);
        Drawn.save(Drawn.draw(chart), "gantt-before");
        int y = g.calcYPosValue(1);
        // Pressing the body of row 1's bar at 5 and dragging to 7 shifts it by +2, from 3 to 7 to
        // 5 to 9, with the end kept in step.
        drag(g.calcXPosValue(5), y, g.calcXPosValue(7));
        Drawn.save(Drawn.draw(chart), "gantt-after");
        assertEquals(5, g.getStartValues().value[1], 0.05);
        assertEquals(9, g.getEndValues().value[1], 0.05);
        assertEquals(2, drags);

        y = g.calcYPosValue(2);
        // Pressing 2 px right of row 2's end grabs the end instead of the body, so dragging it to
        // 9.5 changes only the end and the start stays at 6.
        drag(g.calcXPosValue(9) + 2, y, g.calcXPosValue(9.5));
        assertEquals(9.5, g.getEndValues().value[2], 0.05);
        assertEquals(6, g.getStartValues().value[2], 0);
        assertEquals(2, sizes);
    }

    @Test
    public void ganttEndsStopAtTheOtherEndAndTheCursorShowsWhatADragWouldDo() throws Exception {
        Gantt g = gantt();
        tool(g);
        Drawn.draw(chart);
        int y = g.calcYPosValue(0);
        // Dragging row 0's end left past its start stops at 1, which leaves a zero-length bar.
        drag(g.calcXPosValue(4) + 2, y, g.calcXPosValue(0));
        assertEquals(1, g.getEndValues().value[0], 0);
        // Grabbing row 1's start 2 px left of 3 and dragging it to 8.5 stops at the bar's end, 7.
        drag(g.calcXPosValue(3) - 2, g.calcYPosValue(1), g.calcXPosValue(8.5));
        assertEquals(7, g.getStartValues().value[1], 0);
        assertEquals(7, g.getEndValues().value[1], 0);

        // Hovering 3 px past row 2's end shows the resize cursor, while hovering on the body at
        // 7.5 shows the hand that a move would use.
        chart.onHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, g.calcXPosValue(9) + 3,
                g.calcYPosValue(2), 0));
        assertSame(Cursor.SIZEWE, chart.getTeeCursor());
        chart.onHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, g.calcXPosValue(7.5),
                g.calcYPosValue(2), 0));
        assertSame(Cursor.HAND, chart.getTeeCursor());
    }

    private Calendar calendar() throws Exception {
        Calendar c = (Calendar) Series.createNewSeries(chart.getChart(), Calendar.class, null);
        chart.getChart().getAspect().setView3D(false);
        // Fixes the month on show, so the column and row pairs pressed below land on known days.
        c.setDate(new DateTime(2026, 12, 12));
        return c;
    }

    private void press(Calendar c, int column, int row) {
        Rectangle r = c.rectCell(column, row);
        // A press is a down followed by an up at the centre of the cell's rectangle.
        Drawn.touch(chart, MotionEvent.ACTION_DOWN, r.x + r.width / 2, r.y + r.height / 2);
        Drawn.touch(chart, MotionEvent.ACTION_UP, r.x + r.width / 2, r.y + r.height / 2);
    }

    @Test
    public void aPressOnACalendarDaySelectsIt() throws Exception {
        Calendar c = calendar();
        Drawn.save(Drawn.draw(chart), "calendar-before");
        // Column 5, row 6 of the month on show is the day that the assertion below expects to be
        // selected.
        press(c, 5, 6);
        Bitmap b = Drawn.draw(chart);
        Drawn.save(b, "calendar-after");
        assertEquals("2026-12-24", c.getDate().toString("yyyy-MM-dd"));
        Rectangle r = c.rectCell(5, 6);
        // The selected cell is painted blue, checked 3 px inside its top-left corner.
        assertEquals(Color.BLUE.getRGB(), b.getPixel(r.x + 3, r.y + 3));
    }

    /** Whether cell column, row of the calendar shows a trailing day, drawn in green. */
    private static boolean green(Bitmap b, Calendar c, int column, int row) {
        // Scans every pixel of the cell; green exceeding red by more than 80 tells the green
        // trailing font apart from pixels where the two channels are close.
        Rectangle r = c.rectCell(column, row);
        for (int x = r.x; x < r.getRight(); x++)
            for (int y = r.y; y < r.getBottom(); y++)
                if (android.graphics.Color.green(b.getPixel(x, y)) - android.graphics.Color.red(b.getPixel(x, y)) > 80) return true;
        return false;
    }

    @Test
    public void trailingDaysAndTheMonthButtonsStepTheMonth() throws Exception {
        Calendar c = calendar();
        // Green trailing days are what the green helper detects.
        c.getTrailing().getFont().setColor(Color.GREEN);
        Bitmap b = Drawn.draw(chart);
        // In the month on show, cell 5,7 is a day of that month and cell 6,7 is a trailing day of
        // the next month.
        assertFalse(green(b, c, 5, 7));
        assertTrue(green(b, c, 6, 7));
        c.setDate(new DateTime(2026, 6, 12));
        // For the other month, a trailing day of the previous month appears at cell 1,3.
        assertTrue(green(Drawn.draw(chart), c, 1, 3));
        c.setDate(new DateTime(2026, 12, 12));
        Drawn.draw(chart);
        // Pressing a trailing cell selects that day in the neighbouring month, earlier here and
        // later after the press at 6,7.
        press(c, 1, 3);
        assertEquals("2026-11-29", c.getDate().toString("yyyy-MM-dd"));
        c.setDate(new DateTime(2026, 12, 12));
        Drawn.draw(chart);
        press(c, 6, 7);
        assertEquals("2027-01-01", c.getDate().toString("yyyy-MM-dd"));

        // The next button steps one month forward and sets the day to 1; two presses of the
        // previous button then step back two months.
        c.getNextMonthButton().performClick();
        assertEquals("2027-02-01", c.getDate().toString("yyyy-MM-dd"));
        c.getPreviousMonthButton().performClick();
        c.getPreviousMonthButton().performClick();
        assertEquals("2026-12-01", c.getDate().toString("yyyy-MM-dd"));
        // The month popup lists all twelve months, starting with January.
        assertEquals("January", c.getPopupMenu().getItem(0).getTitle().toString());
        assertEquals(12, c.getPopupMenu().size());
    }
}
