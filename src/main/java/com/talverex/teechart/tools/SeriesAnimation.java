/*
 * Animates a series by first setting all its mandatory values to one start value and then moving
 * them toward their saved values in a number of steps, repainting the chart after each step.
 * execute fills a backup series of the same type from iSeries, brackets the run with beginUpdate
 * and endUpdate, and clears iStop while doAnimation runs, so a second execute does nothing until
 * the first ends. drawEvery splits the points into groups animated one after another, and
 * customStep picks the next step index.
 */
package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.events.DefaultResolvers;
import com.talverex.teechart.events.NumberResolver;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

public class SeriesAnimation extends ToolSeries
{
    private static final long serialVersionUID = 1L;

    /**
     * True while idle: execute starts only when it is true, and the step loop leaves the current
     * group when it is true.
     */
    private boolean iStop;
    /**
     * Maps the step just drawn to the next step: the loop continues from the returned number plus
     * one.
     */
    protected transient NumberResolver customStep = DefaultResolvers.NUMBER_RESOLVER;
    
    private int steps = 100;
    private int drawEvery;
    private boolean startAtMin = true;
    private double startValue;
    
    private Series backup;

    public SeriesAnimation(IBaseChart ochart)
    {
        super(ochart);

        iStop = true;
    }

    public SeriesAnimation(Series oseries)
    {
        this(oseries.getChart());

        iSeries = oseries;
    }

    public SeriesAnimation()
    {
        this((IBaseChart)null);
    }

    /**
     * A null value falls back to the default resolver, so customStep is never null.
     */
    public void setStepResolver(NumberResolver value)
    {
        if (value != null)
            customStep = value;
        else
            removeStepResolver();
    }

    public void removeStepResolver()
    {
        customStep = DefaultResolvers.NUMBER_RESOLVER;
    }
    
    @Override
    protected Object readResolve()
    {
        // customStep is transient, so deserialization leaves it null; it is set to the default
        // again before the object is used.
        customStep = DefaultResolvers.NUMBER_RESOLVER;
        return super.readResolve();
    }

    public String getDescription()
    {
        return Language.getString("SeriesAnimTool");
    }

    public String getSummary()
    {
        return Language.getString("SeriesAnimationSummary");
    }

    private void updateChart()
    {
        chart.getParent().refreshControl();
    }

    private void doAnimation()
    {
        double start;
        int t;
        double stepFraction;
        double base;
        ValueList seriesList;
        ValueList backupList;

        // Holds the working values; backup holds the values to reach.
        seriesList = iSeries.getMandatory();

        if (getStartAtMin())
            start = seriesList.getMinimum();
        else
            start = getStartValue();

        // save start value...
        base = start;

        // All points go to the start value before the first repaint, so the series first appears
        // flat.
        for (t = 0; t < iSeries.getCount(); t++)
            seriesList.value[t] = start;

        updateChart();

        // Fraction advanced per step; with 100 steps each step adds 0.01 of the distance from base
        // to the target value.
        stepFraction = 1.0 / getSteps();

        // get the backup copy...
        backupList = backup.getMandatory();

        int index1 = 0;
        int max1 = 0;
        
        // max1 is the last group index. With 10 points and drawEvery 3: 10 / 3 = 3, remainder 1,
        // so groups 0..3 cover 0-2, 3-5, 6-8 and 9. With drawEvery 5 the remainder is 0, so max1
        // is 1. With drawEvery 0 there is one group of all points.
        if (getDrawEvery() == 0)
            max1 = 0;
        else
        {
            max1 = iSeries.getCount() / getDrawEvery();
            if (iSeries.getCount() % getDrawEvery() == 0)
                max1--;
        }

        for (index1 = 0; index1 <= max1; index1++)
        {
            int first = getDrawEvery() * index1;
            int last = 0;
            if (getDrawEvery() == 0)
                last = iSeries.getCount() - 1;
            else
                last = Math.min(iSeries.getCount() - 1, getDrawEvery() + first - 1);

            int index2 = 0;
            // index2 runs up to steps inclusive, so the last pass gives base + (target - base) *
            // steps / steps, the target itself. For example, base 0, target 50, steps 100 and
            // index2 50 give 25.
            while (index2 <= getSteps())
            {
                for (t = first; t <= last; t++)
                    seriesList.value[t] = base + ((backupList.value[t] - base) * index2 * stepFraction);

                // Values are written before index2 advances, so step 0 redraws the start value.
                index2 = customStep.getNumber(this, index2) + 1;

                updateChart();

                if (iStop)
                    break;
            }
        }
    }

    public void execute() throws InstantiationException, IllegalAccessException
    {
        if (iSeries != null && iStop)
        {
            // Backup has the same class as the series; creating it may throw the declared
            // reflection exceptions.
            backup = Series.newFromType(iSeries.getClass());

            try
            {
                // The backup's mandatory values become the targets read by doAnimation.
                backup.assignValues(iSeries);

                iSeries.beginUpdate();

                iStop = false;
                
                try
                {
                    doAnimation();
                }
                finally
                {
                    // Set back in finally, so a failing animation still lets later execute calls
                    // run.
                    iStop = true;
                    
                    iSeries.endUpdate();
                }
            }
            finally
            {
                // The backup is disposed on every path, including failure of assignValues.
                backup.dispose();
            }
        }
    }

    public int getDrawEvery()
    {
        return drawEvery;
    }

    public void setDrawEvery(int value)
    {
        drawEvery = value;
    }

    public boolean getStartAtMin()
    {
        return startAtMin;
    }

    public void setStartAtMin(boolean value)
    {
        startAtMin = value;
    }

    public double getStartValue()
    {
        return startValue;
    }

    public void setStartValue(double value)
    {
        startValue = value;
    }

    public int getSteps()
    {
        return steps;
    }

    public void setSteps(int value)
    {
        steps = value;
    }
}
