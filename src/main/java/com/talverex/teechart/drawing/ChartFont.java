/*
 * Holds a chart text font: family name, point size and bold, italic, underline and strikeout
 * flags, plus a brush for colour, a shadow and an outline pen that are each created only when
 * first asked for. Changing the name or a style flag rebuilds an Android Typeface, and getPaint
 * copies that typeface, the scaled size and the line flags onto the brush's Paint. Changes are
 * reported to the owning chart through doChangedFont when a chart is attached.
 */
package com.talverex.teechart.drawing;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Shadow;
import com.talverex.teechart.TeeBase;

/*
 * ChartFont - class wrapper around Android paint class.
 */

public final class ChartFont extends TeeBase {

	public final static transient int DEFAULTSIZE = 10;
	public final static transient String DEFAULTFAMILY = "Default";

	private boolean bold, italic, underline, strikeout;

	private ChartBrush bBrush;
	private Shadow shadow;
	private ChartPen outline;

	private String name = DEFAULTFAMILY;
	private int size = DEFAULTSIZE;

	private transient Paint paint = null;
	/**
	 * Null until the name or a style flag is first set or reset runs, so a font never touched
	 * hands null to Paint.setTypeface.
	 */
	private transient Typeface typeFace = null;

	public ChartFont(IBaseChart chart) {
		super(chart);
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = setStringProperty(name, value);
		setTypeface();
	}

	/**
	 * Underline and strikeout are not part of the Typeface style; getPaint applies them
	 * separately.
	 */
	private void setTypeface() {

		int style;

		if (bold && italic) {
			style = Typeface.BOLD_ITALIC;
		} else if (bold) {
			style = Typeface.BOLD;
		} else if (italic) {
			style = Typeface.ITALIC;
		} else {
			style = Typeface.NORMAL;
		}

		typeFace = Typeface.create(name, style);
	}

	private void changed() {
		if (chart != null)
			chart.doChangedFont(this);
	}

	public void invalidate() {
		super.invalidate();
		changed();
	}

	boolean hasOutline() {
		return (outline != null) && outline.getVisible();
	}

	public int getSize() {
		return size;
	}

	public void setSize(int value) {
		size = setIntegerProperty(size, value);
	}

	public boolean getBold() {
		return bold;
	}

	public void setBold(boolean b) {
		bold = setBooleanProperty(bold, b);
		setTypeface();
	}

	/**
	 * Bold, italic and underline are cleared on the fields directly, and setName then rebuilds the
	 * typeface from the cleared flags; strikeout keeps its value.
	 */
	public void reset() {
		setColor(Color.BLACK);
		bold = false;
		italic = false;
		underline = false;
		setName(DEFAULTFAMILY);
		setSize(DEFAULTSIZE);
		setTypeface();
	}

	public boolean getItalic() {
		return italic;
	}

	public void setItalic(boolean b) {
		italic = setBooleanProperty(italic, b);
		setTypeface();
	}

	public boolean getUnderline() {
		return underline;
	}

	public void setUnderline(boolean b) {
		underline = setBooleanProperty(underline, b);
		setTypeface();
	}

	public boolean getStrikeout() {
		return strikeout;
	}

	public void setStrikeout(boolean b) {
		strikeout = setBooleanProperty(strikeout, b);
	}

	public Color getColor() {
		return getBrush().getColor();
	}

	public void setColor(Color value) {
		getBrush().setColor(value);
	}

	public Gradient getGradient() {
		return getBrush().getGradient();
	}

	public Shadow getShadow() {
		if (shadow == null)
			shadow = new Shadow(chart, 1);
		return shadow;
	}

	/**
	 * The shadow must already exist, be visible and have a non-zero offset on at least one axis; a
	 * visible shadow of width 0 and height 0 draws nothing.
	 */
	public boolean shouldDrawShadow() {
		return (shadow != null) && (shadow.getVisible()) && ((shadow.getWidth() != 0) || (shadow.getHeight() != 0));
	}

	/**
	 * Each sub-object is mirrored: a null in the source drops ours, otherwise ours is created if
	 * needed and copied into, so this font keeps its own objects.
	 */
	public void assign(ChartFont source) {

		if (source.bBrush == null)
			bBrush = null;
		else
			getBrush().assign(source.bBrush);

		if (source.shadow == null)
			shadow = null;
		else
			getShadow().assign(source.shadow);

		if (source.outline == null)
			outline = null;
		else
			getOutline().assign(source.outline);

		// The name is compared by reference; size needs no rebuild because getPaint applies it on
		// every call.
		boolean changeTypeface = (name != source.name) || bold != source.bold || strikeout != source.strikeout
				|| underline != source.underline || italic != source.italic;

		bold = source.bold;
		strikeout = source.strikeout;
		underline = source.underline;
		italic = source.italic;
		name = source.name;
		size = source.size;

		if (changeTypeface)
			setTypeface();

		changed();

	}

	/**
	 * Sub-objects made earlier still hold the old chart, so each one is re-pointed; ones made
	 * later pick up the new chart when created.
	 */
	public void setChart(IBaseChart value) {

		super.setChart(value);

		if (shadow != null)
			shadow.setChart(chart);

		if (bBrush != null)
			bBrush.setChart(chart);

		if (outline != null)
			outline.setChart(chart);
	}

	public ChartBrush getBrush() {
		if (bBrush == null)
			bBrush = new ChartBrush(chart, Color.BLACK);
		return bBrush;
	}

	public ChartPen getOutline() {
		if (outline == null)
			outline = new ChartPen(chart, false);
		return outline;
	}

	public double getDrawingFontSize() {
		return size;
	}

	/**
	 * Text size is the point size times scale, e.g. size 10 at scale 1.5 gives 15; the settings
	 * are rewritten onto the brush's Paint on each call.
	 */
	public Paint getPaint(float scale) {
		paint = getBrush().getPaint();
		paint.setTextSize(size * scale);
		paint.setTypeface(typeFace);
		paint.setUnderlineText(underline);
		paint.setStrikeThruText(strikeout);
		return paint;
	}

	public void hideOutline() {
		if (outline != null)
			outline.setVisible(false);
	}

	public void hideShadow() {
		if (shadow != null)
			shadow.setVisible(false);
	}

}
