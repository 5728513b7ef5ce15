/*
 * Checks series functions fed from one ten-point source line. Each function series is a new line
 * that gets its function and then the source as its data source, and the tests read back its
 * computed x and y arrays. The constructor fills the source, so every test starts from y values 3,
 * 5, 4, 8, 6, 9, 7, 10, 6, 4 at x 0 to 9. Comparisons use only the first getCount entries of each
 * backing array.
 */
package com.talverex.teechart.functions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.talverex.teechart.ChartException;
import com.talverex.teechart.Drawn;
import com.talverex.teechart.TChart;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {
    private final TChart chart = new TChart(RuntimeEnvironment.getApplication());
    private final Line source = line();

    public FunctionsTest() {
        double[] ys = {3, 5, 4, 8, 6, 9, 7, 10, 6, 4};
        for (int i = 0; i < ys.length; i++) source.add(i, ys[i]);
    }

    private Line line() {
        try {
            return (Line) Series.createNewSeries(chart.getChart(), Line.class, null);
        } catch (Exception e) {
            // Turns the checked exception into an assertion error so the helper can be called from
            // a field initialiser.
            throw new AssertionError(e);
        }
    }

    private Line of(Function f) {
        Line s = line();
        s.setFunction(f);
        s.setDataSource(source);
        return s;
    }

    private static void assertPoints(Series s, double[] xs, double[] ys) {
        assertArrayEquals(xs, Arrays.copyOf(s.getXValues().getValues(), s.getCount()), 1e-9);
        assertArrayEquals(ys, Arrays.copyOf(s.getYValues().getValues(), s.getCount()), 1e-9);
    }

    private static double[] head(Series s, int n) {
        return Arrays.copyOf(s.getYValues().getValues(), n);
    }

    @Test
    public void functionsOfASourceSeriesGiveOnePointPerSourcePointOrGroup() throws Exception {
        Line exp = of(new ExpAverage(chart.getChart()));
        ExpMovAverage mov = new ExpMovAverage(chart.getChart());
        mov.setPeriod(3);
        Line expMov = of(mov);
        DownSampling down = new DownSampling(chart.getChart());
        down.setTolerance(2);
        Line reduced = of(down);
        Drawn.save(Drawn.draw(chart), "functions");

        assertEquals(10, exp.getCount());
        // With its default weight of 0.2, ExpAverage mixes each source value with the previous
        // source value, not with the previous result: index 2 is 0.2 * 4 + 0.8 * 5 = 4.8.
        assertArrayEquals(new double[] {3, 3.4, 4.8, 4.8, 7.6, 6.6, 8.6, 7.6, 9.2, 5.6}, head(exp, 10), 1e-9);
        // With period 3, each value is half the source value plus half the previous result: index
        // 5 is 0.5 * 9 + 0.5 * 6 = 7.5.
        assertArrayEquals(new double[] {3, 4, 4, 6, 6, 7.5, 7.25, 8.625, 7.3125, 5.65625}, head(expMov, 10), 1e-9);
        // Tolerance 2 averages pairs of points in both x and y, so (0,3) and (1,5) give (0.5,4).
        assertPoints(reduced, new double[] {0.5, 2.5, 4.5, 6.5, 8.5}, new double[] {4, 6, 7.5, 8.5, 5});
        // The reduced values alone would start at 4, but the vertical axis still starts at the
        // source's 3.
        assertEquals(3, reduced.getVertAxis().getMinimum(), 0);
        assertEquals(reduced.getVertAxis().calcYPosValue(8.5), reduced.calcYPos(3));
    }

    @Test
    public void functionsAreRecalculatedWhenTheirSourceIsRefreshed() {
        Line exp = of(new ExpAverage(chart.getChart()));
        ExpMovAverage mov = new ExpMovAverage(chart.getChart());
        mov.setPeriod(3);
        Line expMov = of(mov);

        source.getYValues().value[0] = 13;
        // Changing a source value in place does not reach the function until the source is
        // refreshed.
        assertEquals(3, exp.getYValues().getValue(0), 0);
        source.refreshSeries();

        assertArrayEquals(new double[] {13, 11.4, 4.8}, head(exp, 3), 1e-9);
        // The results are recomputed from the new first value of 13: 0.2 * 5 + 0.8 * 13 = 11.4,
        // and 0.5 * 5 + 0.5 * 13 = 9.
        assertArrayEquals(new double[] {13, 9, 6.5}, head(expMov, 3), 1e-9);
    }

    @Test
    public void expAverageRefusesAWeightOutsideZeroToOne() throws Exception {
        ExpAverage f = new ExpAverage(chart.getChart());
        Line exp = of(f);
        for (double w : new double[] {-0.1, 1.5}) {
            try {
                f.setWeight(w);
                fail("weight " + w);
            } catch (ChartException e) {
                // A rejected weight leaves the default of 0.2 in place.
                assertEquals(0.2, f.getWeight(), 0);
            }
        }
        f.setWeight(1);
        // A weight of 1 passes each source value through unchanged.
        assertArrayEquals(new double[] {3, 5, 4, 8}, head(exp, 4), 0);
    }

    @Test
    public void downSamplingGroupsByToleranceAndReducesEachGroupByItsMethod() throws Exception {
        DownSampling down = new DownSampling(chart.getChart());
        Line reduced = of(down);
        Drawn.draw(chart);

        down.setTolerance(3);
        double[] xs = {1, 4, 7, 9};
        // Tolerance 3 groups indices 0-2, 3-5 and 6-8, plus the lone 9; the mean of 3, 5, 4 is 4,
        // and the mean of 8, 6, 9 is 23/3.
        assertPoints(reduced, xs, new double[] {4, 23 / 3.0, 23 / 3.0, 4});
        down.setMethod(DownSamplingMethod.MAX);
        assertPoints(reduced, xs, new double[] {5, 9, 10, 4});
        down.setMethod(DownSamplingMethod.MIN);
        assertPoints(reduced, xs, new double[] {3, 6, 6, 4});
        down.setMethod(DownSamplingMethod.MINMAX);
        down.setTolerance(2);
        // MINMAX over pairs keeps each pair's minimum and then its maximum, so the last pair, 6
        // then 4, comes out as 4 then 6.
        assertPoints(reduced, new double[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, new double[] {3, 5, 4, 8, 6, 9, 7, 10, 4, 6});
    }

    @Test
    public void downSamplingByNullsKeepsTheNullsOfGroupsOfTwoOrThree() throws Exception {
        Line gaps = line();
        for (int i = 0; i < 6; i++) if (i == 3) gaps.addNull(); else gaps.add(i, i + 1);
        // 12 points shown give groups of two, 8 groups of three.
        for (int shown : new int[] {12, 8}) {
            DownSampling down = new DownSampling(chart.getChart());
            down.setDisplayedPointCount(shown);
            down.setMethod(DownSamplingMethod.MINMAXFIRSTLASTNULL);
            Line reduced = line();
            reduced.setFunction(down);
            reduced.setDataSource(gaps);
            assertEquals(6, reduced.getCount());
            // A result point is null exactly where its y is zero.
            for (int i = 0; i < 6; i++) assertEquals(reduced.getYValues().value[i] == 0, reduced.isNull(i));
        }
    }

    @Test(timeout = 20000)
    public void aRangePeriodGivesAPointAtTheMiddleOfEachPeriodOfX() throws Exception {
        Function f = new Function(chart.getChart());
        f.setPeriodStyle(PeriodStyle.RANGE);
        f.setPeriod(3);
        // Periods from 0, 3, 6 and 9, each ending a thousandth of the period before the next.
        assertPoints(of(f), new double[] {1.4985, 4.4985, 7.4985, 10.4985}, new double[4]);
    }
}
