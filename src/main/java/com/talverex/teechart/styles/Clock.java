/*
 * Draws an analog clock as a polar series whose hands are recomputed from the current time on
 * every paint. mtimer repaints once a second and reschedules itself through the chart parent's
 * timerExec; setChart stops it before switching charts and restarts it afterwards, and dispose
 * stops it. Each hand angle is measured in degrees and passed through calcPos to angleToPos, and
 * subtracting the time from 360 makes the hands move clockwise.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.DateTime;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.MathUtils;

/** A clock Series type.
*<p><img style="width:2.8125in;height:1.90625in;" title="" alt="" src="Clock.jpg" />
 */
public class Clock extends Custom2DPolar {
	
	private static final String[] ROMANNUMBER = 
	{ "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII" };
	
	/** <img style="width:16px;height:16px;" title="ClockStyle.ROMAN" alt="" src="images/ClockStyle.ROMAN.jpg" /> */
	private ClockStyle style = ClockStyle.ROMAN;
	
	/**
	 * Delay in milliseconds between repaints, passed to timerExec.
	 */
	final int time = 1000;
	
	// Repaints the clock and schedules the next tick
	final Runnable mtimer = new Runnable() {
		public void run() {
			repaint();
			// Rescheduling from inside run keeps the repaint repeating until stopTimer is called.
			chart.getParent().timerExec(time, this);
			}
		};
	
	  private ChartPen penHours, penMinutes, penSeconds;
	    
	    /** Creates a new instance of Clock. */
	    public Clock(IBaseChart chart) {
	        super(chart);
	      
	        penHours = new ChartPen(chart, Color.BLACK);
	        penMinutes = new ChartPen(chart, Color.BLACK);
	        penSeconds = new ChartPen(chart, Color.BLACK);
	        
	        getPointer().setDefaultVisible(false);
	        
	        setShowInLegend(false);
	        
	        getBrush().setVisible(true);
	        getBrush().setSolid(true);
	        
	        setCircleLabels(true); 
	        // With 90 degrees of rotation, an angle of 360 maps to sin 1 and cos 0, which puts 12
	        // o'clock straight above the centre.
	        setRotationAngle(90);
	               
	        // Keeps the dial round even when the chart rectangle is not square.
	        setCircled(true);
	        
	        // add one Clock Hand:
	        add(0);
	    }
	    public Clock() {
	        this(null);
	    }
	   
		private void startTimer(){ 
			
			if (chart!=null) 
				chart.getParent().timerExec(time, mtimer);
			}
		
		private void stopTimer(){
			
			if (chart!=null) 
				chart.getParent().timerExec(-1, mtimer);
			}
	    
	    protected Object readResolve() {
	    	return super.readResolve();
	    }
	    
	    public void setChart(IBaseChart ch) {
			if ((chart != ch)){
				// The timer must be stopped while chart still refers to the old chart, so that the
				// old parent's timer is the one stopped.
				stopTimer();
	    	
				super.setChart(ch);
				// Thirty-degree steps give twelve circle labels, one for each hour.
				setAngleIncrement(30.0 );
				
				if (chart != null)
					chart.getAxes().setVisible(false);

				penHours.setChart(chart);
				penMinutes.setChart(chart);
				penSeconds.setChart(chart);
				
				startTimer();
				}
			}
	    
	    private Point calcPos(double angle,  double factor) {
			return angleToPos(angle*PIDEGREE, factor*0.5*getXRadius(),factor*0.5*getYRadius() );
			}
	    
	    public void dispose(){
	    	stopTimer();
	    	super.dispose();
	    } 
	    
	    protected void draw() {
	    	
	    	Point p;
	    	DateTime date = DateTime.getNow() ;
	    	
	    	int h = date.getHour() ;
	    	int m = date.getMinute() ;
	    	int s = date.getSecond() ;
	    	int ms = date.getMillisecond() ;
	    	
	    	IGraphics3D g = chart.getGraphics3D();
	    	g.setBrush(getBrush());
	    	  	
	    	g.getBrush().setColor(this.getColor());
	    	
	    	if (penHours.getVisible()) {
	    		g.setPen(penHours);
	    		// The hour hand covers 720 minutes per turn: at 3:00, 180 minutes give 90 degrees,
	    		// so the angle is 270, which points right; a factor of 1.3 draws the hand at 0.65
	    		// of the radius.
	    		p = calcPos(360.0-(h*60.0+m)*360.0/720.0, 1.3);
	    		g.arrow( true, new Point(getCircleXCenter(), getCircleYCenter()), 
	    				p, 14, 20, this.getEndZ());
	    		}
	    	
	    	if (penMinutes.getVisible()) {
	    		g.setPen(penMinutes);
	    		p = calcPos(360.0-m*360.0/60.0, 1.7);
	    		g.arrow( true, new Point(getCircleXCenter(), getCircleYCenter()),
	    				p, 10, 16, this.getEndZ());
	    		}
	    	 
	    	// Computed even when the second hand is hidden because the pointer below is drawn at
	    	// p; the milliseconds make the hand sweep smoothly.
	    	p = calcPos(360-(s+ms/1000.0)*360/60, 1.8);
	    	if (penSeconds.getVisible()) {
	    		g.setPen(penSeconds);
	    		g.moveTo(getCircleXCenter(), getCircleYCenter(), this.getEndZ());
	    		g.lineTo(p, this.getEndZ());
	    		}
	    	 
	    	 if (iPointer.getVisible())
	    	 {
	    		Color tmpColor = iPointer.getBrush().getColor();
	  	      
	    		iPointer.prepareCanvas(g, tmpColor);
	    		iPointer.draw(p, tmpColor);
	    	 }
	}
		    
	protected String getCircleLabel(double immediateAngle, int index) {
		// Converts a label angle to an hour: an angle of 270 gives 90 / 30 = 3, so "III"; an angle
		// of 360 gives 0, which is shown as 12.
		int hour = MathUtils.round((360 - immediateAngle) / 30);
        if (hour == 0)
        	hour = 12;

        if (style == ClockStyle.DECIMAL)
       	 return  Integer.toString(hour);
        else  
       		return ROMANNUMBER[hour-1];
		  	}

	public String getDescription(){
			return Language.getString("GalleryClock"); 
		}
	
	public ChartPen getPenHours() { 
		return penHours; 
	}

	public ChartPen getPenMinutes() { 
		return penMinutes; 
	}

	public ChartPen getPenSeconds() { 
		return penSeconds; 
	}
		
	public ClockStyle getStyle(){ 
		return style; 
	}
	
	public void setStyle(ClockStyle value){
	    if (style != value) {
	   	 style = value;
	   	 invalidate();
	    }
	}
	
	/**
	 * Matches the single clock hand value that the constructor adds.
	 */
	protected int numSampleValues(){
        return 1;
	}		

}
