package com.talverex.teechart;

/**
 * The bevel of a panel edge.
 */
public final class BevelStyle extends com.talverex.teechart.misc.Enum {

	/**
	 * No frame; getSize counts no width for it.
	 */
	public static final BevelStyle NONE = new BevelStyle(0);
	/** Light top and left edges, dark bottom and right ones. */
	public static final BevelStyle RAISED = new BevelStyle(1);

	private BevelStyle(int value) {
		super(value);
	}
}
