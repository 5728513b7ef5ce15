package com.talverex.teechart.styles;

/**
 * The six error values of each point of a 3D error series, and how they are drawn.
 */
public class ChartErrors3D extends ChartErrorsBase {

	private static final long serialVersionUID = 1L;

	private ValueList front;
	private ValueList back;
	private ErrorsFormat format;

	public ChartErrors3D(CustomErrorPoint3D series) {
		super(series);

		// Both lists are created for the series under different names, so the front and back
		// errors are kept apart.
		front = new ValueList(series, "FrontErrors");
		back = new ValueList(series, "BackErrors");
		format = new ErrorsFormat(series.getChart());
	}

	public ValueList getFront() {
		return front;
	}

	public ValueList getBack() {
		return back;
	}

	/**
	 * The pens the error bars are drawn with, one for each direction.
	 */
	public ErrorsFormat getFormat() {
		return format;
	}
}
