/*
 * Carries a mouse event on a series: the series as its source, the event id, the index of the
 * point involved and the position. The second constructor copies the mouse position into a new
 * Point.
 */
package com.talverex.teechart.events;

import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.styles.Series;

import java.util.EventObject;

/**
 * Tells that the mouse clicked, entered or left a series.
 */
public class SeriesMouseEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private int id;
	private int valueIndex;
	private Point point;

	public SeriesMouseEvent(Series source, int id, int valueIndex, Point point) {
		super(source);
		this.id = id;
		this.valueIndex = valueIndex;
		this.point = point;
	}

	/**
	 * The mouse must not be null, because its point is read before the event is built.
	 */
	public SeriesMouseEvent(Series source, int id, int valueIndex, FrameworkMouseEvent mouse) {
		this(source, id, valueIndex, mouse.getPoint());
	}

	/**
	 * 982383862 clicked, 982383863 entered, 982383864 exited.
	 */
	public int getID() {
		return id;
	}
}
