package com.talverex.teechart.functions;

import com.talverex.teechart.DateTimeStep;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

import java.util.ArrayList;

/**
 * Base class for all math functions, like averages, top, bottom, etc.
 * 
 */
public class Function extends TeeBase
{

	private static final long serialVersionUID = 1L;

	public transient boolean HideSourceList;

	public transient boolean noSourceRequired;

	public transient boolean SingleSource;

	protected transient Series series;
	
	protected transient boolean canUsePeriod;
	protected transient boolean updating;
	
	private PeriodStyle periodStyle = PeriodStyle.NUMPOINTS;
	private PeriodAlign periodAlign = PeriodAlign.CENTER;
	
	protected double dPeriod;    
	
	public Function(IBaseChart aChart)
	{
		super(aChart);
	}
	
	public Function()
	{
		this(null);
		
		initFields();
	}
	
	private void initFields()
	{
		canUsePeriod = true;	
	}
	
	protected Object readResolve()
	{
		this.initFields();
		return this;
	}

	public void dispose()
	{
		series.setFunction(null);
	}
	
	/**
	 * 
	 * @param theClass
	 * @return Function
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static Function newInstance(Class<?> theClass) throws IllegalAccessException, InstantiationException
	{
		return (Function) theClass.newInstance();
	}
	
	/**
	 * 
	 * @return double
	 */
	public double getPeriod()
	{
		return dPeriod;
	}	

	/**
	 * 
	 * @param value
	 */
	public void setPeriod(double value)
	{
		if (dPeriod != value)
		{
			dPeriod = value;
			recalculate();
		}
	}

	/**
	 * 
	 * @return Series
	 */
	public Series getSeries()
	{
		return series;
	}
	
	/**
	 * 
	 * @param value
	 */
	public void setSeries(Series value)
	{
		if (series != value)
		{
			if (series != null)
			{
				series.setFunction(null);
			}
			
			series = value;
			
			if (series != null)
			{
				series.setFunction(this);
			}
		}
	}
	
	/**
	 * 
	 * @return PeriodStyle
	 */
	public PeriodStyle getPeriodStyle()
	{
		return periodStyle;
	}
	
	/**
	 * 
	 * @param value
	 */
	public void setPeriodStyle(PeriodStyle value)
	{
		if (periodStyle != value)
		{
			periodStyle = value;
			recalculate();
		}
	}

	/**
	 * 
	 * @return PeriodAlign
	 */
	public PeriodAlign getPeriodAlign()
	{
		return periodAlign;
	}

	/**
	 * 
	 * @param value
	 */
	public void setPeriodAlign(PeriodAlign value)
	{
		if (periodAlign != value)
		{
			periodAlign = value;
			recalculate();
		}
	}	
	
	protected void addFunctionXY(final boolean yMandatory, final double x, final double y)
	{
		if (yMandatory)
			series.add(x, y);
		else
			series.add(y, x);
	}
	
	/**
	 * The point is added through addFunctionXY so a horizontal source keeps its x and y swapped.
	 */
	protected void calculatePeriod(Series source, double x, int firstIndex, int lastIndex)
	{
		// To add it to newSeries, it will be converted back into an XY value
		// (x,y could have been swapped)
		addFunctionXY(source.getYMandatory(), x, calculate(source, firstIndex, lastIndex));
	}

	protected void calculateAllPoints(final Series aSrc, final ValueList xValues)
	{
		double y = calculate(aSrc, -1, -1);

		// Without single point support the value is drawn as a flat line from the minimum to the
		// maximum x.
		if (!series.getAllowSinglePoint())
		{
			// Mandatory
			double minX = xValues.getMinimum();
			addFunctionXY(aSrc.getYMandatory(), minX, y);
			
			// Mandatory
			double maxX = xValues.getMaximum();
			addFunctionXY(aSrc.getYMandatory(), maxX, y);
		}
		else
		{
			if (!aSrc.getYMandatory() && series.getYMandatory())
			{
				double middleX = xValues.getMinimum() + xValues.getRange() * 0.5;
				series.add(middleX, y);
			}
			else
			{
				double middleX = xValues.getMinimum() + xValues.getRange() * 0.5;
				
				if (series.getYMandatory())
					addFunctionXY(aSrc.getYMandatory(), middleX, y);
				else
					series.add(y, middleX);
			}
		}
	}	
	
	protected void calculateByPeriod(final Series aSrc, final ValueList xValues)
	{
		int last;
		double mx = 0.0;
		int first = 0;
		int tmax = aSrc.getCount();    
		// Expects at least one point; an empty list would fail here.
		double minx = xValues.value[0];
		
		
		DateTimeStep.find(dPeriod);
		do
		{
			boolean withinPeriod = false;
			double periodX;
			
			if (periodStyle != PeriodStyle.NUMPOINTS)
			{
				// In range styles the end of the period sits just below minx plus the period, by one
				// thousandth of the period.
				mx = minx + dPeriod - (dPeriod * 0.001);

				// take the points before the period's end
				last = first;
				while ((last < tmax - 1) && (xValues.value[last + 1] < mx))
				{
					last++;
				}
				
				periodX = minx;
			}
			else
			{
				// Round the period to a whole number of points
				int per = Utils.round(dPeriod);
				
				// e.g. a period of 5 points starting at first = 0 covers indexes 0 to 4.
				last = first + per - 1;
				periodX = xValues.value[first];

				if (last < tmax)
				{
					mx = xValues.value[last];
				}
			}

			if (last < tmax)
			{
				if (periodAlign != PeriodAlign.FIRST)
				{
					if (periodAlign == PeriodAlign.LAST)
					{
						periodX = mx;
					}
					else
					{
						periodX = (periodX + mx) * 0.5;
					}
				}

				if ((periodStyle == PeriodStyle.RANGE) && (xValues.value[first] < mx))
				{
					withinPeriod = true;
				}

				if ((periodStyle == PeriodStyle.NUMPOINTS) || withinPeriod)
				{
					calculatePeriod(aSrc, periodX, first, last);
				}
				else
				{
					addFunctionXY(aSrc.getYMandatory(), periodX, 0);
				}

			}

			// In range styles the next period starts where this one ends; a period with no points
			// skips the step to last + 1 and goes round again from the same first point.
			if (periodStyle != PeriodStyle.NUMPOINTS)
				minx += dPeriod;
			if ((periodStyle != PeriodStyle.NUMPOINTS) && !withinPeriod)
			{
				continue;
			}

			first = last + 1;
		} while (first <= tmax - 1);
	}

	public String getDescription()
	{
		return Language.getString("GalleryFunctions");
	}	

	/**
	 * Function doCalculation
	 * @param source
	 * @param value
	 */
	protected void doCalculation(final Series source, final ValueList value)
	{
		if (dPeriod == 0)
			calculateAllPoints(source, value);
		else
			calculateByPeriod(source, value);
	}
	
	/**
	 * 
	 * @param source
	 * @return ValueList
	 */
	protected ValueList valueList(final Series source)
	{
		ValueList value = source.getMandatory();

		// A data member set on the function series picks which source value list is used.
		String lds = (series != null) ? series.getMandatory().getDataMember() : "";
		if ((lds.length() > 0)) {  
			value = source.getValueList(lds);
		}
		
		return value;
	}

	private void calculateFunctionMany(ArrayList sources) {
		
		ValueList xList;
		Series source = (Series)sources.get(0);
		xList = source.getNotMandatory();
		
		Object obj; 
		
		// The source with the most points supplies the x values and labels; null entries are
		// skipped.
		for (int t = 0; t < sources.size(); t++) {
			obj =sources.get(t);
			if (obj!=null){
				if (((Series) obj).getCount() > source.getCount()) {    
					// choose biggest list
					source = (Series)obj;
					xList = source.getNotMandatory();
				}
			}
		}
				
		if (xList != null) {

			ArrayList temps = new ArrayList();
			for (int te = 0;te < sources.size(); te++){
				temps.add(sources.get(te));					
			}
			
			for (int t = 0; t < source.getCount(); t++) {					
				
				double  x = xList.value[t];							
				double y =calculateMany(temps , t);							
				
				if (!source.getYMandatory()) {
					double SAux = x;
					x = y;
					y = SAux;
				}							

				series.add(x,y,source.getLabels().getString(t)); 							
			}
		}
	}
	
	public double calculateMany(ArrayList sources, int valueIndex) {

		return 0;
	}

	/**
	 * 
	 * @param sources
	 */
	public void addPoints(ArrayList sources)
	{
		// Nothing is calculated while updating; endUpdate recalculates once at the end.
		if (! updating)
		{
			if (sources!= null)
			{
				int count = sources.size();
									
				// Several sources go through calculateMany point by point; a single source with
				// points goes through doCalculation.
				if (count > 1)
					calculateFunctionMany(sources);					
				else if (count > 0)
					{
						Series source = (Series)sources.get(0);							
						if (source.getCount() > 0)
						{
							doCalculation(source, source.getNotMandatory());
						}
					}							
			}
		}
	}
	
	public void clear() {
	}
	
	private void beginUpdate() {
		updating = true;
	}

	private void endUpdate() {
		if (updating) {
			updating = false;
			recalculate();
		}
	}	
	
	public void recalculate() {
		if (!updating) {
			if (series!=null)
				series.checkDataSource(); 
		}
	}	
	
	/**
	 * 
	 * @param data
	 * @param FirstIndex
	 * @param LastIndex
	 * @return double
	 */
	public double calculate(final Series data, int FirstIndex, int LastIndex)
	{
		return 0.0;
	}
}
