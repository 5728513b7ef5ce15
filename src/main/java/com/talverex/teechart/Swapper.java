package com.talverex.teechart;

/**
 * Swaps two items given by their indexes, for Utils.sort.
 */
public interface Swapper {

	/**
	 * a and b are indexes, as in Comparator.compare.
	 */
	void swap(int a, int b);
}
