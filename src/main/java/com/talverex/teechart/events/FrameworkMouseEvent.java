package com.talverex.teechart.events;

import com.talverex.teechart.drawing.Point;

/**
 * A mouse or touch event passed to the chart, its series and its tools.
 */
public class FrameworkMouseEvent {

	/** A button pressed, or a finger put down. */
	public static final int PRESSED = 3;
	/** A button released, or a finger lifted. */
	public static final int RELEASED = 4;
	/** Moved with a button pressed, or a finger moved on the screen. */
	public static final int DRAGGED = 5;
	/** Moved with no button pressed. */
	public static final int MOVED = 29;

	/** The position, in pixels of the chart view. */
	public int x;
	public int y;

	/**
	 * id, button and clickCount are fixed; only x and y can change after construction.
	 */
	private final int id;
	private final int button;
	private final int clickCount;

	/**
	 * id is one of PRESSED, RELEASED, DRAGGED or MOVED; button is 1 for the first (left) button or
	 * a finger, 0 for none; clickCount counts quick presses in a row.
	 */
	public FrameworkMouseEvent(int id, int x, int y, int button, int clickCount) {
		// All values are stored as given, and id and button are not checked.
		this.id = id;
		this.x = x;
		this.y = y;
		this.button = button;
		this.clickCount = clickCount;
	}

	public int getID() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * A new Point on each call, so changing it leaves the event's x and y alone.
	 */
	public Point getPoint() {
		return new Point(x, y);
	}

	public int getButton() {
		return button;
	}

	public int getClickCount() {
		return clickCount;
	}
}
