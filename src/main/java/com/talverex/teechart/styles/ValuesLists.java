package com.talverex.teechart.styles;

import java.util.ArrayList;

/**
 * The value lists of a series.
 */
public class ValuesLists extends ArrayList {

	private static final long serialVersionUID = 1L;

	public ValueList getValueList(int index) {
		// Throws ClassCastException when the entry is not a ValueList.
		return (ValueList) get(index);
	}
}
