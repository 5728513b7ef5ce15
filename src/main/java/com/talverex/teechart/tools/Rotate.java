package com.talverex.teechart.tools;

import com.talverex.teechart.Aspect;
import com.talverex.teechart.Cursor;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.MathUtils;
import com.talverex.teechart.styles.ISeries;
import com.talverex.teechart.styles.Pie;

/** 
 * Allows 3D rotating in Chart's 3D axis.
 * In a Pie series, it rotates or tilts the Pie.
 * Rotation and Elevation angles can be set individually or combined.
 * <p>
 * Rotation angle specifies how much to rotate left or right in degrees.
 * Elevation angle specifies the chart "lid" elevation, in degrees.
 * </p>
 * <p>
 * Example using {@code Rotate} tool:
 * </p>
 * <pre>
 * {@code
 * Rotate tool = new Rotate(chart1);
 * tool.setStyle(RotateStyle.ALL);
 * }
 * </pre>
 */
public class Rotate extends Tool
{
    private boolean inverted;
    
    private boolean dragging;

    private int iOldX;
    private int iOldY;
    private boolean iFirstTime;
    private boolean iOldRepaint;

    private int button = 1;
    private RotateStyle style = RotateStyle.ALL;
    
    private static final long serialVersionUID = 1L;
    
    /** 
     * Creates an instance of Rotate tool attaching it to the specified IBaseChart component.
     * @param chart IBaseChart component for which to create Rotate tool.
     */
    public Rotate(IBaseChart chart)
    {
        super(chart);
    }
    
    /** 
     * Creates an instance of Rotate tool without attaching it to an IBaseChart component.
     * To attach it to a chart and make it work, add Rotate tool to the chart' tools collection.
     */
    public Rotate()
    {
        this((IBaseChart)null);
    }
    
    /** 
     * Indicates if the rotation direction should be inverted.
     */
    public boolean getInverted()
    {
    	return inverted;
    }
    
    public void setInverted(boolean value)
    {
    	inverted = value;
    }

    /** 
     * Indicates if the rotation should work over "rotation" or "elevation".
     */
    public RotateStyle getStyle()
    {
    	return style;
    }
    
    public void setStyle(RotateStyle value)
    {
    	style = value;
    }

    /**
     * Allows to establish the mouse button used to change angles at run-time.
     */
    public int getButton()
    {
    	return button;
    }
    
    public void setButton(int value)
    {
    	button = value;
    }
	
    /** 
     * Calculates the screen position of the x, y, z point.
     * 
     * @param z the z coordinate of the point.
     */
    private Point calcPoint(IGraphics3D graphics3D, int x, int y, int z)
    {
    	return graphics3D.calc3DPoint(x, y, z);
    }

    /**
     * Draws the twelve edges of the chart rectangle's 3D box, front face at z 0 and back face at z
     * equal to the 3D width.
     */
    private void drawCubeOutline()
    {
        IGraphics3D graphics3D = chart.getGraphics3D();
        graphics3D.setPen(getPen());
        int width3D = chart.getAspect().getWidth3D();
        Rectangle rect = chart.getChartRect();

        // Front: ClockWise
        Point p11 = calcPoint(graphics3D, rect.getLeft(), rect.getTop(), 0);
        Point p12 = calcPoint(graphics3D, rect.getLeft(), rect.getBottom(), 0);
        Point p13 = calcPoint(graphics3D, rect.getRight(), rect.getBottom(), 0);
        Point p14 = calcPoint(graphics3D, rect.getRight(), rect.getTop(), 0);

        // Back: ClockWise
        Point p21 = calcPoint(graphics3D, rect.getLeft(), rect.getTop(), width3D);
        Point p22 = calcPoint(graphics3D, rect.getLeft(), rect.getBottom(), width3D);
        Point p23 = calcPoint(graphics3D, rect.getRight(), rect.getBottom(), width3D);
        Point p24 = calcPoint(graphics3D, rect.getRight(), rect.getTop(), width3D);

        graphics3D.line(p11, p12);
        graphics3D.line(p12, p13);
        graphics3D.line(p13, p14);
        graphics3D.line(p14, p11);
        graphics3D.line(p21, p22);
        graphics3D.line(p22, p23);
        graphics3D.line(p23, p24);
        graphics3D.line(p24, p21);
        graphics3D.line(p11, p21);
        graphics3D.line(p12, p22);
        graphics3D.line(p13, p23);
        graphics3D.line(p14, p24);
    }

    /** 
     * Returns the name of the Tool.
     */
    public String getDescription()
    {
    	return Language.getString("RotateTool");
    }
    
    /** 
     * Returns a description of the Tool.
     */
    public String getSummary()
    {
    	return Language.getString("RotateSummary");
    }
 
    /**
     * Returns the first series that is both a Pie and active, or null when there is none.
     */
    public static Pie firstSeriesPie(IBaseChart chart)
    {
    	for (int i = 0; i < chart.getSeriesCount(); i++)
    	{
    		ISeries series = chart.getSeries(i);
			if (series instanceof Pie && series.getActive()) return (Pie)series;
    	}
    	
    	return null;
    }
    
    private void mouseMove(FrameworkMouseEvent event)
    {
        Aspect a = chart.getAspect();
        // On the first move the auto repaint state is saved and switched off, so the outline is
        // drawn over a still image; later moves first redraw the previous outline, which the pen
        // mode is expected to erase.
        if (getPen().getVisible())
            if (iFirstTime)
            {
                iOldRepaint = chart.getAutoRepaint();
                chart.setAutoRepaint(false);
                iFirstTime = false;
            }
            else drawCubeOutline();

        // Rotation needs a perspective 3D view, so orthogonal mode is turned off on every move.
        a.setView3D(true);
        a.setOrthogonal(false);
        
        final double anglefactor = 90.0;
        
        // Horizontal drag scales to at most 90 degrees across the full chart width; e.g. a 200 px
        // move on a 400 px wide chart gives round(90*200/400) = 45 degrees.
        int dx = MathUtils.round((anglefactor * (event.getX() - iOldX))/ chart.getWidth());
        if (inverted) dx = -dx;
        // Y is taken as old minus new so dragging upward raises elevation; a zero chart height or
        // width makes the division infinite or undefined before rounding.
        int dy = MathUtils.round((anglefactor * (iOldY - event.getY()))/ chart.getHeight());
        if (inverted) dy = -dy;

        if (chart.getGraphics3D().getSupportsFullRotation())
        {
	    	if ((style == RotateStyle.ROTATION) || (style == RotateStyle.ALL)) 
	    		a.setRotation(correctAngle(a.getRotation() + dx));	
	    	
	    	if ((style == RotateStyle.ELEVATION) || (style == RotateStyle.ALL)) 
	    		a.setElevation(correctAngle(a.getElevation() + dy));
        }
        else
        {
        	// Without full rotation support, an active Pie is spun through its own rotation angle
        	// while the chart rotation is pinned at 360 and perspective cleared.
        	if ((style == RotateStyle.ROTATION) || (style == RotateStyle.ALL))
        	{
        		Pie pie = firstSeriesPie(chart);
        		
        		if (pie != null)
        		{
        			a.setRotation(360);
        			if (!chart.getGraphics3D().getSupportsFullRotation()) a.setPerspective(0);
        			
        			if (dx != 0) pie.setRotationAngle(correctAngle(pie.getRotationAngle() + dx));
        		}
        		else a.setRotation(calcAngleChange(a.getRotation(), dx));
        	}

        	if ((style == RotateStyle.ELEVATION) || (style == RotateStyle.ALL)) a.setElevation(calcAngleChange(a.getElevation(), dy));
        }

        // The last position is stored after use so each move applies only the delta since the
        // previous event.
        iOldX = event.getX();
        iOldY = event.getY();
        chart.setCancelMouse(true);

        // Trig and perspective values are recomputed before drawing so the new outline matches the
        // angles just set.
        if (getPen().getVisible())
        {
        	chart.getGraphics3D().getAspect().setOrthogonal(false);
        	chart.getGraphics3D().calcTrigValues();
        	chart.getGraphics3D().calcPerspective(chart.getChartRect());
        	
        	drawCubeOutline();
        }

        chart.getParent().refreshControl();
    }
 
    public Cursor mouseEvent(FrameworkMouseEvent event, Cursor toolCursor)
    {
        if (event.getID() == FrameworkMouseEvent.RELEASED)
        {
            if (dragging)
            {
                dragging = false;
                // The repaint state is restored only once a move has saved it.
                if (getPen().getVisible() && !iFirstTime)
                {
                    chart.setAutoRepaint(iOldRepaint);
                    chart.invalidate();
                }
            }
        }
        else if ((event.getID() == FrameworkMouseEvent.MOVED) 
        		|| (event.getID() == FrameworkMouseEvent.DRAGGED))
        {
            if (dragging) mouseMove(event);
        }
        else if (event.getID() == FrameworkMouseEvent.PRESSED)
        {
            // Only the configured button starts a drag; iFirstTime makes the next move save the
            // repaint state instead of erasing a prior outline.
            if (event.getButton() == button)
            {
                dragging = true;
                iOldX = event.getX();
                iOldY = event.getY();
                iFirstTime = true;
                chart.setCancelMouse(true);
            }
        }
        
        return toolCursor;
    }

    public ChartPen getPen()
    {
    	if (pPen == null) 
    	{
            pPen = new ChartPen(chart, Color.WHITE, false);
    	}
    	return pPen;	
    }
    
    /**
     * Positive steps wrap above 360; negative steps clamp at 0 when cumulative, otherwise wrap,
     * e.g. 10 - 30 gives 340.
     */
    public static double rotationChange(boolean cumulative, double value, double increment)
    {
        if (increment == 0.0)
        {
        	// nothing
        } 
        else if (increment > 0.0)
        {
        	value = value + increment;
        	if (value > 360.0) value = value - 360.0;
        }
        else
        { 
            // increment < 0
            if (cumulative) value = Math.max(0.0, value + increment);
            else
            {
            	value = value + increment;
            	if (value < 0.0) value = value + 360.0;
            }
        }
        
        return value;
    }

    /**
     * Positive steps cap at 360; negative steps floor at 0 when cumulative, otherwise at 270, e.g.
     * 280 - 30 gives 270.
     */
    public static double elevationChange(boolean cumulative, double value, double increment)
    {
        final int max = 360;
        final int min1 = 0;
        final int min2 = 270;
        
        if (increment == 0.0) // nothing
        	;
        else if (increment > 0.0) value = Math.min(max, value + increment);
        else
        { 
            // increment < 0
            if (cumulative) value = Math.max(min1, value + increment);
            else value = Math.max(min2, value + increment);
        }
        
        return value;
    }
    
    private int calcAngleChange(int value, int increment)
    {
    	return value + increment;
    }
    
    /**
     * Corrects by a single turn only, so inputs beyond one extra turn stay out of 0 to 360; 360
     * itself is kept.
     */
    private static int correctAngle(int value)
    {
    	if (value > 360) value = value - 360;
    	else if (value < 0) value += 360;
    	
    	return value;
    }
}
