package com.talverex.teechart.styles;

import com.talverex.teechart.Aspect;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

/** Base class for {@linkplain Pie},  {@linkplain Doughnut} and {@linkplain Clock} series.<br> 
*/
public class Circular extends Series {
	
	private static final double HALFPI = 1.5707963267948966;
	/** A constant for converting from degrees to radians. */
	public static final double PIDEGREE = 0.017453292519943295;
	
	private static Aspect iBack3D = null;
	private static final long serialVersionUID = 1L;
	
	private Gradient circleGradient;

	protected int circleHeight, circleWidth;
	private boolean circled;
	
	private int customXRadius, customYRadius;
	private boolean uniqueCustomRadius = true;
	private Color circleBackColor=Color.EMPTY;
	protected boolean iAdjustCircleForMarks;
	private int rotationAngle;
	
	protected int iCircleXCenter, iCircleYCenter;
	protected Rectangle rCircleRect;
	protected double rotDegree;
	protected int iXRadius, iYRadius;
	
	/** Creates a new instance of Circular. */
	public Circular(IBaseChart chart) {
		super(chart);
		readResolve();
	}
	
	/** Creates a new instance of Circular. */
	public Circular() {
		this((IBaseChart)null);
	}
	
	protected Object readResolve() {
		super.readResolve();
		
		useAxis = false;
		calcVisiblePoints = false;
		vxValues.name = Language.getString("ValuesAngle");
		
		iAdjustCircleForMarks = true;
		return this;
	}
	
	protected void adjustCircleRect() {
		Rectangle r = rCircleRect;
		
		// Width and height are forced even, then to at least 4 pixels, so that the centre lies on
		// a whole pixel and the radius (half the size) is at least 2. For example a width of 7
		// becomes 6 and a width of 3 becomes 4.
		if (r.width % 2 == 1)
			r.width--;

		if (r.height % 2 == 1)
			r.height--;
			
		if (r.width < 4)
			r.width = 4;

		if (r.height < 4)
			r.height = 4;

		circleWidth = r.width;
		circleHeight = r.height;
		
		Point p = r.center();
		iCircleXCenter = p.x;
		iCircleYCenter = p.y;		
	}
	
	 
	/**
	 * The order matters: mark space is taken from the full chart rect first, then the circled
	 * ratio squares what is left, and calcRadius runs last so that custom radii override the
	 * computed size.
	 */
	protected void reCalcCircleRect() {
		adjustCircleRect();

		if (getMarks().getVisible()) {
			if (iAdjustCircleForMarks)
				adjustCircleMarks();
		}

		if (circled)
			calcCircledRatio();

		calcRadius();
	}
	
	/** Returns Circular series circle background color. */
	protected Color calcCircleBackColor() { 
		Color result = circleBackColor;

		if (result.isEmpty()) {
			if (chart.getPrinting())
					result = Color.WHITE;
			else 
				if (!chart.getWalls().getBack().getTransparent())
					result = chart.getWalls().getBack().getColor();
		} 
		
		if (result.isEmpty())
			result = chart.getPanel().getColor();

		return result;		
	}

	/** Returns Circular series circle gradient attributes. */
	protected Gradient calcCircleGradient() {
		return circleGradient;
	}
	 
	/** Calculates the X and Y radius's for the Series ellipse.*/
	protected void calcRadius() {
		if (customXRadius != 0) {
			iXRadius = customXRadius;
			circleWidth = customXRadius*2;
		}
		else
			iXRadius = circleWidth / 2;

		if (customYRadius != 0){
			iYRadius = customYRadius;
			circleHeight = customYRadius*2;
		}
		else
			iYRadius = circleHeight / 2;

		rCircleRect.x = iCircleXCenter - iXRadius;
		rCircleRect.width = iXRadius * 2;

		rCircleRect.y = iCircleYCenter - iYRadius;
		rCircleRect.height = iYRadius * 2;
	}
	
	//Returns the ratio (practically, chart rect width / chart rect height for some Styles).
	private static double adjustRatio(double ratio, IBaseChart chart) {
		
		int height = chart.getScreenHeight();
		int width = chart.getScreenWidth();
		
		if (height != 0) {
			double aspect = (1.0 * width) / height;
		    if (aspect != 0)
		      ratio = (1.0 * ratio) / aspect;
		}		
		return ratio;
	}
	
	void setCircleRect() {
		rCircleRect = chart.getChartRect().copy();
	}
		
	private void calcCircledRatio()
	{	  
	  // The screen aspect is divided out of the width/height ratio, so on a non-zero screen this
	  // ratio is always 1.0. A zero screen height gives an infinite or NaN value here.
	  double ratio = adjustRatio(1.0*chart.getScreenWidth()/chart.getScreenHeight(), chart);
	  int tmp;
	  
	  calcRadius();
	  
	  //Calc adjusted the circle rectangle
	  tmp = Utils.round(iYRadius * ratio);
	  // Only the larger axis shrinks. If ratio times the Y radius is below the X radius, the sides
	  // move in by the difference on each side, otherwise the top and bottom do. For example, with
	  // radii 100 and 60 and a ratio of 1, x moves in by 40 and width shrinks by 80.
	  if (tmp<iXRadius)
	  {
		tmp  = iXRadius - Utils.round(ratio * iYRadius);
		rCircleRect.x = rCircleRect.x + tmp;
		rCircleRect.width = rCircleRect.width - 2 * tmp;	    
	  }
	  else
	  {
		tmp  = iYRadius - Utils.round(1.0*iXRadius / ratio);
		rCircleRect.y = rCircleRect.y + tmp;
		rCircleRect.height= rCircleRect.height - 2 * tmp;
	  }
	  adjustCircleRect();
	}

	private void adjustCircleMarks() {
		
		int markWidth;
		int txtHeight = getMarks().getCallout().getLength();

		if (getMarks().getPen().getVisible())
			txtHeight = txtHeight + getMarks().getPen().getWidth() * 2;

		chart.getGraphics3D().setFont( getMarks().getFont());

		int markHeight = chart.getGraphics3D().getFontHeight() + txtHeight;

		// Room is reserved on both sides: vertically for one line of text plus the callout length
		// and twice the pen width, horizontally for the widest mark plus one sample character. The
		// rect can become negative here, and adjustCircleRect then clamps it to 4.
		rCircleRect.y = rCircleRect.y + markHeight;
		rCircleRect.height = rCircleRect.height - 2 * markHeight;

		markWidth = maxMarkWidth() + chart.getGraphics3D().textWidth(Language.getString("CharForHeight")) + txtHeight;

		rCircleRect.x = rCircleRect.x + markWidth;
		rCircleRect.width = rCircleRect.width - 2 * markWidth;

		adjustCircleRect();
	}
	 
	protected void doBeforeDrawValues() {
		
		super.doBeforeDrawValues();
		setCircleRect();
		reCalcCircleRect();	
	}
	
	/**  Determines whether a specified screen point hits the Series. <br>The parameters (x,y) are a screen coordinates representing the point to be tested.*/	
	public int clicked(int x, int y) {
		
		if (Graphics3D.pointInEllipse(new Point(x, y), rCircleRect))
			return 0;
		else
			return -1;
	}

	protected void prepareLegendCanvas(IGraphics3D g, int index,
			Color defaultColor, ChartBrush defaultBrush) {
	
		// The returned colour is discarded.
		calcCircleBackColor();
		
	}
	 
	/** Activate or deactivate the series. */
	public void setActive(boolean active){
		super.setActive(active);
		setParentProperties(!bActive);
	}
	
	public void onDisposing(){
		setParentProperties(true);
	}
	
	public void setChart(IBaseChart c) {
		
		// Defaults are restored before detaching, while chart still refers to the old chart.
		if (c == null)
			setParentProperties(true);
			
		if (c!= chart) {
			super.setChart(c);
			if (chart!= null)
				setParentProperties(false);
		}
	}
	
	protected void setParentProperties( boolean defaults) {
		if (chart!= null)
		{
			IGraphics3D g = chart.getGraphics3D();
			
			// The chart aspect is only overridden when the graphics cannot rotate fully. The
			// previous aspect is saved once in the static iBack3D, which all Circular series
			// share, and is restored and cleared when defaults is true.
			boolean isEnabled = 
				(g != null) && (g.getSupportsFullRotation());
			
			if (!isEnabled)
			{
			  if (defaults)
			  {
				if (iBack3D!= null)
				  chart.getAspect().assign(iBack3D);                          
				iBack3D = null;
			  }
			  else
			  {  
				if (iBack3D == null)
				{ 
				  iBack3D = new Aspect();
				  Aspect a;
				  a = chart.getAspect(); 
				  iBack3D.assign(a);

				  // An orthogonal view is replaced by a fixed non-orthogonal rotation, elevation
				  // and zero perspective. Tilt is reset to 0 in either case.
				  if (a.getOrthogonal())
				  {
					a.setOrthogonal(false);
					a.setRotation(360);
					a.setElevation(315);
					a.setPerspective(0);
				  }                         
				  a.setTilt(0);
				}
			  }
			}
	    }
	}
	
	/** Returns the angle (degrees) of rotation. */
	public int getRotationAngle() { 
		return rotationAngle; 
	}
	
	public void setRotationAngle(int angle) {
		// The angle is taken modulo 360 before storing, so it stays within -359..359. rotDegree
		// keeps the matching value in radians for angleToPos and pointToAngle.
		rotationAngle = setIntegerProperty(rotationAngle, angle % 360);
	    rotDegree = PIDEGREE * rotationAngle;
	}
	
	/**  Converts an angle to a point in the panel.
	 * <br>The returned point is calculated using cos(radians, xRadius) and sin(radians, yRadius).
	 *<br> A custom xRadius parameter can be used instead of the series normal circle x radius.
	 *<br> A custom yRadius parameter can be used instead of the series normal circle y radius.
	 */
	public Point angleToPos(double radians, double xRadius, double yRadius)
	{	
	  // Screen y grows downward, so the sine term is subtracted, which makes positive angles run
	  // counter-clockwise on screen.
	  double a, b;
	  a = Math.sin(rotDegree + radians); 
	  b = Math.cos(rotDegree + radians);
	  return new Point(iCircleXCenter + Utils.round(b * xRadius), iCircleYCenter - Utils.round(a * yRadius));
	}
	
	/** Converts an x,y point coordinate, to a circular angle in Radians.*/
	public double pointToAngle(int x, int y)
	{
	  double result;

	  // A point on the vertical line through the centre is mapped directly to plus or minus pi/2,
	  // without calling atan2. Below the centre gives -pi/2, which is then normalised to 3pi/2.
	  if (x - iCircleXCenter == 0)
	  {
	    if (y>iCircleYCenter)
	      result = - HALFPI;
	    else
	      result = HALFPI;
	  }
	  else 
		  if (iYRadius==0)
	  		result = 0;
	  	else
	    	result = Utils.atan2((1.0*iCircleYCenter - y)/iYRadius,
	    			(1.0*(x - iCircleXCenter)/iXRadius));

	  // The result is kept in the range [0, 2pi) both before and after the rotation is removed.
	  if (result < 0)
	    result = result+(Math.PI*2);
	  
	  result = result - rotDegree;
	  
	  if (result < 0)
	    result = result+(Math.PI*2);
	  
	  return result;
	}
	 
	/**  Converts an x,y point coordinate, to a radial value on the vertical axis. */
	public double pointToRadius(int x, int y) {
		if (getVertAxis() != null){
			double diff = getVertAxis().getMaximum()-getVertAxis().getMinimum();

			if (diff == 0)
				return 0;

			double xpos = x - iCircleXCenter;
			double ypos = y - iCircleYCenter;

			// Each offset is scaled by its own radius, so the ellipse edge maps to the axis range.
			// A zero radius gives an infinite or NaN result.
			xpos *= diff/iXRadius;
			ypos *= diff/iYRadius;

			return Math.sqrt((xpos* xpos) + (ypos* ypos))+getVertAxis().getMinimum();
		}
		else
			return 0;
	}
	
	/** Rotates the Series (only for Circular series).<br> The parameter "nangle" is angles value (degrees) to rotate state. It can be a positive or a negative value. */
	public void rotate(int nAngle) {
		// The sum is reduced modulo 360 here and again in setRotationAngle, so a negative nAngle
		// yields a negative angle.
		setRotationAngle((rotationAngle+nAngle) % 360);
	}
	
	/** Returns the horizontal size in pixels of the Series circle.*/
	public int getXRadius(){
		return iXRadius;
	}	
	
	/** Returns the vertical size in pixels of the Series circle.*/
	public int getYRadius() { 
		return iYRadius; 
	}
	
	/** Returns the horizontal position in pixels of the Series circle center.*/
	public int getCircleXCenter() { 
		return iCircleXCenter; 
	}

	/** Returns the vertical position in pixels of the Series circle center.*/
	public int getCircleYCenter() { 
		return iCircleYCenter; 
	}

	/** Returns the size in pixels of the series circle.*/
	public int getCircleWidth() { 
		return circleWidth; 
	}
	
	/** Returns the height in pixels of the Series circle.*/
	public int getCircleHeight() { 
		return circleHeight; 
	}

	/** Returns the rectangle of the Series circle. */
	public Rectangle getCircleRect() { 
		return rCircleRect; 
	}

	
	/** Used internally, to determine if the "BackColor" property should be serialized. */
	protected boolean shouldSerializeCircleBackColor(){
		return !(circleBackColor.isEmpty());
	}

	/**Returns the circle color. <br>This is the color that has been set via the CircleBackColor property.*/
	public Color getCircleBackColor(){
		return circleBackColor;
	}

	/** Sets the colour of the background of the circle inside a series. */
	public void setCircleBackColor(Color value){
		// When the brush has transparency, the colour is given that transparency and stored
		// directly, without setColorProperty.
		if (bBrush.getTransparency()!=0)
			circleBackColor = value.transparentColor(bBrush.getTransparency());	
		else
			circleBackColor = setColorProperty(circleBackColor, value);
	}

	/** Controls the colour gradient fill style of the background of the series. */
	public Gradient getCircleGradient() { 
		if (circleGradient == null)
			circleGradient = new Gradient(chart);
		
		return circleGradient; 
	}
	
	 /**  Whether or not the series drawing is deformed into a circle. <br> A Series is deformed into an ellipse. <br> When the width of the chart is different from the height, the rectangle available for drawing is not a circle, but an ellipse.
	If the parameter value is true: <br>The series is deformed into a circle, when it is shown in a non-circular rectangle. <br> It doesn't deform, when it is shown in a circular rectangle.
	  If the parameter value is false: <br> The series doesn't deform into a circle in any case.<br> It is shown inside an ellipse.
	*/
	public boolean getCircled() { 
		return circled; 
	}	
	
	/** Changes the propery to the given value.
	 * @param value the new value for the property
	 * @see #getCircled() */
	public void setCircled(boolean value) {
		circled = setBooleanProperty(circled, value);
	}
	

	
	/**
	 * This writes the radius field directly into every series of the same class, including this
	 * one, without going through the setters.
	 */
	private void setOtherCustomRadius(Boolean isX, int pValue){
		if (chart!= null){
			for (int n = 0; n<chart.getSeriesCount(); n++){
				Series ser = chart.getSeries(n);
				if (sameClass( ser))
					if (isX) ((Circular)ser).customXRadius= pValue;
						else ((Circular)ser).customYRadius= pValue;
				}
		}
	}

	
	/** Returns the Series X radius (in pixels) for all other Circular series.
	<br>It can be used for example to get concentric circled pie series. */
	public int getCustomXRadius() { 
		return customXRadius; 
	}
	
	  /** Changes the propery to the given value. 
	  @param iValue the new size (in pixels) of the horizontal radius (X) of the Series ellipse.
	  @see #getCustomXRadius() */
	public void setCustomXRadius(int iValue) {
		customXRadius = setIntegerProperty(customXRadius, iValue );
		if (uniqueCustomRadius)
				setOtherCustomRadius(true, iValue );
	}

	/** Returns the Series Y radius (in pixels) for all other Circular series.
	<br>It can be used for example to get concentric circled pie series. 
	 * @return pixels (integer) */
	public int getCustomYRadius() { 
		return customYRadius; 
	}
	
	/** Changes the propery to the given value. 
	* @param iValue the new size (in pixels) of the vertical radius (Y) of the Series ellipse.
	@see #getCustomYRadius()
	 */
	public void setCustomYRadius(int iValue) {
		customYRadius = setIntegerProperty(customYRadius, iValue);
		if  (uniqueCustomRadius)
				setOtherCustomRadius(false, iValue);
	}
	
	/**  Determines whether the Series will share only one custom X and Y radius with all other series, or there will be unique custom X and Y radius values for each Circular Series. */
	public Boolean getUniqueCustomRadius() { 
		return uniqueCustomRadius; 
	}
	
	/** Changes the propery to the given value.
	 * @see #getUniqueCustomRadius()
	 */
	public void setUniqueCustomRadius(Boolean newValue) {
		// The flag is copied to every series of the same class, so they all share or all stop
		// sharing custom radii together.
		uniqueCustomRadius = setBooleanProperty(uniqueCustomRadius, newValue);
		if (chart!= null)
			for (int n =0; n< chart.getSeriesCount(); n++){
				Series ser = chart.getSeries(n);
				if (sameClass( ser))
					((Circular)ser).uniqueCustomRadius= newValue;
				}
	}

	public boolean associatedToAxis(Axis a) {
		return true;
	}

}
