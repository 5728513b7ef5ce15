package com.talverex.teechart.events;

import java.util.EventObject;

/**
 * Tells that a part of the chart is about to be drawn or has been drawn.
 */
public class ChartDrawEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private int id;
	private int drawPart;

	/**
	 * Both id and drawPart are kept as given, without checking.
	 */
	public ChartDrawEvent(Object source, int id, int drawPart) {
		super(source);
		this.id = id;
		this.drawPart = drawPart;
	}

	/**
	 * Chart.BEFOREDRAW (54874549) before the part is drawn, Chart.AFTERDRAW (54874550) after it.
	 */
	public int getID() {
		return id;
	}

	/**
	 * The part drawn; Chart.PARTSERIES (3) is the series.
	 */
	public int getDrawPart() {
		return drawPart;
	}
}
