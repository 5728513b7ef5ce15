package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.languages.Language;

/**
 * A series that joins its points with a line.
 */
public class Line extends Custom {

	private static final long serialVersionUID = 1L;

	private CustomStack stacked = CustomStack.NONE;

	/**
	 * A line shows no pointers until asked to.
	 */
	public Line(IBaseChart chart) {
		super(chart);
		point.setDefaultVisible(false);
	}

	public Line() {
		this((IBaseChart) null);
	}

	@Override
	public String getDescription() {
		return Language.getString("Line");
	}

	/**
	 * With STACK each point is drawn at its value plus the values at the same index of the
	 * active stacked lines before it in the chart. Null means NONE.
	 */
	public void setStacked(CustomStack value) {
		CustomStack v = (value == null) ? CustomStack.NONE : value;
		if (stacked != v) {
			stacked = v;
			// Stacking moves every point, so the chart is redrawn; setting the same value does
			// nothing.
			invalidate();
		}
	}

	@Override
	public void assign(Series source) {
		super.assign(source);
		if (source instanceof Line)
			stacked = ((Line) source).stacked;
	}

	/**
	 * The mandatory value of point valueIndex, raised by the stacked lines below it.
	 */
	private double stackedValue(int valueIndex) {
		// Only series before this one in the chart count: active stacked Lines on the same
		// mandatory axis that have a point at this index. For example, earlier lines at 3 and 5
		// raise a value of 2 to 10.
		double result = mandatory.value[valueIndex];
		if (stacked == CustomStack.STACK && chart != null) {
			for (int t = 0; t < chart.getSeriesCount(); t++) {
				Object s = chart.getSeries(t);
				// Stopping at this series means later series never raise it.
				if (s == this)
					break;
				if (s instanceof Line) {
					Line l = (Line) s;
					// A shorter line below adds nothing past its last point.
					if (l.getActive() && l.stacked == CustomStack.STACK && l.getMandatoryAxis() == getMandatoryAxis()
							&& valueIndex < l.getCount())
						result += l.mandatory.value[valueIndex];
				}
			}
		}
		return result;
	}

	private double stackedExtreme(boolean max) {
		// An empty series gives 0.
		double result = 0;
		for (int t = 0; t < getCount(); t++) {
			double v = stackedValue(t);
			// At t == 0 the first value seeds the extreme, so the 0 start never takes part.
			if (t == 0 || (max ? v > result : v < result))
				result = v;
		}
		return result;
	}

	private boolean stacksOn(boolean vertical) {
		// A vertical line stacks its y values, and a horizontal line stacks its x values.
		return stacked == CustomStack.STACK && yMandatory == vertical;
	}

	@Override
	public int calcXPos(int valueIndex) {
		return stacksOn(false) ? calcXPosValue(stackedValue(valueIndex)) : super.calcXPos(valueIndex);
	}

	@Override
	public int calcYPos(int valueIndex) {
		return stacksOn(true) ? calcYPosValue(stackedValue(valueIndex)) : super.calcYPos(valueIndex);
	}

	@Override
	public double getMaxXValue() {
		return stacksOn(false) ? stackedExtreme(true) : super.getMaxXValue();
	}

	@Override
	public double getMinXValue() {
		return stacksOn(false) ? stackedExtreme(false) : super.getMinXValue();
	}

	@Override
	public double getMaxYValue() {
		return stacksOn(true) ? stackedExtreme(true) : super.getMaxYValue();
	}

	@Override
	public double getMinYValue() {
		return stacksOn(true) ? stackedExtreme(false) : super.getMinYValue();
	}
}
