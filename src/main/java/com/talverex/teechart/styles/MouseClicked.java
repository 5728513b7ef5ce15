package com.talverex.teechart.styles;

import com.talverex.teechart.Cursor;

/**
 * The result of checking the mouse over a series: whether it was clicked and the cursor to show.
 */
public class MouseClicked {

	public Cursor cursor;
	public boolean clicked;

	/**
	 * Holds both results, so one call can return them together.
	 */
	public MouseClicked(Cursor cursor, boolean clicked) {
		this.cursor = cursor;
		this.clicked = clicked;
	}
}
