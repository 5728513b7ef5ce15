package com.talverex.teechart.tools;

import android.content.Context;

import com.talverex.teechart.Cursor;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PanelMarginUnits;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.ScrollMode;
import com.talverex.teechart.TChart;
import com.talverex.teechart.ZoomDirections;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.events.ChangeEvent;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.events.ChartPaintAdapter;
import com.talverex.teechart.events.DragListener;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;
import com.talverex.teechart.styles.PointerStyle;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.SeriesPointer;

/** <summary>A ScrollPager tool that can be used to navigate easily through charts.</summary> */
public class ScrollPager extends ToolSeries implements DragListener
{
	private ColorBand colorBandTool;
	private SubChartTool subChartTool;	
	private TChart subChartTChart;
	private SeriesPointer startPointer;
	private SeriesPointer endPointer;
	private double divisionRatio = 3f;
	private double scrollValue, origStart, origEnd;
	private boolean colorBandClicked = false, startPointerClicked = false, endPointerClicked = false;
	
	private int mouseButtonPressed;
	private Color pointHLColor = new Color(255, 0, 0, 100);
	
    private Color oldColor = Color.EMPTY;
    
	private Context context;
	
    public ScrollPager(IBaseChart chart)
    {
    	super(chart);
    	
        if (chart != null)
          chart.getTools().add(this);
    }
    
    public ScrollPager()
    {
    	this(null);
    }
    
    public ScrollPager(IBaseChart chart, Context context)
    {
    	this(chart);
    	this.context = context;
    }

	private void subChartTChart_AfterDraw()
	{
		if (getSeries() != null)
		{
			// The sub chart draws onto the host chart's graphics so the pointers appear on the
			// same surface.
			getSubChartTChart().getGraphics3D().setGraphics(getChart().getGraphics3D());
			// Each end pointer is drawn only when its band edge lies strictly inside the sub
			// chart's bottom axis span.
			if (getColorBandTool().getAxis().calcPosValue(getColorBandTool().getStart()) > getColorBandTool().getAxis().iStartPos && 
					getColorBandTool().getAxis().calcPosValue(getColorBandTool().getStart()) < getColorBandTool().getAxis().iEndPos)
				if (getStartLinePointer().getVisible())
					getStartLinePointer().draw(getColorBandTool().getAxis().calcPosValue(getColorBandTool().getStart()), this.subChartTChart.getAxes().getBottom().getPosition(), getStartLinePointer().getColor());
			
			if (getColorBandTool().getAxis().calcPosValue(getColorBandTool().getEnd()) > getColorBandTool().getAxis().iStartPos && 
					getColorBandTool().getAxis().calcPosValue(getColorBandTool().getEnd()) < getColorBandTool().getAxis().iEndPos)
				if (getEndLinePointer().getVisible())
					getEndLinePointer().draw(getColorBandTool().getAxis().calcPosValue(getColorBandTool().getEnd()), this.subChartTChart.getAxes().getBottom().getPosition(), getEndLinePointer().getColor());
		}
	}
    
    public SeriesPointer getStartLinePointer()
	{
		if (startPointer == null)
		{
			startPointer = new SeriesPointer(getSubChartTChart().getChart(), getSubChartTChart().getSeries(0));
			startPointer.setStyle(PointerStyle.TRIANGLE);
		}
		return startPointer;
	}
    
    public SeriesPointer getEndLinePointer()
	{
		if (endPointer == null)
		{
			endPointer = new SeriesPointer(getSubChartTChart().getChart(), getSubChartTChart().getSeries(0));
			endPointer.setStyle(PointerStyle.TRIANGLE);
		}
		return endPointer;
	}
    
    public TChart getSubChartTChart()
    {
    	if (subChartTChart == null)
    	{
    		// Created lazily; the paint listener draws the band end pointers after each sub chart
    		// paint.
    		subChartTChart = getSubChartTool().getCharts().addChart("SubChartTChart");
	       	subChartTChart.addChartPaintListener(new ChartPaintAdapter( )
			{	    		
	    		@Override
	    		public void chartPainted(ChartDrawEvent e)
	    		{
	    			subChartTChart_AfterDraw();
	    		}
		    });
    	}
        return subChartTChart;		
    }

    /** <summary>The first sub chart.</summary> */
    public SubChartTool getSubChartTool()
    {
    	if (subChartTool == null)
    	{
    		subChartTool = new SubChartTool(context);
    		subChartTool.InternalUse = true;
    		subChartTool.setChart(getChart());		
    	}
    	
    	return subChartTool;
    }

    /** <summary>ColorBand tool implementation</summary> */
    public ColorBand getColorBandTool()
    {
    	if (colorBandTool == null) colorBandTool = new ColorBand(getSubChartTChart().getChart());
    	return colorBandTool;
    }
    
    /** <summary>Color Property to change the Pointer HighLight Color</summary> */
    public Color getPointerHighlightColor()
    {
    	return pointHLColor;
    }
    
    public void setPointerHighlightColor(Color value)
    {
    	pointHLColor = setColorProperty(pointHLColor, value);
    }
    
    /** <summary>Ratio of division of the ScrollPager. By Default it is 3</summary> */
    public double getDivisionRatio()
    {
    	return divisionRatio;
    }
    
    public void setDivisionRatio(double value)
    {
    	// The layout is rebuilt only on an actual change, since it resizes the sub chart and
    	// forces a repaint.
    	if (divisionRatio != value)
    	{
    		divisionRatio = value;
    		setUpChartLayout();
    		getChart().invalidate();
    	}
    }
    
    /** <summary>The Series to be used in ScrollPager.</summary> */
    @Override
    public void setSeries(Series value)
    {
    	super.setSeries(value);
        // Setting a series discards every cached helper so they are rebuilt for the new series; a
        // null series leaves the old ones in place.
        if (value != null)
        {
        	colorBandTool = null;
        	endPointer = null;
        	startPointer = null;
        	subChartTChart = null;
        	subChartTool = null;
        	
        	setUpScrollPager();        
        }
    }
    
    @Override
	public void chartEvent(ChartDrawEvent event)
	{
		if (getActive()) getSubChartTool().chartEvent(event);
	}
    
    @Override
	public Cursor mouseEvent(FrameworkMouseEvent event, Cursor toolCursor)
	{
		Cursor resultCursor = Cursor.DEFAULT;
		if (getActive()) 
		{
			resultCursor = getSubChartTool().mouseEvent(event, toolCursor);
			
			// Outside the sub chart, with both pointers held, the cursor falls back to default.
			if (!getSubChartTool().getCharts().get(0).getBounds().contains(event.getX(), event.getY()) && startPointerClicked && endPointerClicked)
				resultCursor = Cursor.DEFAULT;
			
			if (getSubChartTool().getCharts().get(0).getBounds().contains(event.getX(), event.getY()))
			{
				if (event.getID() == FrameworkMouseEvent.PRESSED)
				{
					// A band press counts only when it is not on the start or end line, so edge
					// resizing and band scrolling do not both start.
					if (getColorBandTool().clicked(event.x, event.y) && !getColorBandTool().getStartLine().clicked(event.x, event.y) && !getColorBandTool().getEndLine().clicked(event.x, event.y)) 
						colorBandClicked = true;
					
					if (colorBandClicked)
					{
						// The press position and original band edges are kept so a move shifts
						// both edges by the same value offset from the press.
						scrollValue = getSubChartTChart().getSeries(0).xScreenToValue(event.x);
						origStart = getColorBandTool().getStart();
						origEnd = getColorBandTool().getEnd();
					}
					
					startPointerClicked = seriesPointerClick(event.x, event.y, getStartLinePointer(), true);
					endPointerClicked = seriesPointerClick(event.x, event.y, getEndLinePointer(), false);
					
					// Pointer presses start dragging the matching band line but never stop a drag
					// already running.
					if (!getColorBandTool().getStartLine().getDragging()) getColorBandTool().getStartLine().setDragging(startPointerClicked);
					if (!getColorBandTool().getEndLine().getDragging()) getColorBandTool().getEndLine().setDragging(endPointerClicked);
				}
				else if (event.getID() == FrameworkMouseEvent.RELEASED)
				{
					if (colorBandClicked) colorBandClicked = false;
					if (startPointerClicked) startPointerClicked = false;
					if (endPointerClicked) endPointerClicked = false;
				}
				else if (event.getID() == FrameworkMouseEvent.DRAGGED)
				{
					if (colorBandClicked)
					{
						// Offset is in axis values, e.g. pressing at 50 and moving to 60 moves a
						// band of 20 to 40 to 30 to 50.
						double offSet = getSubChartTChart().getSeries(0).xScreenToValue(event.x) - scrollValue;
						getColorBandTool().setStart(origStart + offSet);
						getColorBandTool().setEnd(origEnd + offSet);
						
						getChart().getAxes().getBottom().setMinMax(getColorBandTool().getStart(), getColorBandTool().getEnd());
					}
					highLightSeriesPointer(event.x, event.y, getStartLinePointer(), true);
					highLightSeriesPointer(event.x, event.y, getEndLinePointer(), false);
				}				
			}
			
			// The pressed button is remembered so moves can tell whether host chart panning is
			// under way.
			if (event.getID() == FrameworkMouseEvent.PRESSED) mouseButtonPressed = event.getButton();
			
			if ((event.getID() == FrameworkMouseEvent.MOVED) || (event.getID() == FrameworkMouseEvent.DRAGGED))
			{
				if (getColorBandTool().clicked(event.getX(), event.getY()))
			    	resultCursor = Cursor.HAND;
				
				// While panning, the band follows the host chart's bottom axis range so both views
				// stay in step.
				if (mouseButtonPressed == getChart().getPanning().getMouseButton())
				{
					getColorBandTool().setStart(getChart().getAxes().getBottom().getMinimum());
					getColorBandTool().setEnd(getChart().getAxes().getBottom().getMaximum());
				}
			}
			else if (event.getID() == FrameworkMouseEvent.RELEASED)
			{
				// After any release the band is resynced with the host bottom axis, covering zoom
				// and pan results, and a band press ends even when released outside the sub chart.
				colorBandClicked = false;
				getColorBandTool().setStart(getChart().getAxes().getBottom().getMinimum());
				getColorBandTool().setEnd(getChart().getAxes().getBottom().getMaximum());
			}
		}

		return resultCursor;
	}
	
    private void highLightSeriesPointer(int x, int y, SeriesPointer pointer, boolean start)
    {
    	if (seriesPointerClick(x, y, pointer, start))
    	{
    		pointer.getPen().setColor(pointHLColor);
    	}
    	else
       	{
    		// Once an original pen color is saved it is restored; otherwise the current non
    		// highlight color is saved first.
    		if (!Utils.colorIsEmpty(oldColor))
    			pointer.getPen().setColor(oldColor);
    		else if (pointer.getPen().getColor() != pointHLColor)
    			oldColor = pointer.getPen().getColor();
       	}
    }
    
    private void setUpChartLayout()
    {
    	// The larger of control and chart sizes is used so the layout fits whichever is bigger.
    	int parentWidth = Math.max(getChart().getParent().getControlWidth(), getChart().getWidth());
    	int parentHeight = Math.max(getChart().getParent().getControlHeight(), getChart().getHeight());
    	
    	getSubChartTChart().getAspect().setView3D(false);
    	getSubChartTChart().setWidth(parentWidth);
    	// The sub chart takes 1/ratio of the height; e.g. 600 px with ratio 3 gives 200 px, placed
    	// from y 400 down.
    	getSubChartTChart().setHeight(Utils.round(parentHeight / getDivisionRatio()));    	
    	int subChartChartHeight = parentHeight - getSubChartTChart().getChart().getHeight();
    	
    	getSubChartTool().getCharts().get(0).setLeft(0);
    	getSubChartTool().getCharts().get(0).setTop(subChartChartHeight);
    	
    	getChart().setCustomChartRect(true);
    	// The host chart area spans from y 10 to the sub chart's bounds top and ends 15 px short
    	// of its width.
    	Rectangle subChartChartRect = Utils.fromLTRB(0, 10, Utils.round(getSubChartTChart().getChart().getChartBounds().getWidth()) - 15, Utils.round(getSubChartTChart().getChart().getChartBounds().getTop()));
		getChart().setChartRect(subChartChartRect);
        		
    	getSubChartTChart().getPanel().setMarginUnits(PanelMarginUnits.PIXELS);
    	// The right margin lines the sub chart's plot edge up with the host chart area's right
    	// edge.
    	getSubChartTChart().getPanel().setMarginRight(parentWidth - getChart().getChartRect().getRight());
    	getSubChartTChart().getPanel().setMarginBottom(5f);
    }
    
    public void resetColorBand()
    {
    	if (getSeries() != null)
    	{
    		// The band starts on the middle third; e.g. x values 0 to 90 give a band from 30 to
    		// 60.
    		getColorBandTool().setStart(getSeries().getXValues().getMinimum() + getSeries().getXValues().getRange() / 3f);
    		getColorBandTool().setEnd(getSeries().getXValues().getMaximum() - getSeries().getXValues().getRange() / 3f);
    	}
    }
    
    /**
     * Order matters: aspect and layout create the sub chart, the copied series must exist before
     * the band reads its axis and the series color.
     */
    private void setUpScrollPager()
    {
    	setUpChartAspect();
    	setUpChartLayout();
    	copySeries();
    	setUpColorBand();
    }
    
    private void setUpChartAspect()
    {
    	getChart().getAspect().setView3D(false);
    	getChart().getLegend().setVisible(false);
    	
    	getChart().getZoom().setDirection(ZoomDirections.HORIZONTAL);
    	getChart().getZoom().getPen().setVisible(true);
    	getChart().getZoom().getPen().setStyle(DashStyle.SOLID);
    	getChart().getPanning().setAllow(ScrollMode.HORIZONTAL);
    	
    	getSubChartTChart().getHeader().setVisible(false);
    	getSubChartTChart().getPanning().setAllow(ScrollMode.NONE);
    	getSubChartTChart().getZoom().setAllow(false);
    }
    
    private void copySeries()
    {
    	Series series = getSeries().cloneSeries();
		// The clone is detached from the host chart before joining the sub chart so it is owned
		// only there.
		series.setChart(null);
		getSubChartTChart().getSeries().add(series);
    }
    
    private void setUpColorBand()
    {
    	getColorBandTool().setAxis(getSubChartTChart().getAxes().getBottom());
    	
    	resetColorBand();
    	
    	getColorBandTool().setResizeStart(true);
		getColorBandTool().setResizeEnd(true);
		
		Color baseColor = getSeries().getColor();
		
		getColorBandTool().setColor(new Color(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), 100));
		getColorBandTool().getStartLinePen().setVisible(false);
		getColorBandTool().getEndLinePen().setVisible(false);
		
		getColorBandTool().getStartLine().addDragListener(this);
		getColorBandTool().getEndLine().addDragListener(this);
		
		// The host bottom axis is set to the band range so the main chart shows only the selected
		// slice.
		getChart().getAxes().getBottom().setMinMax(getColorBandTool().getStart(), getColorBandTool().getEnd());
    }
    
    private boolean seriesPointerClick(int x, int y, SeriesPointer pointer, boolean start)
    {
    	int colorBandEndPos = getColorBandTool().getAxis().calcPosValue(start ? getColorBandTool().getStart() : getColorBandTool().getEnd());
    	int subChartAxisPos = getSubChartTChart().getAxes().getBottom().getPosition();
    	
    	// A hit means strict closeness within the pointer's horizontal and vertical sizes, around
    	// the band edge on the sub chart axis.
    	return (Math.abs(colorBandEndPos - x) < pointer.getHorizSize() && 
    			Math.abs(subChartAxisPos - y) < pointer.getVertSize());
    }

	@Override
	public void dragFinished(ChangeEvent e)
	{
	}

	@Override
	public void dragMoving(ChangeEvent e)
	{
		// Dragging a band edge rescales the host bottom axis to the new band range on every move.
		getChart().getAxes().getBottom().setMinMax(getColorBandTool().getStart(), getColorBandTool().getEnd());
	}

	@Override
	public String getDescription()
	{
		return Language.getString("ScrollPager");
	}

	@Override
	public String getSummary()
	{
		return Language.getString("ScrollPagerSummary");
	}
}
