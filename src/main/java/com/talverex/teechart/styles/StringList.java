/*
 * An ArrayList of strings whose index accessors tolerate indices outside the list: reads return an
 * empty string, while writes and inserts first pad with empty strings.
 */
package com.talverex.teechart.styles;

import java.util.ArrayList;

public final class StringList extends ArrayList {
	private static final long serialVersionUID = 1L;
	
	public StringList(int initialCapacity) {
		super(initialCapacity);
	}

	public StringList(String[] items) {
		this(items.length);
		for (int t = 0; t < items.length; t++) {
			add(items[t]);
		}
	}
	
	public int getCount() {
		return size();
	}
	
	public String getString(int index) {
		return (index < getCount() && index > -1) ? (String) get(index) : "";
	}
	
	public void setString(int index, String value) {
		// Pads up to index first; a list of size 2 written at index 4 gains three entries and ends
		// at size 5.
		while (getCount() <= index) {
			add("");
		}
		set(index, value);
	}
	
	/**
	 * Removes count items starting at first; ArrayList.removeRange excludes its end index.
	 */
	public void removeRange(int first, int count) {
		super.removeRange(first, count+first);
	}
	
	
	/**
	 * Swapping with an index past the end pads the list through setString.
	 */
	public void exchange(int a, int b) {
		String l =  getString(a);
		setString(a, getString(b));
		setString(b, l);
	}
	
	public void insert(int index, String value) {
		// Inserting past the end pads up to index, so the value lands exactly there.
		while (getCount()<index)
			add("");
		super.add(index, value);
	}
}
