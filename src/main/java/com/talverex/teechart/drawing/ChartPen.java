/*
 * Describes a line stroke: colour, width, transparency, end cap, dash cap and dash style, held in
 * public fields. The main constructor records the colour, visibility, end cap and style it gets as
 * defaults, which the shouldSerialize methods compare against by reference. Setters that touch the
 * dash pattern rebuild a DashPathEffect, and getPaint turns the current fields into a stroke
 * Paint, reusing one Paint per pen.
 */
package com.talverex.teechart.drawing;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

/*
 * ChartPen - class wrapper around Android paint class.
 */

public class ChartPen extends TeeBase {

	protected transient boolean usesVisible = true;

	protected transient boolean defaultVisible;
	protected transient Color defaultColor;
	protected transient LineCap defaultEndCap;
	protected transient DashStyle defaultStyle;

	/**
	 * The fields declared further down get their initializers before this body runs, so dashCap
	 * starts FLAT and the passed values then overwrite colour, visibility, width, cap and style.
	 */
	public ChartPen(IBaseChart chart, Color mColor, boolean mVisible, int mWidth, LineCap mEndCap, DashStyle mStyle) {
		super(chart);
		color = mColor;
		visible = mVisible;
		width = mWidth;
		endCap = mEndCap;
		dashStyle = mStyle;

		defaultColor = mColor;
		defaultVisible = mVisible;
		defaultEndCap = mEndCap;
		defaultStyle = mStyle;

		recreateStroke();
	}

	/**
	 * Takes the source's chart, then copies every stroke field from it.
	 */
	public ChartPen(ChartPen source) {
		this(source.chart);
		assign(source);
	}

	// Default constructors

	public ChartPen(IBaseChart chart) {
		this(chart, Color.EMPTY, true, 1, LineCap.BEVEL, DashStyle.SOLID);
	}

	public ChartPen(Color mColor) {
		this(null, mColor);
	}

	public ChartPen(IBaseChart chart, boolean mVisible) {
		this(chart, Color.EMPTY, mVisible, 1, LineCap.BEVEL, DashStyle.SOLID);
	}

	public ChartPen(IBaseChart chart, Color mColor, DashStyle mStyle) {
		this(chart, mColor, true, 1, LineCap.BEVEL, mStyle);
	}

	public ChartPen(IBaseChart chart, Color mColor, boolean mVisible) {
		this(chart, mColor, mVisible, 1, LineCap.BEVEL, DashStyle.SOLID);
	}

	public ChartPen(IBaseChart chart, Color mColor, int mWidth) {
		this(chart, mColor, true, mWidth, LineCap.BEVEL, DashStyle.SOLID);
	}

	public ChartPen(IBaseChart chart, Color mColor) {
		this(chart, mColor, true, 1, LineCap.BEVEL, DashStyle.SOLID);
	}

	public ChartPen(IBaseChart chart, Color mColor, boolean mVisible, LineCap mCap) {
		this(chart, mColor, mVisible, 1, mCap, DashStyle.SOLID);
	}

	// Properties:

	public Color color;
	public DashCap dashCap = DashCap.FLAT;
	public LineCap endCap;

	public DashStyle dashStyle;

	public int width;
	public boolean visible = true;

	private int transparency;

	private transient DashPathEffect dashPath;
	private transient Paint paint;

	/**
	 * Visibility and the recorded defaults are left alone; the end cap becomes ROUND, unlike the
	 * BEVEL the shorter constructors give.
	 */
	public void reset() {

		setColor(Color.BLACK);
		setWidth(1);
		setStyle(DashStyle.SOLID);
		setEndCap(LineCap.ROUND);
		setDashCap(DashCap.FLAT);
		setTransparency(0);

	}

	/**
	 * Colour and dash effect are copied as references, so both pens then hold the same Color and
	 * DashPathEffect objects.
	 */
	public void internalAssign(ChartPen source) {
		dashStyle = source.dashStyle;
		width = source.width;
		color = source.color;
		endCap = source.endCap;
		dashCap = source.dashCap;

		visible = source.visible;
		transparency = source.transparency;

		dashPath = source.dashPath;
	}

	public void assign(ChartPen source) {
		internalAssign(source);
		changed();
	}

	public void assign(ChartPen source, Color alternateColor) {
		internalAssign(source);
		color = alternateColor;
		changed();
	}

	public void setUsesVisible(boolean value) {
		usesVisible = value;
	}

	/**
	 * A colour built separately with the same value still counts as different, since this is a
	 * reference test.
	 */
	protected boolean shouldSerializeColor() {
		return color != defaultColor;
	}

	public void setDefaultColor(Color value) {
		defaultColor = value;
		color = value;
	}

	public void setColor(Color value) {
		if (color != value) {
			color = value;
			invalidate();
		}
	}

	public void setDefaultStyle(DashStyle value) {
		defaultStyle = value;
		setStyle(value);
	}

	public void setDefaultVisible(boolean value) {
		defaultVisible = value;
		visible = value;
	}

	protected boolean shouldSerializeVisible() {
		return visible != defaultVisible;
	}

	public final boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean newVisible) {
		visible = setBooleanProperty(visible, newVisible);
	}

	public int getTransparency() {
		return transparency;
	}

	public void setTransparency(int value) {
		transparency = setIntegerProperty(transparency, value);
	}

	/**
	 * Transparency 50 gives alpha round(50 × 2.55) = 127, as 50 × 2.55 comes out just below 127.5.
	 */
	public Color getColor() {
		return (transparency == 0) ? color : color.transparentColor(transparency);
	}

	protected boolean shouldSerializeEndCap() {
		return endCap != defaultEndCap;
	}

	public LineCap getEndCap() {
		return endCap;
	}

	public void setEndCap(LineCap value) {
		if (endCap != value) {
			endCap = value;
			recreateStroke();
			invalidate();
		}
	}

	/**
	 * The dash effect is not written with the pen; a pen read back makes it again.
	 */
	protected Object readResolve() {
		recreateStroke();
		return this;
	}

	/**
	 * The intervals come from the style and its current dash width, e.g. DASH at dash width 2
	 * gives {6, 2}; 1 is the phase passed to DashPathEffect.
	 */
	private void recreateStroke() {
		if (dashStyle == DashStyle.SOLID)
			dashPath = null;
		else
			dashPath = new DashPathEffect(dashStyle.getDash(), 1);
	}

	public void invalidate() {
		super.invalidate();
		changed();
	}

	public DashCap getDashCap() {
		return dashCap;
	}

	public void setDashCap(DashCap value) {
		if (dashCap != value) {
			dashCap = value;
			recreateStroke();
			invalidate();
		}
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int value) {
		if (width != value) {
			width = setIntegerProperty(width, value);
			recreateStroke();
		}
	}

	protected boolean shouldSerializeStyle() {
		return dashStyle != defaultStyle;
	}

	public DashStyle getStyle() {
		return dashStyle;
	}

	/**
	 * The old style's dash width is carried over unless the new style already has a width other
	 * than 1, e.g. going from DASH at dash width 4 to DOT at 1 sets DOT's width to 4, giving
	 * intervals {4, 4}. SOLID instead takes the pen width. The style objects are shared constants,
	 * so the width set here is seen by every pen holding the same style.
	 */
	public void setStyle(DashStyle value) {

		if (dashStyle != value) {

			int lastWidth = 1;

			if (dashStyle != null)
				lastWidth = dashStyle.getDashWidth();

			if (value.getDashWidth() != 1)
				lastWidth = value.getDashWidth();

			dashStyle = value;

			if (dashStyle == DashStyle.SOLID)
				dashStyle.setDashWidth(getWidth());
			else
				dashStyle.setDashWidth(lastWidth);

			recreateStroke();
			invalidate();
		}
	}

	public Paint getPaint() {
		if (paint == null) {
			// Made once and reused, so every call returns the same Paint with its settings
			// overwritten.
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
		}

		paint.setStyle(Paint.Style.STROKE);
		// This sets the colour's own alpha too, which the next line replaces with the
		// transparency-derived value.
		paint.setColor(color.getRGB());
		// Transparency runs 0 to 100, as in getColor: 100 gives alpha 0, 50 gives 127.
		paint.setAlpha(color.transparentColor(transparency).getAlpha());
		paint.setStrokeWidth(width);

		Paint.Cap cap;

		if (endCap == LineCap.BEVEL)
			cap = Paint.Cap.BUTT;
		else if (endCap == LineCap.MITER)
			cap = Paint.Cap.SQUARE;
		else
			cap = Paint.Cap.ROUND;

		paint.setStrokeCap(cap);

		Paint.Join join;

		// The dash cap picks the stroke join, not a cap: FLAT gives BEVEL joins, ROUND gives ROUND
		// joins, any other value MITER.
		if (dashCap == DashCap.FLAT)
			join = Paint.Join.BEVEL;
		else if (dashCap == DashCap.ROUND)
			join = Paint.Join.ROUND;
		else
			join = Paint.Join.MITER;

		paint.setStrokeJoin(join);
		// Null for SOLID, which clears any dash left on the reused Paint by an earlier call.
		paint.setPathEffect(dashPath);

		return paint;
	}

	private void changed() {
	}

}
