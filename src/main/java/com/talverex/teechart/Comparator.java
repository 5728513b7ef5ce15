package com.talverex.teechart;

/**
 * Compares two items given by their indexes, for Utils.sort.
 */
public interface Comparator {

	/**
	 * Negative when item a goes before item b, zero when they are equal, positive otherwise.
	 */
	int compare(int a, int b);
}
