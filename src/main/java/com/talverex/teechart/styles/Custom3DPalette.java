package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.legend.LegendStyle;
import com.talverex.teechart.legend.LegendTextStyle;
import com.talverex.teechart.misc.Utils;
import com.talverex.teechart.themes.ColorPalettes;
import com.talverex.teechart.themes.Theme;

import java.text.DecimalFormat;

public class Custom3DPalette extends Custom3D {
	private static final double DELTA = 127;
	private transient ColorResolver colorResolver;

	public Custom3DPalette(IBaseChart chart) {
		super(chart);
		initFields();
	}

	public Custom3DPalette() {
		this(null);
	}

	private Color midColor;

	private Color startColor;

	private Color endColor;

	private ChartPen pen;

	private transient PaletteList palette;

	private PaletteStyle paletteStyle;

	private double paletteStep;

	private double paletteRange;

	protected boolean bUsePalette;

	protected boolean sameBrush;

	private double paletteMin;
	private boolean usePaletteMin;

	private transient int iRangeA, iRangeR, iRangeG, iRangeB;
	private transient int iRangeMidA, iRangeMidR, iRangeMidG, iRangeMidB;
	private transient double iValueRangeInv;
	private transient Color iEnd, iMid;;

	protected boolean bUseColorRange = true;
	protected int iPaletteSteps = 32;

	private double redFactor = 2;
	private double greenFactor = 1;
	private double blueFactor = 1;

	protected boolean setSameBrush() {
		// A shared brush is possible only when colors come from the range or palette and the brush
		// has no image.
		return (bUseColorRange || bUsePalette) && getBrush().getImage() == null;
	}

	public void setColorResolver(ColorResolver resolver) {
		colorResolver = resolver;
	}

	public void removeColorResolver() {
		colorResolver = null;
	}

	private void initFields() {
		palette = new PaletteList();

		paletteStyle = PaletteStyle.PALE;

		startColor = Color.NAVY;

		endColor = Color.WHITE;
		midColor = Color.TRANSPARENT;

		calcColorRange();
	}

	protected int countLegendItems() {
		if (getCount() > 0) {
			if (sameBrush) {
				if (getChart().getLegend().getLegendStyle().equals(LegendStyle.PALETTE)
						|| getChart().getLegend().getLegendStyle().equals(LegendStyle.AUTO)) {
					// The legend shows at most MaxNumRows palette entries; getLegendString samples
					// the palette evenly when there are fewer rows.
					if (getChart().getLegend().getMaxNumRows() <= palette
							.size())
						return getChart().getLegend().getMaxNumRows();
					else
						return palette.size();
				} else {
					return palette.size();
				}
			}
		}
		return super.countLegendItems();
	}

	@Override
	protected Object readResolve() {
		// Transient state such as the palette and color ranges is not serialized and has to be
		// rebuilt after deserialization, keeping the colors and palette style read. The Series
		// constructor calls this before any color is set, and then the defaults are set.
		if (startColor == null)
			initFields();
		else {
			palette = new PaletteList();
			calcColorRange();
		}
		return(super.readResolve());
	}

	public ChartPen getPen() {
		if (pen == null)
			pen = new ChartPen(chart, Color.BLACK);

		return pen;
	}

	public double getPaletteRange() {
		return paletteRange;
	}

	public void setPaletteRange(double range) {
		paletteRange = setDoubleProperty(paletteRange, range);
	}

	/**
	 * 
	 * <p>
	 * This property defines the number of colors set automatically in the
	 * default palette.
	 * </p>
	 * <p>
	 * By default, PaletteSteps is set to 32.
	 * </p>
	 */
	public int getPaletteSteps() {
		return iPaletteSteps;
	}

	/**
	 * This property defines the number of colors set automatically in the
	 * default palette. Setting it rebuilds the default palette.
	 */
	public void setPaletteSteps(int value) {
		iPaletteSteps = value;
		// Replaces the current palette immediately even when the series has no points yet.
		createDefaultPalette(value);
	}

	public double getRedFactor() {
		return redFactor;
	}

	public void setRedFactor(double redFactor) {
		this.redFactor = setDoubleProperty(this.redFactor, redFactor);
	}

	public double getGreenFactor() {
		return greenFactor;
	}

	public void setGreenFactor(double greenFactor) {
		this.greenFactor = setDoubleProperty(this.greenFactor, greenFactor);
	}

	public double getBlueFactor() {
		return blueFactor;
	}

	public void setBlueFactor(double blueFactor) {
		this.blueFactor = setDoubleProperty(this.blueFactor, blueFactor);
	}

	protected void drawLegendShape(IGraphics3D g, int valueIndex,
			Rectangle rect) {
		if (valueIndex == -1 && getUseColorRange()) {
			g.getBrush().setVisible(false);
			g.setPen(new ChartPen(Color.BLACK));
			g.rectangle(rect);

			Gradient gra = new Gradient();
			gra.setStartColor(getEndColor());
			gra.setMiddleColor(getMidColor());
			gra.setEndColor(getStartColor());

			// The gradient is drawn one pixel inside the black frame so the frame stays visible.
			// It runs from end to start, matching the legend's top-down order of high to low
			// values.
			rect.offset(1, 1);
			gra.draw(g, rect);
		} else if (getColorEach())
			super.drawLegendShape(g, valueIndex, rect);
		else
			// A palette row: drawLegend has filled the brush with legendItemColor.
			g.rectangle(rect);
	}

	/**
	 * Defines the final color of the chart gradient visual effect. By default,
	 * EndColor is set to white. The StartColor property determines the
	 * initial color of the gradient.
	 */
	public Color getEndColor() {
		return endColor;
	}

	/**
	 * This property defines the final color of the chart gradient visual
	 * effect. By default, EndColor is set to white. The StartColor property
	 * determines the initial color of the gradient.
	 */
	public void setEndColor(Color color) {
		endColor = setColorProperty(endColor, color);
		calcColorRange();
	}

	/**
	 * Defines the middle color of the Gradient. By default, MidColor is set to
	 * transparent. In that case, the gradient is only between the values of
	 * the StartColor and EndColor properties.
	 */
	public Color getMidColor() {
		return midColor;
	}

	public void setMidColor(Color color) {
		midColor = setColorProperty(midColor, color);
		calcColorRange();
	}

	/**
	 * Defines the initial color of the Chart gradient. By default, StartColor
	 * is set to navy. The EndColor property determines the final color of the
	 * chart gradient.
	 * 
	 * @see Gradient
	 */
	public Color getStartColor() {
		return (startColor);
	}

	public void setStartColor(Color color) {
		startColor = setColorProperty(startColor, color);
		calcColorRange();
	}

	@Override
	public ChartBrush getBrush() {
		return(bBrush);
	}

	public void setPaletteStyle(PaletteStyle aValue) {
		if (paletteStyle != aValue) {
			paletteStyle = aValue;
			clearPalette();
			invalidate();
		}
	}

	/**
	 * This property defines the built-in color palette used to assign
	 * distinct colors for each point.
	 */

	public PaletteStyle getPaletteStyle() {
		return paletteStyle;
	}

	/**
	 * This property defines the increment value between consecutive palette
	 * entries of the default palette. When zero, it is calculated from the
	 * palette range.
	 */
	public double getPaletteStep() {
		return paletteStep;
	}

	public void setPaletteStep(double paletteStep) {
		this.paletteStep = setDoubleProperty(this.paletteStep, paletteStep);
	}

	/**
	 * This property returns a reference to the PaletteList used to colorize the
	 * series.
	 */
	public PaletteList getPalette() {
		return palette;
	}

	public double getPaletteMin() {
		return paletteMin;
	}

	/**
	 * This property defines the minimum value of the default palette, used
	 * when UsePaletteMin is true.
	 */
	public void setPaletteMin(double paletteMin) {
		this.paletteMin = setDoubleProperty(this.paletteMin, paletteMin);
	}

	/**
	 * The range fields hold start minus mid and mid minus end, or start minus end without a mid
	 * color. These fields must be recomputed whenever any of the three colors changes, which each
	 * color setter does.
	 */
	protected void calcColorRange() {
		iEnd = getEndColor();// the end color is used in both cases,
		// whether midcolor is null or not.

		if (!getMidColor().isNull()) {
			iMid = getMidColor();
			iRangeMidA = getStartColor().getAlpha() - iMid.getAlpha();
			iRangeMidR = getStartColor().getRed() - iMid.getRed();
			iRangeMidG = getStartColor().getGreen() - iMid.getGreen();
			iRangeMidB = getStartColor().getBlue() - iMid.getBlue();
			iRangeA = iMid.getAlpha() - iEnd.getAlpha();
			iRangeR = iMid.getRed() - iEnd.getRed();
			iRangeG = iMid.getGreen() - iEnd.getGreen();
			iRangeB = iMid.getBlue() - iEnd.getBlue();
		} else {
			iRangeA = getStartColor().getAlpha() - iEnd.getAlpha();
			iRangeR = getStartColor().getRed() - iEnd.getRed();
			iRangeG = getStartColor().getGreen() - iEnd.getGreen();
			iRangeB = getStartColor().getBlue() - iEnd.getBlue();
		}

	}

	public void clearPalette() {
		if (palette != null)
			palette.clear();
	}

	public int addPalette(double upToValue, Color color) {
		int result = -1;

		// Inserted before the first entry with a larger upToValue, so the list stays sorted
		// whatever order entries arrive in.
		for (int t = 0; t < palette.size(); t++)
			if (upToValue < palette.getPalette(t).upToValue) {
				result = t;
				break;
			}

		if (result == -1) {
			palette.add(new GridPalette(upToValue, color));
			result = palette.size() - 1;
		} else
			palette.add(result, new GridPalette(upToValue, color));

		return result;
	}

	@Override
	public void createSubGallery(Gallery addSubChart) {
		super.createSubGallery(addSubChart);
		addSubChart.createSubChart(Language.getString("ColorRange"));
	}

	protected void setRainbowPalette(int numSteps, double min, double step) {

		// The rainbow palette first installs the theme colors, so entries read the chart's default
		// colors by index.
		ColorPalettes.applyPalette(getChart(), Theme.RainbowPalette);

		for (int t = 0; t < numSteps; t++)
			addPalette(min + t * step, getChart().getGraphics3D()
					.getDefaultColor(t));
	}

	/**
	 * This method generates the palette using Red, Green and Blue sin and cos
	 * formulas.
	 */
	protected void createDefaultPalette(int numSteps) {

		clearPalette();

		// Angular step for the sine and cosine palette; STRONG doubles it so the colors cycle
		// twice as fast. The gray styles replace it with a 0..255 gray step; with 32 steps that
		// is about 7.97 per entry.
		double step = Math.PI / (numSteps);

		if (paletteStyle == PaletteStyle.STRONG)
			step = step * 2.0;
		else if ((paletteStyle == PaletteStyle.GRAYSCALE) || (paletteStyle == PaletteStyle.INVERTED_GRAYSCALE))
			step = 255.0 / (numSteps);

		double tmpStep = paletteStep;

		if (tmpStep == 0) {
			if (paletteRange == 0) {
				// With no explicit step or range, the data range is spread so the first and last
				// of numSteps entries span minimum to maximum. Math.max keeps a single step from
				// dividing by zero.
				tmpStep = mandatory.getRange()
						/ Math.max(1, (numSteps - 1));
			} else {
				// An explicit palette range is divided by numSteps, not numSteps-1, so the last
				// entry stops one step short of min plus range.
				tmpStep = paletteRange / (numSteps);
			}
		}

		double min;

		if (usePaletteMin)
			min = paletteMin;
		else
			min = mandatory.getMinimum();

		if (paletteStyle == PaletteStyle.RAINBOW)
			setRainbowPalette(numSteps, min, tmpStep);
		else {
			Color color;

			for (int t = 0; t < numSteps; t++) {
				if (paletteStyle == PaletteStyle.GRAYSCALE) {
					int value = (int) (t * step);
					color = Color.fromArgb(value, value, value);
				} else if (paletteStyle == PaletteStyle.INVERTED_GRAYSCALE) {
					int value = 255 - (int) (t * step);
					color = Color.fromArgb(value, value, value);
				} else {
					// Each channel maps -1..1 onto 0..254 through (x+1)*127, so results stay
					// within a valid byte. The factors slow each channel's cycle; the default red
					// factor of 2 halves its frequency.
					color = Color.fromArgb(
							(int) ((Math.sin(t * step / getRedFactor()) + 1) * DELTA),
							(int) ((Math.sin(t * step / getGreenFactor()) + 1) * DELTA),
							(int) ((Math.cos(t * step / getBlueFactor()) + 1) * DELTA));
				}

				addPalette(min + t * tmpStep, color);
			}
		}

		invalidate();

	}

	@Override
	public void setSubGallery(int whichGallery) {
		if (whichGallery == 1) {
			setUseColorRange(true);
			setUsePalette(false);
		} else
			super.setSubGallery(whichGallery);
	}

	private Color getSurfacePaletteColor(double value) {
		GridPalette entry;

		for (int t = 0; t < palette.size(); t++) {
			entry = palette.getPalette(t);
			// Entries are taken as ascending, so the first entry whose upToValue is at least the
			// value wins. Values above every entry fall through to the last color, and an empty
			// palette would fail on index -1; the caller checks size first.
			if (entry.upToValue >= value)
				return entry.color;
		}
		return palette.getPalette(palette.size() - 1).color;
	}

	private Color rangePercent(double percent) {
		if (midColor.isNull()) {
			// Alpha is kept from the end or mid color; only RGB is interpolated, although
			// calcColorRange also computes alpha ranges.
			return Color.fromArgb(iEnd.getAlpha(), iEnd.getRed()
					+ Utils.round(iRangeR * percent), iEnd.getGreen()
					+ Utils.round(iRangeG * percent), iEnd.getBlue()
					+ Utils.round(iRangeB * percent)); // start + alpha* ( stop -
														// start )

		} else if (percent < 0.5) {
			// With a mid color the first half of the range blends end into mid, and the percent is
			// rescaled to 0..1 for that half: 0.25 becomes 0.5.
			percent = percent * 2;

			return Color.fromArgb(iEnd.getAlpha(), iEnd.getRed()
					+ Utils.round(iRangeR * percent), iEnd.getGreen()
					+ Utils.round(iRangeG * percent), iEnd.getBlue()
					+ Utils.round(iRangeB * percent));

		} else {
			// The second half blends mid into start, so 0.75 becomes 0.5 of the way from mid to
			// start.
			percent = (percent - 0.5) * 2;

			return Color.fromArgb(iMid.getAlpha(), iMid.getRed()
					+ Utils.round(iRangeMidR * percent), iMid.getGreen()
					+ Utils.round(iRangeMidG * percent), iMid.getBlue()
					+ Utils.round(iRangeMidB * percent));
		}
	}

	public boolean getUseColorRange() {
		return bUseColorRange;
	}

	public void setUseColorRange(boolean value) {
		bUseColorRange = setBooleanProperty(bUseColorRange, value);
		if (value)
			setColorEach(false);
	}

	public boolean getUsePalette() {
		return bUsePalette;
	}

	public void setUsePalette(boolean value) {
		bUsePalette = setBooleanProperty(bUsePalette, value);
		if (value) {
			setColorEach(false);
			// Builds the default palette on demand when it is empty and the series has data; an
			// empty series leaves it empty until the next draw.
			checkPaletteEmpty();
		}
	}

	public boolean getUsePaletteMin() {
		return usePaletteMin;
	}

	public void setUsePaletteMin(boolean value) {
		usePaletteMin = setBooleanProperty(usePaletteMin, value);
	}

	protected Color getValueColorValue(double value) {
		Color result = Color.EMPTY;

		if (bUseColorRange) {
			// A zero inverse means the data range was zero when it was last computed in
			// doBeforeDrawChart, so every value takes the end color instead of dividing by zero.
			if (iValueRangeInv == 0.0)
				return getEndColor();
			else {
				double offset = value - mandatory.getMinimum();
				// Values below the minimum clamp to the end color and values above the maximum
				// clamp to the start color, so the low end of the data gets the end color.
				if (offset < 0)
					return endColor;
				else if (value > mandatory.getMaximum())
					return startColor;
				else
					result = rangePercent(offset * iValueRangeInv);
			}
		} else if (getUsePalette() && palette.size() > 0)
			result = getSurfacePaletteColor(value);
		else
			result = getColor();

		return result;

	}

	/**
	 * This method is overridden here to return different colors depending on
	 * the point value when UseColorRange or UsePalette are set to true.
	 */

	public Color getValueColor(int valueIndex) {
		Color result;
		// The >= check lets valueIndex equal the count, which is one past the last color.
		if (bColorEach || ((iColors != null) && (iColors.getCount() >= valueIndex)))
			if (bColorEach)
				result = super.getValueColor(valueIndex);
			else
				result = iColors.getColor(valueIndex);
		else
			result = Color.EMPTY;

		if (result != Color.TRANSPARENT) {
			// then if color is not set for each point, derive it from the
			// color range or the palette

			if (!bColorEach && !result.isNull()) {
				if (!bColorEach)
					if (bUseColorRange || bUsePalette) {
						// Range or palette coloring overrides any stored per-point color unless
						// ColorEach is set. Transparent and null colors are left untouched,
						// keeping hidden points hidden.
						result = getValueColorValue(mandatory.value[valueIndex]);
					} else if (result.isEmpty())
						result = getColor();
			}
		}

		return result;

	}

	public int getCountLegendItems() {
		if ((getCount() > 0) && (bUseColorRange || bUsePalette)) {

			if (chart.getLegend().getLegendStyle() == LegendStyle.PALETTE
					|| chart.getLegend().getLegendStyle() == LegendStyle.AUTO) {
				if (chart.getLegend().getMaxNumRows() <= palette.size())
					return chart.getLegend().getMaxNumRows();
				else
					return palette.size();
			} else {
				return palette.size();
			}

		} else
			return super.getCountLegendItems();

	}

	public String getLegendString(int legendIndex, LegendTextStyle textStyle) {
		if ((getCount() > 0) && (bUseColorRange || bUsePalette)) {
			int lidx;
			double val;
			String result;
			DecimalFormat formatter;

			lidx = getCountLegendItems();
			if (chart.getLegend().getLegendStyle() == LegendStyle.PALETTE
					|| chart.getLegend().getLegendStyle() == LegendStyle.AUTO) {

				if (lidx > 0 && palette.size() > 0) {
					lidx--;
					// Index into the palette proportional to the legend row, counted from the top:
					// 17 entries over 5 rows gives lidx 4 and step 16/4 = 4, so row 1 maps to
					// entry 12. The division is integer, so a palette smaller than the row count
					// gives a step of 0; a single row shows the last entry.
					int vidx = (lidx == 0) ? 0 : (palette.size() - 1) / lidx * (lidx - legendIndex);
					if (legendIndex == 0) {
						val = palette.getPalette(palette.size() - 1).upToValue;
						formatter = new DecimalFormat(getValueFormat());
						result = formatter.format(val);
					} else if (legendIndex == lidx) {
						val = palette.getPalette(0).upToValue;
						formatter = new DecimalFormat(getValueFormat());
						result = formatter.format(val);
					} else {
						val = palette.getPalette(vidx).upToValue;
						formatter = new DecimalFormat(getValueFormat());
						result = formatter.format(val);
					}
				} else if (palette.size() > 0) {
					// Legend rows run from the highest upToValue downwards, so row 0 shows the
					// last palette entry.
					val = palette.getPalette(palette.size() - legendIndex - 1).upToValue;
					formatter = new DecimalFormat(getValueFormat());
					result = formatter.format(val);
				} else
					result = "";
			} else if (chart.getLegend().getLegendStyle() == LegendStyle.LASTVALUES) {
				if (palette.size() > 0) {
					val = palette.getPalette(0).upToValue;
					formatter = new DecimalFormat(getValueFormat());
					result = formatter.format(val);
				} else
					result = "";
			} else {
				if (palette.size() > 0) {
					val = palette.getPalette(palette.size() - legendIndex - 1).upToValue;
					formatter = new DecimalFormat(getValueFormat());
					result = formatter.format(val);
				} else
					result = "";
			}

			return result;
		} else {
			return super.getLegendString(legendIndex, textStyle);
		}

	}

	public Color legendItemColor(int legendIndex) {
		Color result;
		if ((getCount() > 0) && (bUseColorRange || bUsePalette)) {

			int lidx;
			int vidx;
			lidx = getCountLegendItems();
			if (chart.getLegend().getLegendStyle() == LegendStyle.PALETTE
					|| chart.getLegend().getLegendStyle() == LegendStyle.AUTO) {
				lidx--;
				// As in getLegendString; a single legend row shows the last entry. Unlike there, an
				// empty palette fails on the lookup.
				vidx = (lidx == 0) ? 0 : (palette.size() - 1) / lidx * (lidx - legendIndex);

				if (legendIndex == 0) {
					result = getValueColorValue(palette.getPalette(palette
							.size() - 1).upToValue);
				} else if (legendIndex == lidx) {
					result = getValueColorValue(palette.getPalette(0).upToValue);
				} else {
					result = getValueColorValue(palette.getPalette(vidx).upToValue);
				}
			} else {
				result = getValueColorValue(palette.getPalette(
						palette.size() - legendIndex - 1).upToValue);
			}
			return result;

		} else {
			return super.legendItemColor(legendIndex);
		}
	}

	public void setChart(IBaseChart value) {
		super.setChart(value);
		if (pen != null)
			pen.setChart(value);
	}

	public void prepareForGallery(boolean IsEnabled) {
		super.prepareForGallery(IsEnabled);
		setUseColorRange(false);
		getPen().setColor((IsEnabled == true) ? Color.BLACK : Color.GRAY);
		setUsePalette(IsEnabled);

	}

	private void checkPaletteEmpty() {
		if ((getCount() > 0) && (palette.size() == 0)) {
			createDefaultPalette(iPaletteSteps);
		}
	}

	public void doBeforeDrawChart() {
		super.doBeforeDrawChart();

		checkPaletteEmpty();

		// The reciprocal of the value range is cached once per draw so getValueColorValue can
		// multiply. For a range of 50 it holds 0.02, and a value 10 above the minimum maps to 0.2.
		iValueRangeInv = mandatory.getRange();

		if (iValueRangeInv != 0)
			iValueRangeInv = 1 / iValueRangeInv;
	}

	public void galleryChanged3D(boolean is3D) {
		super.galleryChanged3D(is3D);

		chart.getAspect().setZoom(70);
		chart.getAspect().setVertOffset(-2);
	}

	public interface ColorResolver {
		Color getColor(ISeries series, int index, Color value);
	}
}
