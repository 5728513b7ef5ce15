package com.talverex.teechart.axis;

import com.talverex.teechart.DateTime;
import com.talverex.teechart.MultiLine;
import com.talverex.teechart.TextShape;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.languages.Language;

import java.text.DecimalFormat;

/**
 * The labels of an axis: their style, font, angle, format and custom items.
 */
public class AxisLabels extends TextShape {

    private static final long serialVersionUID = 1L;

    protected Axis axis;

    /** Labels at the very ends of the axis are drawn too. */
    boolean bOnAxis = true;
    /** Numbers with an exponent are drawn with a small raised exponent. */
    boolean bExponent;
    /** Pixel row (horizontal axes) or column (vertical axes) the labels are drawn from. */
    transient int position;
    /** Extra space between labels, in percent of the label size. */
    int iSeparation = 10;
    AxisLabelStyle iStyle = AxisLabelStyle.AUTO;

    private int angle;
    private int customSize;
    private boolean alternate;
    private boolean exactDateTime = true;
    private boolean roundFirstLabel = true;
    private AxisLabelAlign align = AxisLabelAlign.DEFAULT;
    private String dateTimeFormat = "";
    /**
     * Parsed only once into numberFormat, which is then reused for every non-date label.
     */
    private String valueFormat = Language.getString("DefValueFormat");
    /**
     * Transient, so it is null after deserialization; labelValue builds it again on first use.
     */
    private transient DecimalFormat numberFormat;
    private AxisLabelsItems items;

    public AxisLabels(Axis axis) {
        super(axis.getChart());
        this.axis = axis;
        // Labels start with no background fill.
        bTransparent = true;
    }

    /**
     * The custom labels; when there are any they are drawn instead of the automatic ones.
     */
    public AxisLabelsItems getItems() {
        // Created on first access, so an axis that never asks for custom labels keeps none.
        if (items == null) {
            items = new AxisLabelsItems();
        }
        return items;
    }

    /**
     * Rotation of the label text in degrees, counter-clockwise.
     */
    public int getAngle() {
        return angle;
    }

    /**
     * Pixels the axis keeps for its labels; 0 measures them.
     */
    public int getCustomSize() {
        return customSize;
    }

    /**
     * Labels alternate between two rows, so twice as many fit.
     */
    public boolean getAlternate() {
        return alternate;
    }

    public AxisLabelAlign getAlign() {
        return align;
    }

    public boolean getExponent() {
        return bExponent;
    }

    /**
     * Date-time labels fall on whole days, months or years when the step is that long.
     */
    public boolean getExactDateTime() {
        return exactDateTime;
    }

    /**
     * The first label is rounded up to a multiple of the increment.
     */
    public boolean getRoundFirstLabel() {
        return roundFirstLabel;
    }

    public boolean getOnAxis() {
        return bOnAxis;
    }

    /**
     * The date format of date-time labels; "" uses the axis default for its range.
     */
    public String getDateTimeFormat() {
        return dateTimeFormat;
    }

    /**
     * The text of the label for value: a date on date-time axes, else the value in the value
     * format.
     */
    public String labelValue(double value) {
        if (axis.iAxisDateTime) {
            DateTime date = new DateTime(value);

            if (dateTimeFormat.length() == 0) {
                // An empty format asks the axis for one suited to its current range.
                return date.toString(axis.dateTimeDefaultFormat(axis.getRange()));
            }
            else {
                return date.toString(dateTimeFormat);
            }
        }
        else {
            if (numberFormat == null) {
                // Built once and cached; later calls reuse this formatter.
                numberFormat = new DecimalFormat(valueFormat);
            }

            // -0.0 would be written as "-0".
            return numberFormat.format(value == 0 ? 0 : value);
        }
    }

    /**
     * Horizontal extent of the label for value, in the labels font: its text width, or its
     * lines times the font height when turned by 90 or 270 degrees.
     */
    public int labelWidth(double value) {
        MultiLine size = measure(value);
        // Example: at angle 90, a two-line label with a font height of 12 is 24 pixels wide.
        return isVertical() ? size.count * chart.getGraphics3D().getFontHeight() : size.width;
    }

    /**
     * Vertical extent of the label for value, the other side of labelWidth.
     */
    public int labelHeight(double value) {
        MultiLine size = measure(value);
        return isVertical() ? size.width : size.count * chart.getGraphics3D().getFontHeight();
    }

    private boolean isVertical() {
        // Only exactly 90 and 270 swap width and height; an angle such as 45 is measured as if
        // unrotated.
        return (angle == 90) || (angle == 270);
    }

    private MultiLine measure(double value) {
        IGraphics3D g = chart.getGraphics3D();
        // The label font must be on the graphics before measuring, and it stays set there after
        // this call.
        g.setFont(getFont());
        return chart.multiLineTextWidth(labelValue(value));
    }
}
