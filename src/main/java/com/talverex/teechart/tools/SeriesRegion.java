/*
 * Fills the area between a series and a baseline over a range of its non-mandatory values.
 * chartEvent calls drawRegion before the series part of the chart is drawn when drawBehindSeries
 * is set, or after it otherwise. drawRegion takes the full range of non-mandatory values or
 * narrows it by the bounds, and gets the mandatory value at each end of the range from
 * intersectionPoint by linear interpolation. It then builds a polygon from the series points
 * between the two indexes plus four points down to and along the baseline. The polygon is filled
 * at the series' end or start Z.
 */
package com.talverex.teechart.tools;

import com.talverex.teechart.Chart;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

public class SeriesRegion extends ToolSeries
{
    private static final long serialVersionUID = 1L;

    private boolean autoBound = true;
    private double lBound;
    private double uBound;
    private double origin;
    private boolean drawBehindSeries = true;
    private boolean useOrigin = false;

    public SeriesRegion(IBaseChart ochart)
    {
        super(ochart);

        // By default the region is filled white.
        getBrush().setColor(Color.WHITE);
    }

    public SeriesRegion()
    {
        this((IBaseChart)null);
    }
    
    public String getDescription()
    {
    	return Language.getString("SeriesRegionTool");
    }

	public String getSummary()
    {
		return Language.getString("SeriesRegionSummary");
    }
    
    public boolean getAutoBound()
    {
        return autoBound;
    }

    public void setAutoBound(boolean value)
    {
        if (autoBound != value)
            autoBound = value;
    }

    public double getLowerBound() 
    {
		return lBound;
	}

	public void setLowerBound(double value) 
	{
		if (lBound != value)
            lBound = value;
	}

	public double getUpperBound() 
	{
		return uBound;
	}

	public void setUpperBound(double value) 
	{
		if (uBound != value)
            uBound = value;
	}

	public double getOrigin() 
	{
		return origin;
	}

	public void setOrigin(double value) 
	{
		if (origin != value)
            origin = value;
	}

	public boolean getUseOrigin() 
	{
		return useOrigin;
	}

	public void setUseOrigin(boolean value) 
	{
		if (useOrigin != value)
            useOrigin = value;
	}

	public boolean getDrawBehindSeries()
    {
        return drawBehindSeries;
    }

    public void setDrawBehindSeries(boolean value)
    {
        if (drawBehindSeries != value)
            drawBehindSeries = value;
    }

    public ChartBrush getBrush()
    {
        if (bBrush == null)
            bBrush = new ChartBrush(chart);

        // Created on first use; the constructor calls this, so bBrush exists afterwards.
        return bBrush;
    }

    public void setBrush(ChartBrush value)
    {
        bBrush = value;
    }

    public ChartPen getPen()
    {
        if (pPen == null)
            pPen = new ChartPen(chart, Color.BLACK);

        return pPen;
    }

    public void setPen(ChartPen value)
    {
        // Copies into the existing pen; pPen must have been created by getPen first, and null is
        // ignored.
        if (value != null)
            pPen.assign(value);
    }

    public int getTransparency()
    {
        return getBrush().getTransparency();
    }

    public void setTransparency(int value)
    {
        getBrush().setTransparency(value);
    }

    public Gradient getGradient()
    {
        return bBrush.getGradient();
    }

    public void setGradient(Gradient value)
    {
        bBrush.setGradient(value);
    }

    @Override
    public void chartEvent(ChartDrawEvent event)
    {
        super.chartEvent(event);

        if (getSeries() != null)
        {
            // The region is drawn once per series-part pass, before the series part when
            // drawBehindSeries is set and after it otherwise.
            if (((event.getID() == Chart.BEFOREDRAW) && (event.getDrawPart() == Chart.PARTSERIES) && drawBehindSeries) ||
                ((event.getID() == Chart.AFTERDRAW) && (event.getDrawPart() == Chart.PARTSERIES) && (!drawBehindSeries))) 
            {
                drawRegion();
            }
        }
    }

    private void drawRegion()
    {
        int a;
        Point[] points;
        IGraphics3D g;
        double intersect1;
        double intersect2;
        int index2;
        double lo;
        double hi;
        int index1;

        if (getActive())
        {
            if ((getChart() != null) && (getSeries() != null))
            {
                // By default the region spans the whole range of the series' non-mandatory values.
                lo = getSeries().getNotMandatory().getMinimum();
                hi = getSeries().getNotMandatory().getMaximum();

                // With autoBound off, the range is the series' own X range narrowed to [lBound,
                // uBound], taken in either order. For example, X values 0..10 with bounds 2..20
                // give 2..10.
                if (!getAutoBound())
                {
                    lo = Math.max(lo, Math.min(lBound, uBound));
                    hi = Math.min(hi, Math.max(lBound, uBound));
                }

                // Draws only when the range overlaps the series' span; with autoBound this needs
                // at least two distinct values, because hi must exceed the minimum.
                if ((hi > getSeries().getNotMandatory().getMinimum()) &&
                    (lo < getSeries().getNotMandatory().getMaximum()))
                {
                    // The results object is shared by both calls: index1 and intersect1 must be
                    // read before the second call overwrites it.
                    intersectionPointResults i1 = intersectionPoint(lo, new intersectionPointResults());
                    index1 = i1.index;
                    intersect1 = i1.value;

                    intersectionPointResults i2 = intersectionPoint(hi, i1);
                    index2 = i2.index;
                    intersect2 = i2.value;

                    // The indexes themselves are swapped, so the polygon runs from the lower one up.
                    if (index2 < index1)
                    {
                        int tmp = index1;
                        index1 = index2;
                        index2 = tmp;
                    }

                    // create a polygon...
                    points = new Point[(index2 - index1 + 1) + 4];

                    // Series points from index1 to index2 inclusive form the top edge; the last
                    // four slots close the shape.
                    for (a = 0; a < (points.length - 4); a++)
                    {
                        points[a] = new Point();
                        points[a].x = getSeries().calcXPos(a + index1);
                        points[a].y = getSeries().calcYPos(a + index1);
                    }

                    // The right corner sits at hi, at the interpolated height; then the outline
                    // drops to the baseline, runs left to lo and rises to the interpolated height
                    // at lo.
                    points[points.length - 4] = new Point();
                    points[points.length - 4].x = getSeries().calcXPosValue(hi);
                    points[points.length - 4].y = getSeries().calcYPosValue(intersect2);

                    points[points.length - 3] = new Point();
                    points[points.length - 3].x = points[points.length - 4].x;

                    // The baseline is the origin value when useOrigin is set, otherwise the end
                    // position of the vertical axis.
                    if (getUseOrigin())
                        points[points.length - 3].y = getSeries().calcYPosValue(origin);
                    else
                        points[points.length - 3].y = getSeries().getVertAxis().iEndPos;

                    points[points.length - 2] = new Point();
                    points[points.length - 2].x = getSeries().calcXPosValue(lo);
                    points[points.length - 2].y = points[points.length - 3].y;

                    points[points.length - 1] = new Point();
                    points[points.length - 1].x = points[points.length - 2].x;
                    points[points.length - 1].y = getSeries().calcYPosValue(intersect1);

                    g = getChart().getGraphics3D();
                    g.setBrush(getBrush());
                    g.setPen(getPen());

                    int z;

                    // Behind the series the region uses the back Z, in front it uses the front Z.
                    if (drawBehindSeries)
                        z = getSeries().getEndZ();
                    else
                        z = getSeries().getStartZ();

                    // Clips to the chart rectangle projected at that Z.
                    g.clipRectangle(g.rectFromRectZ(getChart().getChartRect(), z));
                    g.polygon(z, points);
                    g.unClip();
                }
            }
        }
    }

    /**
     * Scans forward to the first index whose non-mandatory value is not below target. An exact
     * match takes that point's mandatory value; otherwise it interpolates between the points on
     * either side. For example, points (0, 4) and (10, 8) with target 5 give i = 1, slope 0.4 and
     * value 6. When i stays 0 the value stays the first mandatory value.
     */
    private intersectionPointResults intersectionPoint(double target, intersectionPointResults res)
    {
    	ValueList mandatory = getSeries().getMandatory();
    	
        int i = 0;
        res.value = mandatory.getValue(0);

        while ((target > getSeries().getNotMandatory().getValue(i)) && (i < getSeries().getCount()))
            ++i;

        if (target == getSeries().getNotMandatory().getValue(i))
            res.value = getSeries().getMandatory().getValue(i);
        else if ((i > 0) && (i < getSeries().getCount()))
        {
            double slope = (getSeries().getMandatory().getValue(i) - mandatory.getValue(i - 1)) /
                (getSeries().getNotMandatory().getValue(i) - getSeries().getNotMandatory().getValue(i - 1));

            res.value = getSeries().getMandatory().getValue(i - 1) + (slope * (target -
                getSeries().getNotMandatory().getValue(i - 1)));
        }

        res.index = i;

        return res;
    }
    
    /**
     * Holds one lookup result; drawRegion passes the same object to both lookups.
     */
    static final class intersectionPointResults
    {
    	double value;
    	int index;
    }
}
