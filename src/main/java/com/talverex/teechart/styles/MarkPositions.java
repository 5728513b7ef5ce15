package com.talverex.teechart.styles;

/**
 * Where each mark of a series was drawn, one entry a point.
 */
public class MarkPositions extends java.util.ArrayList {

	private static final long serialVersionUID = 1L;

	/**
	 * Removes removeCount entries starting at index.
	 */
	public void removeRange(int index, int removeCount) {
		// The end is clamped to size, so a count past the end removes only the entries that exist.
		super.removeRange(index, Math.min(size(), index + removeCount));
	}

	/**
	 * Stores the position of the mark of point index, growing the list as needed.
	 */
	public void setPosition(int index, SeriesMarksPosition position) {
		// Pads with null, so marks not yet placed before index read as null.
		while (size() <= index)
			add(null);
		set(index, position);
	}
}
