package com.talverex.teechart;

/**
 * The bevel of a panel edge.
 */
public final class BevelStyle extends com.talverex.teechart.misc.Enum {

	public static final BevelStyle NONE = new BevelStyle(0);

	private BevelStyle(int value) {
		super(value);
	}
}
