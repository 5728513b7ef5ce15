package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.axis.Axis;

/**
 * A series as the chart, its axes and its tools see it.
 */
public interface ISeries {

	IBaseChart getChart();

	boolean getActive();

	int getCount();

	int getZOrder();

	int getStartZ();

	int getEndZ();

	boolean getHasZValues();

	double getMinZValue();

	double getMaxZValue();

	boolean getYMandatory();

	ValueList getXValues();

	ValueList getYValues();

	StringList getLabels();

	/**
	 * True when the series is drawn against axis.
	 */
	boolean associatedToAxis(Axis axis);

	boolean hasDataSource(Object ds);

	void checkDataSource();

	/**
	 * valueIndex must be at least 0 and below getCount().
	 */
	void drawValue(int valueIndex);
}
