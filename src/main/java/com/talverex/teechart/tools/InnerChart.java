/*
 * A TChart set up to sit inside a SubChart: it hides the legend, footer and sub-titles, shrinks
 * the header font, dashes the zoom pen and drops margins and bevels, and it hands repaints and
 * mouse events onward.
 */
package com.talverex.teechart.tools;

import android.content.Context;

import com.talverex.teechart.BevelStyle;
import com.talverex.teechart.TChart;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.events.FrameworkMouseEvent;

public class InnerChart extends TChart {
	private SubChart iParent;

	public InnerChart(SubChart parent, Context c) {
		super(c);

		iParent = parent;

		getLegend().setVisible(false);

		getHeader().getFont().setSize(7);

		getFooter().setVisible(false);
		getSubHeader().setVisible(false);
		getSubFooter().setVisible(false);

		getZoom().getPen().setVisible(true);
		getZoom().getPen().setStyle(DashStyle.DASH);

		// Only the top margin keeps its default.
		getPanel().setMarginBottom(0.0);
		getPanel().setMarginLeft(0.0);
		getPanel().setMarginRight(0.0);
		getPanel().getBevel().setOuter(BevelStyle.NONE);
		getPanel().getBevel().setInner(BevelStyle.NONE);
	}

	public InnerChart() {
		this(null, null);
	}

	/**
	 * The repaint goes to the container of the SubChart tool's chart, and any null link in that
	 * chain makes this do nothing.
	 */
	public void doInvalidate() {
		if (iParent != null) {
		    if ((iParent.getITool()!=null) &&
		    (iParent.getITool().getChart()!=null) &&
		    (iParent.getITool().getChart().getParent()!=null))
			iParent.getITool().getChart().getParent().doInvalidate();
		}
	}
	
	/**
	 * Each event passes through both the click and the motion handlers.
	 */
	public void fireMouseEvent(FrameworkMouseEvent e) {
		processMouseEvent(e);
		processMouseMotionEvent(e);
	}
	
	public SubChart getIParent() {
		return iParent;
	}
}
