package com.talverex.teechart.styles;

/**
 * The line and arrow that join a series mark to its point.
 */
public class MarksCallout extends Callout {

	private static final long serialVersionUID = 1L;

	public MarksCallout(ISeries series) {
		super(series);
	}
}
