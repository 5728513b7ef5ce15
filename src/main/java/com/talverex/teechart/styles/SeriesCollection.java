package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

import java.util.ArrayList;

/**
 * This is an ArrayList of series for a derived related class such as the Series
 * class in TeeChart. This way, <code>SeriesCollection</code> can store a
 * reference to the active IBaseChart from its constructor.
 * <p>
 * The <b>Series</b> collection holds a list of current <code>Series</code>
 * objects. TeeChart provides several classes that derive from
 * <code>Series</code> that provide difference display characteristics, for
 * example <code>Line</code> which draws a line graph element.
 * <p>
 * The following example (written in Java) clears the series collection of the
 * chart (actually, they are assumed to be inside a IBaseChart component named <b>chart1</b>).
 * 
 * <pre>
 * chart1.getSeries().clear();
 * </pre>
 * 
 * This example adds a new area series to the chart.
 * 
 * <pre>
 * Series s = chart1.getSeries().add(Area.class);
 * </pre>
 * 
 * The Series collection can be indexed by its numerical position (index) or by
 * the title of a series object. You can also add and delete new
 * <code>Series</code> objects, which expands or contracts the size of the
 * collection.
 * <p>
 * A SeriesCollection instance is just an extended ArrayList of Series objects.
 * <p>
 * To add new <code>Series</code> to the collection, use either
 * <code>add(Series)</code> method to add an existing <code>Series</code> object,
 * or <code>add(Class)</code> using the particular Series type to add. In
 * the latter case, a cast to the specific series type might be needed.
 * <p>
 * Indexed access to the collection is possible using the <code>getSeries(int)</code>
 * method to access each individual <code>Series</code> object in the series
 * collection.
 * <p>
 * Use the <code>indexOf(Series)</code> function to determine the index,
 * relative to zero, of a given <code>Series</code> object inside the collection.
 * <p>
 * You can swap two <code>Series</code> objects in the collection position using
 * the <code>exchange</code> method.
 * <p>
 * You can also access the <code>Series</code> in a collection by specifying the
 * <code>Series</code> title:
 * <i>chartObject</i><code>.</code><i>withTitle(</i><b>title</b><i>)</i>
 * <code>.</code>
 * <p>
 * @see Series
 */
public final class SeriesCollection extends ArrayList {
	private boolean applyZOrder = true;

	/**
	 * The chart which the SeriesCollection will be attached to.
	 * It is defined upon creating the instance, and can be changed afterwards via
	 * <code>setChart</code> method.
	 */
	public transient IBaseChart chart;

	/**
	 * Constructor for a SeriesCollection object, giving it its active
	 * chart (reference kept in the <code>chart</code> field).
	 * 
	 * @param chart
	 *            The IBaseChart instance which the SeriesCollection is related
	 *            to.
	 */
	public SeriesCollection(IBaseChart chart) {
		super();

		this.chart = chart;
	}

	public SeriesCollection() {
		this(null);
	}

	/**
	 * This is the most basic method to add a series to the SeriesCollection.
	 * It adds just the reference of the series (does not clone it, just one
	 * instance is available).
	 * <p>
	 * @param series  : the Series object to be added.
	 * @see Series
	 */
	public void internalAdd(Series series) {
		add(series); 
	}

	/**
	 * Adds a Series object of a specified class type to the SeriesCollection.
	 * This function creates a new object of type specified by the class given as parameter
	 * and adds it to the collection; then a reference to it is returned.
	 * <p>
	 * @param SeriesClass: The Class object kind of Series to be added.
	 * @return The Series instance created and added to the collection.
	 */
	public Series add(Class SeriesClass)	throws InstantiationException,	IllegalAccessException {
		return add((Series) SeriesClass.newInstance()); 
	}

	/**
	 * Adds an already created Series instance to the SeriesCollection.
	 * <p>
	 * @param s : A Series instance to add.
	 * @return The given Series instance added (it will have a new index in the ArrayList).
	 */
	public Series add(Series s) { 
		
		// Adding the same instance twice is a no-op, and the compare is by identity. A null chart
		// throws here on the first new series.
		if (indexOf(s) == -1) {
			super.add(s);
			// The ADD event is broadcast before the series is bound to the chart.
			chart.broadcastEvent(s, SeriesEventStyle.ADD);
			s.setChart(chart);
		}

		return s;
	}

	/**
	 * Gets the series at a specified index (see also the indexOf method).
	 * 
	 * @param index
	 *            The index of the Series that we want to get.
	 * 
	 * @return The Series in the specified index position.
	 */

	public Series getSeries(int index) {
		return (Series) get(index); 
	}

	public void setSeries(int index, Series series) {

		set(index, series);
	}
	
	// Inserts a series at a specific position, moving the rest up
	public void insert(int index, Series series) {
		add(index,series);
	}
	
	// Moves a series to the specified position
	public void moveTo(Series s, int index) {
		int pos = indexOf(s);
		if(pos!=index)
		{
			get(index);
			// The series is inserted before the old copy is removed. When the old copy sits before
			// index, it goes in one further on, as removing the old copy moves it down by one; when
			// the old copy sat after the insertion point, it has shifted up by one. get(index)
			// throws first for an index out of range.
			insert((pos!=-1 && pos<index) ? index+1 : index,s);
			if(pos>index) pos++;
			// A series not yet in the collection is just inserted.
			if(pos!=-1) remove(pos);
			s.repaint();
		}
	}

	/**
	 * Returns the index of the specified Series in this collection.
	 * 
	 * @param s
	 *            Series
	 * @return Returns an integer index of this Series, relative to zero, or -1
	 *         if it is not in the collection.
	 */
	public int indexOf(Series s) {
		for (int t = 0; t < size(); t++) {
			// Identity comparison, so equals overrides on series are ignored.
			if (this.getSeries(t) == s) {
				return t;
			}
		}
		return -1;
	}

	// Returns the Series that has Title as Series.toString()
	public Series withTitle(String title) {
		for (int t = 0; t < size(); t++) {
			Series s = this.getSeries(t);

			// Compares toString, so the match depends on each series' title logic. Returns the
			// first match or null.
			if (s.toString().equals(title)) {
				return s;
			}
		}

		return null;
	}

	/**
	 * Removes the Series instance from the collection.
	 * 
	 * @param series
	 *            The Series object to delete from the SeriesCollection.
	 */
	
	public void remove(Series series) {
	    int index = indexOf(series);
	    if(index > -1) {
	      chart.broadcastEvent(series, SeriesEventStyle.REMOVE);
	      // The int overload is used, skipping the REMOVE broadcast and invalidate of
	      // remove(Series).
	      remove(index);
	      chart.invalidate();
	    }
	  }
	
	// Removes all series in the collection
	public void removeAllSeries() {
		while (size() > 0)
			remove(0);
	}
	
	/**
	 * Swaps two of the Series instances inside the collection. That is, after
	 * this method call, <i>series1</i> will have the <i>series2</i>
	 * assigned and vice versa.
	 * 
	 * @param series1
	 *            The first Series index.
	 * @param series2
	 *            The second Series index.
	 */
	public void exchange(int series1, int series2) {
		Series s;

		s = getSeries(series1);
		setSeries(series1, getSeries(series2));
		setSeries(series2, s);

		// SWAP carries no series, and indexes out of range throw before it is sent.
		chart.broadcastEvent(null, SeriesEventStyle.SWAP);
		chart.invalidate();
	}

	/**
	 * Deletes all the series in the collection.
	 * 
	 * @param cleanGLData
	 *            True value also calls the dispose method for each series
	 *            removed.
	 */
	public void clear(boolean cleanGLData) {
		while (size() > 0) {
			Series s = getSeries(0);
			// Removed before disposal, so the series is no longer in the list while it disposes.
			this.remove(0);

			s.onDisposing();

			if (cleanGLData) {
				s.dispose();
			}

		}
		super.clear();
		chart.invalidate();
		// REMOVEALL is sent only once, after the chart has been invalidated, with no per-series
		// REMOVE events.
		chart.broadcastEvent(null, SeriesEventStyle.REMOVEALL);
	}

	@Override
	public void clear() {
		// The plain clear also disposes each series.
		clear(true);
	}

	/**
	 * Gets the reference for the IBaseChart object associated to the
	 * SeriesCollection.
	 */
	public IBaseChart getChart() {
		return chart;
	}

	/**
	 * Returns whether the first active series in the collection uses axes.
	 * 
	 * @return The UseAxis value of the first active series, or true when no
	 *         series is active.
	 */
	public boolean activeUseAxis() {
		for (int t = 0; t < size(); t++) {
			Series series = getSeries(t);

			if (series.getActive()) {
				return series.getUseAxis();
			}
		}
		return true;
	}

	/**
	 * If true, collection Z-order is applied when drawing.
	 */
	public boolean getApplyZOrder() {
		return applyZOrder;
	}

	/**
	 * Sets if collection Z-order is applied when drawing.
	 * @param value boolean value (true by default)
	 * @see #getApplyZOrder()
	 */
	public void setApplyZOrder(boolean value) {
		applyZOrder = value;
		// This null guard is the only one in the class. The other mutators assume a chart.
		if (chart != null) {
			chart.invalidate();
		}
	}

	/**
	 * Fills all the Series with sample information.
	 */
	public void fillSampleValues() {
		for (int t = 0; t < size(); t++) {
			getSeries(t).fillSampleValues();
		}
	}

	/**
	 * Fills all the Series with sample information.
	 * 
	 * @param seriesCount
	 *            The number of sample values passed to each series.
	 */
	public void fillSampleValues(int seriesCount) {
		for (int t = 0; t < this.size(); t++) {
			this.getSeries(t).fillSampleValues(seriesCount);
		}
	}

	/**
	 * Internal use. Sets the chart reference for this collection and all the
	 * series in it.
	 * <p>
	 * @param value  The new Chart instance to associate this SeriesCollection to.
	 */
	public void setChart(IBaseChart value) {
		// Every contained series is rebound, so the collection and its series always share one
		// chart.
		chart = value;
		for (int t = 0; t < this.size(); t++) {
			getSeries(t).setChart(value);
		}
	}
	
}
