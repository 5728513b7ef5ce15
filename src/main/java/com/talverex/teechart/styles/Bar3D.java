package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.languages.Language;

/**
 * A 3-dimensional Bar series.
 *
 */
public class Bar3D extends Bar {

    private static final long serialVersionUID = 1L;

    private ValueList offsetValues = new ValueList(this, Language.getString("ValuesOffset"));

    public Bar3D() {
        this(null);
    }

    public Bar3D(IBaseChart chart) {
        super(chart);
    }

    /**
     * Adds numValues random sample points, each with a random offset.
     */
    @Override
    protected void addSampleValues(int numValues) {
        SeriesRandom random = randomBounds(numValues);
        for (int t = 1; t <= numValues; t++) {
            random.tmpY = random.DifY * random.Random();
            // Heights are made positive and lifted by 10 so sample bars never start at zero; the
            // offset is the Y range divided by a factor between 1 and 6, so it stays positive.
            add(random.tmpX, Math.abs(random.tmpY) + 10, Math.abs(random.DifY / (random.Random() * 5 + 1)));
            random.tmpX += random.StepX;
        }
    }

    /**
     * Adds a new point to the serie.
     * @param x the x point position.
     * @param y the y point position.
     * @param z offset value.
     * @param color the color of the point.
     * @return The index of the new point created in the Series.
     */
    public int add(double x, double y, double z, Color color) {
        return add(x, y, z, "", color);
    }
    
    /**
     * Adds a new point to the serie.
     * @param x the x point position.
     * @param y the y point position.
     * @param z offset value.
     * @return The index of the new point created in the Series.
     */
    public int add(double x, double y, double z) {
        return add(x, y, z, "", Color.EMPTY);
    }
    
    public int add(double x, double y, double z, String label) {
        return add(x, y, z, label, Color.EMPTY);
    }
    
    /**
     * Adds a new point to the serie.
     * @param x the x point position.
     * @param y the y point position.
     * @param z offset value.
     * @param label text label of the point.
     * @param color the color of the point.
     * @return The index of the new point created in the Series.
     */
    public int add(double x, double y, double z, String label, Color color) {
        // The offset is staged in the list's temporary value so the following add stores it
        // alongside the new point; it must be set before that call.
        offsetValues.tempValue = z;
        return add(x, y, label, color);
    }

    /**
     * Adds offsetValues.value[] to the origin value.
     */
    @Override
    public double getOriginValue(int valueIndex) {
        // Each bar's origin is raised by its own offset, so a point with y 20 and offset 5 spans
        // from 5 up to 25 above the base origin.
        return super.getOriginValue(valueIndex) + offsetValues.value[valueIndex];
    }

    @Override
    public double getMaxYValue() {
        double result = super.getMaxYValue();
        // Offsets only widen the Y range when bars are not stacked; stacked modes keep the base
        // range.
        if (iMultiBar == MultiBars.NONE || iMultiBar == MultiBars.SIDE) {
            result = Math.max(result, offsetValues.getMaximum());
        }
        return result;
    }

    @Override
    public double getMinYValue() {
        double result = super.getMinYValue();
        if (iMultiBar == MultiBars.NONE || iMultiBar== MultiBars.SIDE) {
            for (int i = 0; i < getCount(); i++) {
                // Only negative offsets can push a bar below the base minimum, so only those
                // points are checked.
                if (offsetValues.value[i] < 0) {
                    result = Math.min(result, vyValues.value[i] + offsetValues.value[i]);
                }
            }
        }
        return result;
    }

    @Override
    public double pointOrigin(int valueIndex, boolean useOriginValue) {
        // The offset alone is the origin here, regardless of useOriginValue.
        return offsetValues.value[valueIndex];
    }

    public ValueList getOffsetValues() {
        return offsetValues;
    }

    public void setOffsetValues(ValueList value) {
        setValueList(this.offsetValues, value);
    }

   
    @Override
    public String getDescription() {
        return Language.getString("GalleryBar3D");
    }

    @Override
    protected boolean subGalleryStack() {
        // No stacked sub-gallery entry is offered for this style.
        return false;
    }
}
