package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.languages.Language;

/**
 * Series apearance to make Pie series apear as a radar-style chart.
 * <p>
 * This class configures a derived CustomPolar series for a Polar-axis based
 * series, similar to a Radar chart style, where lines cross over the labels of
 * the series drawn as points. Radar's Start angle is fixed to 90 degrees.
 * Series values determine each point's radius and the labels are used as text
 * labels for the lines that divide the data into categories.
 */
public class Radar extends CustomPolar {
	private static final long serialVersionUID = 1L;

	/**
	 * This constructor can be used for hard-programming a Radar series without
	 * using a specific IBaseChart component.
	 */
	public Radar() {
		this((IBaseChart) null);
	}

	/**
	 * Even though TeeChart library can be hard programmed, this is the
	 * recommended constructor method. This way, this Radar object is
	 * attached to a chart when constructed, which simplifies the usage.
	 * 
	 * @param iChart
	 *            The parent IBaseChart component.
	 */
	public Radar(IBaseChart iChart) {
		super(iChart);
	}

	/**
	 * This function fills this series with some default sample values.
	 */
	@Override
	protected void addSampleValues(int NumValues) {
		String[] sampleLabels = { Language.getString("PieSample1"), Language.getString("PieSample2"), Language.getString("PieSample3"), Language.getString("PieSample4"), Language.getString("PieSample5") };
		SeriesRandom rr = randomBounds(NumValues);

		for (int t = 0; t < NumValues; t++) {
			// Labels cycle through the five sample names when more than five values are requested.
			add((rr.Random() * 1000.0), sampleLabels[t % sampleLabels.length]);
		}
	}

	@Override
	public void doBeforeDrawChart() {
		super.doBeforeDrawChart();

		// The rotation angle is forced here on every draw, so any value set by the caller is
		// overwritten.
		this.setRotationAngle(90); // fixed start angle

		// Spokes come from the largest point count across the whole chart, not this series alone,
		// so radars sharing a chart line up. With no points, the last angle increment is kept.
		iMaxValuesCount = chart.getMaxValuesCount();
		if (iMaxValuesCount > 0) {
			setAngleIncrement(360.0 / iMaxValuesCount);
		}
	}

	@Override
	protected String getCircleLabel(double value, int valueIndex) {
		String label = sLabels.getString(valueIndex);
		// Points without a label are named by their index.
		if (label.length() == 0) {
			label = Integer.toString(valueIndex);
		}

		return label;
	}

	@Override
	protected double getXValue(int iIndex) {
		// For example, 5 values give spokes at 0, 72, 144, 216 and 288 degrees.
		if (iMaxValuesCount > 0)
			return (iIndex * (360.0 / iMaxValuesCount));
		else
			return 0;
	}

	@Override
	public void prepareForGallery(boolean IsEnabled) {
		super.prepareForGallery(IsEnabled);
		fillSampleValues();
	} 

	@Override
	public String getDescription() {
		return Language.getString("GalleryRadar"); //$NON-NLS-1$
	}

	@Override
	protected int numSampleValues() {
		return 5;
	}
}
