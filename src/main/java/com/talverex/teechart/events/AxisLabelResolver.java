package com.talverex.teechart.events;

import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.axis.NextAxisLabelValue;

/**
 * Lets the application change the text of an axis label before it is drawn.
 */
public interface AxisLabelResolver {

	/**
	 * Lets the application give the value of the axis' label at labelIndex (-1 while the axis
	 * computes its range) by changing e.
	 */
	void getNextLabel(Axis axis, int labelIndex, NextAxisLabelValue e);
}
