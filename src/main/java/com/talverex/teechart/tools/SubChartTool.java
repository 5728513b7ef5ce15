/*
 * Draws a collection of inner charts inside this chart and passes them its mouse input. After each
 * draw of the host, every inner chart is given the host's Graphics3D and painted into its own
 * bounds. mouseEvent forwards events that fall inside an inner chart's bounds. It cancels host
 * mouse handling while that chart cancels or its zoom or panning is active.
 */
package com.talverex.teechart.tools;

import android.content.Context;

import com.talverex.teechart.Chart;
import com.talverex.teechart.Cursor;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.languages.Language;

public class SubChartTool extends Tool
{
	/**
	 * Passed to the chart collection when it is first created, so it must be set through the
	 * constructor before getCharts is first called.
	 */
	private Context context;
    private ChartCollection charts;
    
    public SubChartTool()
    {
    	this((IBaseChart) null);
    }
    
    public SubChartTool(IBaseChart ochart)
    {
        super(ochart);
    }
    
    public SubChartTool(Context context)
    {
        this((IBaseChart)null, context);
    }
    
    public SubChartTool(IBaseChart ochart, Context context)
    {
    	this(ochart);
    	this.context = context; 
    }

    @Override
    public void chartEvent(ChartDrawEvent event)
    {
		if (getActive())
		{
		    if (event.getID() == Chart.AFTERDRAW)
		    {
		        Object graphic = null;
		        
		        for (int i = 0; i < getCharts().size(); ++i)
		        {
		        	// The last non-null graphics object is kept and handed to each inner chart.
		        	if (getChart().getGraphics3D().getGraphics() != null)
		        		graphic = getChart().getGraphics3D().getGraphics();
		        	
		        	// The inner chart draws with the host's Graphics3D, so its output lands on the
		        	// host's surface within its bounds.
		        	getCharts().get(i).getChart().getChart().setGraphics3D(getChart().getGraphics3D());
		        	getCharts().get(i).getChart().getChart().getGraphics3D().setGraphics(graphic);
		        	
					getCharts().get(i).getChart().getChart().paint(getChart().getGraphics3D(), getCharts().get(i).getBounds());
		        }
		    }
		}
    }

    @Override
    public Cursor mouseEvent(FrameworkMouseEvent event, Cursor oldCursor)
    {
        for (int a = 0; a < getCharts().size(); ++a)
        {
            if (getCharts().get(a).getBounds().contains(event.getX(), event.getY()))
            {            	
            	((InnerChart)getCharts().get(a).getChart()).fireMouseEvent(event);
            	
            	// The host's mouse handling is cancelled while the inner chart cancels or is
            	// zooming or panning.
            	getChart().setCancelMouse(getCharts().get(a).getChart().getChart().cancelMouse || getCharts().get(a).getChart().getZoom().getActive() || getCharts().get(a).getChart().getPanning().getActive());
            	
            	// Returns the inner chart's cursor; otherwise the search goes on, and the default
            	// cursor is returned when no inner chart claims the event.
            	if (((Chart)getChart()).cancelMouse)
                    return getCharts().get(a).getChart().getTeeCursor();
            }
        }

        return Cursor.DEFAULT;
    }
    
    public ChartCollection getCharts() {
    	// Created on first use with the stored context.
    	if (charts == null)
    		charts = new ChartCollection(this, context);
    	
		return charts;
	}
    
	public String getDescription()
    {
		return Language.getString("SubChartTool");
    }

	public String getSummary()
	{
		return Language.getString("SubChartSummary");
	}
}
