package com.talverex.teechart.tools;

/**
 * Shows a text in a box on the chart.
 */
public class Annotation extends Tool {

	/**
	 * An empty subclass: everything comes from Tool.
	 */
	public Annotation() {
	}
}
