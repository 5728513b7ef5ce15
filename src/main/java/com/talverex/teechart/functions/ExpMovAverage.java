/*
 * Builds an exponential moving average of a single source into the function's series, one point
 * per source point, with x taken from the given value list.
 */
package com.talverex.teechart.functions;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

public class ExpMovAverage extends Function
{

	private static final long serialVersionUID = 1L;

	public ExpMovAverage()
	{
		this((IBaseChart)null);
	}
	
	public ExpMovAverage(IBaseChart aChart)
	{
		super(aChart);
		
		canUsePeriod = false;
		SingleSource = true;
		dPeriod = 10;		
	}
	
	/**
	 * Function doCalculation
	 * @param source
	 * @param value
	 */
	@Override
	protected void doCalculation(Series source, ValueList value)
	{
		this.getSeries().clear();

		if (getPeriod() > 0) {
			int count = source.getCount();
			if (count > 1) {

				ValueList val = valueList(source);

				// getPeriod returns a double, so the factor is fractional: period 10 gives 2/11,
				// about 0.18. The first output is the first value itself, and each later one moves
				// that fraction toward the new value.
				double smooth = 2 / (getPeriod() + 1);

				double average = val.value[0];

				this.getSeries().add(value.value[0],average);

				for (int t = 1; t < source.getCount(); t++) {
					average = ((1 - smooth) * average + (smooth * val.value[t]));
					
					this.getSeries().add(value.value[t],average);
				}
			}
		}
	}
	
	@Override
	public String getDescription()
	{
		return Language.getString("FunctionExpMovAve");
	}
}
