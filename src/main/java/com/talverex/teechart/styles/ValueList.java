package com.talverex.teechart.styles;

import com.talverex.teechart.Comparator;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.misc.Utils;

import java.util.Arrays;

/**
 * A list of double values of a series, such as its x or y values.
 * <p>
 * The first <code>count</code> entries of <code>value</code> are the data. Minimum, maximum,
 * total and absolute total follow every insertion and removal; code that writes
 * <code>value</code> directly sets <code>statsOk</code> to false so they are recalculated when
 * next asked for.
 * </p>
 */
public class ValueList extends TeeBase {

	private static final long serialVersionUID = 1L;

	/**
	 * The initial capacity of the per-point lists of a series (values, colors, labels).
	 */
	public static final int defaultCapacity = 32;

	public Series series;
	public String name;

	/**
	 * This is the backing array, starting with room for 32 values. It may be longer than count.
	 */
	public double[] value = new double[defaultCapacity];
	public int count;

	/**
	 * True when the values are dates and times (DateTime doubles).
	 */
	public boolean dateTime;

	/**
	 * The name of the data source field the values are loaded from, or "".
	 */
	public String valueSource = "";

	/**
	 * The value the next Series.add stores in this list when it is not the x or y list.
	 */
	public double tempValue;

	/**
	 * False when minimum, maximum and totals must be recalculated.
	 */
	public boolean statsOk = true;
	public double total;
	public double totalABS;
	private double minimum;
	private double maximum;

	private ValueListOrder order = ValueListOrder.NONE;

	/**
	 * The list joins the value lists of the series, so points added to or removed from the
	 * series are added to or removed from it too.
	 */
	public ValueList(Series series, String name) {
		super((series != null) ? series.getChart() : null);
		this.series = series;
		this.name = name;
		// Without a series the list stands alone and joins no series.
		if (series != null)
			series.valuesListAdd(this);
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public double getValue(int index) {
		return value[index];
	}

	/**
	 * Returns the backing array; only its first getCount() entries are values.
	 */
	public double[] getValues() {
		return value;
	}

	public String getDataMember() {
		return valueSource;
	}

	public boolean getDateTime() {
		return dateTime;
	}

	public ValueListOrder getOrder() {
		return order;
	}

	/**
	 * Sets the order new values are kept in. The values already there are not re-sorted;
	 * Series.checkOrder does that.
	 */
	public void setOrder(ValueListOrder value) {
		order = value;
	}

	public double getFirst() {
		return value[0];
	}

	public double getLast() {
		return value[count - 1];
	}

	public double getMinimum() {
		checkStats();
		return minimum;
	}

	public double getMaximum() {
		checkStats();
		return maximum;
	}

	public double getRange() {
		checkStats();
		return maximum - minimum;
	}

	public double getTotal() {
		checkStats();
		return total;
	}

	public double getTotalABS() {
		checkStats();
		return totalABS;
	}

	private void checkStats() {
		if (!statsOk)
			recalcStats();
	}

	private void recalcStats() {
		// An empty list reports 0 for the minimum, maximum and both totals.
		minimum = 0;
		maximum = 0;
		total = 0;
		totalABS = 0;
		if (count > 0) {
			minimum = value[0];
			maximum = value[0];
			for (int t = 0; t < count; t++) {
				double v = value[t];
				// else-if is enough because both bounds start at value[0], and no value can be
				// below the minimum and above the maximum at once.
				if (v < minimum)
					minimum = v;
				else if (v > maximum)
					maximum = v;
				total += v;
				totalABS += Math.abs(v);
			}
		}
		statsOk = true;
	}

	/**
	 * Returns the index a new value takes: the end for an unordered list, otherwise the place
	 * that keeps the order, after any equal values. The value is inserted there.
	 */
	public int addChartValue(double newValue) {
		int result = count;
		if (order == ValueListOrder.ASCENDING) {
			// A value not below the last is appended without a search, so equal values stay in the
			// order they were added.
			if (count > 0 && newValue < value[count - 1]) {
				int lo = 0;
				int hi = count - 1;
				// The search finds the first value greater than the new one. For example,
				// inserting 3 into [1, 3, 3, 5] gives index 3.
				while (lo < hi) {
					int mid = (lo + hi) >>> 1;
					if (value[mid] > newValue)
						hi = mid;
					else
						lo = mid + 1;
				}
				result = lo;
			}
		} else if (order == ValueListOrder.DESCENDING) {
			// This mirrors the ascending search. For example, inserting 3 into [5, 3, 3, 1] gives
			// index 3, the first smaller value.
			if (count > 0 && newValue > value[count - 1]) {
				int lo = 0;
				int hi = count - 1;
				while (lo < hi) {
					int mid = (lo + hi) >>> 1;
					if (value[mid] < newValue)
						hi = mid;
					else
						lo = mid + 1;
				}
				result = lo;
			}
		}
		insertChartValue(result, newValue);
		return result;
	}

	/**
	 * Inserts at index, moving the later values up by one.
	 */
	public void insertChartValue(int index, double newValue) {
		// A full array doubles, to at least 32; for example, 32 grows to 64.
		if (count == value.length)
			value = Arrays.copyOf(value, Math.max(defaultCapacity, count * 2));

		if (index < count)
			System.arraycopy(value, index, value, index + 1, count - index);
		value[index] = newValue;
		count++;

		// The first value sets the stats outright and also clears any stale flag.
		if (count == 1) {
			minimum = newValue;
			maximum = newValue;
			total = newValue;
			totalABS = Math.abs(newValue);
			statsOk = true;
		} else if (statsOk) {
			if (newValue < minimum)
				minimum = newValue;
			if (newValue > maximum)
				maximum = newValue;
			total += newValue;
			totalABS += Math.abs(newValue);
		}
	}

	public void removeAt(int index) {
		removeRange(index, 1);
	}

	/**
	 * Removes removeCount values starting at index.
	 */
	public void removeRange(int index, int removeCount) {
		// The count is clipped to the values after index. For example, count 10, index 8 and
		// removeCount 5 remove 2. Zero or a negative count removes nothing.
		int n = Math.min(removeCount, count - index);
		if (n > 0) {
			System.arraycopy(value, index + n, value, index, count - index - n);
			count -= n;
			// A full recalculation is needed because a removed minimum or maximum cannot be undone
			// step by step.
			recalcStats();
		}
	}

	public void clear() {
		count = 0;
		recalcStats();
	}

	/**
	 * Swapping leaves the minimum, maximum and totals unchanged, so the stats stay valid.
	 */
	public void exchange(int index1, int index2) {
		double tmp = value[index1];
		value[index1] = value[index2];
		value[index2] = tmp;
	}

	/**
	 * Sets the values to 0, 1, 2 ... count-1.
	 */
	public void fillSequence() {
		for (int t = 0; t < count; t++)
			value[t] = t;
		// For example, count 4 gives minimum 0, maximum 3 and total 6.
		recalcStats();
	}

	/**
	 * Sorts by these values in the list's order, moving each whole point of the series (all its
	 * lists, colors and labels) with its value. An unordered list is left as it is.
	 */
	public void sort() {
		if (order != ValueListOrder.NONE && count > 1) {
			// With a series, indices are compared and the swapper moves every list of the point
			// together.
			if (series != null)
				Utils.sort(0, count - 1, new Comparator() {
					public int compare(int a, int b) {
						int result = Double.compare(value[a], value[b]);
						// For descending order the comparison is reversed.
						return (order == ValueListOrder.DESCENDING) ? -result : result;
					}
				}, series.getValueIndexSwapper());
			else {
				// Without a series only this list is sorted: ascending, then reversed for
				// descending order.
				Arrays.sort(value, 0, count);
				if (order == ValueListOrder.DESCENDING)
					for (int a = 0, b = count - 1; a < b; a++, b--)
						exchange(a, b);
			}
		}
	}

	/**
	 * Copies the values, their order, date-time flag and source field of another list.
	 */
	public void assign(ValueList source) {
		// The array is copied, not shared, with a capacity of at least 32.
		value = Arrays.copyOf(source.value, Math.max(defaultCapacity, source.count));
		count = source.count;
		order = source.order;
		dateTime = source.dateTime;
		valueSource = source.valueSource;
		recalcStats();
	}
}
