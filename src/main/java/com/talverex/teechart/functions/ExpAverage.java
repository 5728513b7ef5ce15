/*
 * Blends each source value with the one before it, as a Moving function whose calculate receives
 * an index range; setWeight rejects weights outside 0 to 1 and recalculates only on change.
 */
package com.talverex.teechart.functions;

import com.talverex.teechart.ChartException;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

public class ExpAverage extends Moving
{
	private static final long serialVersionUID = 1L;
	
	private double weight;

	public ExpAverage(IBaseChart aChart)
	{
		super(aChart);
		weight = 0.2;
		dPeriod = 1;
	}
	
	public ExpAverage()
	{
		this(null);
	}

	/**
	 * 
	 * @return double
	 */
	public double getWeight()
	{
		return weight;
	}
	
	/**
	 * 
	 * @param value
	 * @throws com.talverex.teechart.ChartException
	 */
	public void setWeight(double value) throws ChartException
	{
		if ((value < 0) || (value > 1))
		{
			throw new ChartException(Language.getString("ExpAverageWeight"));
		}
		
		if (weight != value)
		{
			weight = value;
			recalculate();
		}
	}	
	
	@Override
	public double calculate(Series source, int FirstIndex, int LastIndex)
	{
		ValueList val = valueList(source);
		double result = val.getValue(LastIndex);
		
		// The previous source value is used, not the previous result; e.g. weight 0.2 on 10 then
		// 20 gives 0.2*20 + 0.8*10 = 12, and index 0 returns its own value.
		if (LastIndex > 0)
		{
			double previousValue = val.getValue(LastIndex - 1);			
			result = weight * result + (1 - weight) * previousValue;
		}
		
		return result;
	}
	
	public String getDescription()
	{
		return Language.getString("FunctionExpAverage");
	}

}
