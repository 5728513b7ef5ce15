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
	protected void calculatePeriod(Series source, double pX, int t1, int t2)
	{
		// To add it to newSeries, it will be converted back into an XY value
		// (x,y could have been swapped)
		addFunctionXY(source.getYMandatory(), pX, calculate(source, t1, t2));
	}

	protected void calculateAllPoints(final Series aSrc, final ValueList xValues)
	{
		double pY = calculate(aSrc, -1, -1);

		// Without single point support the value is drawn as a flat line from the minimum to the
		// maximum x.
		if (!series.getAllowSinglePoint())
		{
			// Mandatory
			double DXMin = xValues.getMinimum();
			addFunctionXY(aSrc.getYMandatory(), DXMin, pY);
			
			// Mandatory
			double DXMax = xValues.getMaximum();
			addFunctionXY(aSrc.getYMandatory(), DXMax, pY);
		}
		else
		{
			if (!aSrc.getYMandatory() && series.getYMandatory())
			{
				double DTemp = xValues.getMinimum() + xValues.getRange() * 0.5;
				series.add(DTemp, pY);
			}
			else
			{
				double DTemp = xValues.getMinimum() + xValues.getRange() * 0.5;
				
				if (series.getYMandatory())
					addFunctionXY(aSrc.getYMandatory(), DTemp, pY);
				else
					series.add(pY, DTemp);
			}
		}
	}	
	
	protected void calculateByPeriod(final Series aSrc, final ValueList xValues)
	{
		int t2;
		double mx = 0.0;
		int t1 = 0;
		int tmax = aSrc.getCount();    
		// Expects at least one point; an empty list would fail here.
		double minx = xValues.value[0];
		
		
		DateTimeStep.find(dPeriod);
		do
		{
			boolean withinPeriod = false;
			double Period1;
			
			if (periodStyle != PeriodStyle.NUMPOINTS)
			{
				// In range styles the end of the period sits just below minx plus the period, by one
				// thousandth of the period.
				mx = minx + dPeriod - (dPeriod * 0.001);

				// take the points before the period's end
				t2 = t1;
				while ((t2 < tmax - 1) && (xValues.value[t2 + 1] < mx))
				{
					t2++;
				}
				
				Period1 = minx;
			}
			else
			{
				// Round the period to a whole number of points
				int per = Utils.round(dPeriod);
				
				// e.g. a period of 5 points starting at t1 = 0 covers indexes 0 to 4.
				t2 = t1 + per - 1;
				Period1 = xValues.value[t1];

				if (t2 < tmax)
				{
					mx = xValues.value[t2];
				}
			}

			if (t2 < tmax)
			{
				if (periodAlign != PeriodAlign.FIRST)
				{
					if (periodAlign == PeriodAlign.LAST)
					{
						Period1 = mx;
					}
					else
					{
						Period1 = (Period1 + mx) * 0.5;
					}
				}

				if ((periodStyle == PeriodStyle.RANGE) && (xValues.value[t1] < mx))
				{
					withinPeriod = true;
				}

				if ((periodStyle == PeriodStyle.NUMPOINTS) || withinPeriod)
				{
					calculatePeriod(aSrc, Period1, t1, t2);
				}
				else
				{
					addFunctionXY(aSrc.getYMandatory(), Period1, 0);
				}

			}

			// In range styles the next period starts where this one ends; a period with no points
			// skips the step to t2 + 1 and goes round again from the same t1.
			if (periodStyle != PeriodStyle.NUMPOINTS)
				minx += dPeriod;
			if ((periodStyle != PeriodStyle.NUMPOINTS) && !withinPeriod)
			{
				continue;
			}

			t1 = t2 + 1;
		} while (t1 <= tmax - 1);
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

	private void calculateFunctionMany(ArrayList FuncSeries) {
		
		ValueList ylist;
		Series source = (Series)FuncSeries.get(0);
		ylist = source.getNotMandatory();
		
		Object obj; 
		
		// The source with the most points supplies the x values and labels; null entries are
		// skipped.
		for (int t = 0; t < FuncSeries.size(); t++) {
			obj =FuncSeries.get(t);
			if (obj!=null){
				if (((Series) obj).getCount() > source.getCount()) {    
					// choose biggest list
					source = (Series)obj;
					ylist = source.getNotMandatory();
				}
			}
		}
				
		if (ylist != null) {

			ArrayList temps = new ArrayList();
			for (int te = 0;te < FuncSeries.size(); te++){
				temps.add(FuncSeries.get(te));					
			}
			
			for (int t2 = 0; t2 < source.getCount(); t2++) {					
				
				double  x = ylist.value[t2];							
				double y =calculateMany(temps , t2);							
				
				if (!source.getYMandatory()) {
					double SAux = x;
					x = y;
					y = SAux;
				}							

				series.add(x,y,source.getLabels().getString(t2)); 							
			}
		}
	}
	
	public double calculateMany(ArrayList a, int valueIndex) {

		double result=0;
		return result;
	}

	/**
	 * 
	 * @param FuncSeries
	 */
	public void addPoints(ArrayList FuncSeries)
	{
		// Nothing is calculated while updating; endUpdate recalculates once at the end.
		if (! updating)
		{
			if (FuncSeries!= null)
			{
				int count = FuncSeries.size();
									
				// Several sources go through calculateMany point by point; a single source with
				// points goes through doCalculation.
				if (count > 1)
					calculateFunctionMany(FuncSeries);					
				else if (count > 0)
					{
						Series source = (Series)FuncSeries.get(0);							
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
