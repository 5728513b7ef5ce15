package com.talverex.teechart;

/**
 * Compares two items given by their indexes, for Utils.sort.
 */
public interface Comparator {
}
