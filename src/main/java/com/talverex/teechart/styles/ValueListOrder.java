package com.talverex.teechart.styles;

/**
 * How the values of a value list are kept sorted.
 */
public final class ValueListOrder extends com.talverex.teechart.misc.Enum {

	public static final ValueListOrder NONE = new ValueListOrder(0);
	public static final ValueListOrder ASCENDING = new ValueListOrder(1);
	public static final ValueListOrder DESCENDING = new ValueListOrder(2);

	/**
	 * Private, so NONE, ASCENDING and DESCENDING are the only values.
	 */
	private ValueListOrder(int value) {
		super(value);
	}
}
