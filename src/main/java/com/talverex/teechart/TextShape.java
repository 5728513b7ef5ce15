package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.languages.Language;

/**
 * A rectangle with text: its brush, pen, shadow, gradient, font and bounds.
 */
public class TextShape extends TeeBase {

	private static final long serialVersionUID = 1L;

	protected boolean visible = true;
	/**
	 * A transparent shape draws no background, frame, shadow or bevel, only its text.
	 */
	protected boolean bTransparent;
	/**
	 * When true, paint writes the lines centred in the shape; subclasses that place their text
	 * themselves turn it off.
	 */
	protected boolean drawText = true;
	/**
	 * Where the shape was last placed, in pixels.
	 */
	protected Rectangle shapeBounds = new Rectangle();
	protected Shadow shadow;

	private String[] lines = new String[0];
	private final TextFormat textFormat = TextFormat.NORMAL;
	private ChartFont font;
	private ChartBrush brush;
	private ChartPen pen;
	private Bevel bevel;

	public TextShape(IBaseChart chart) {
		super(chart);
		shadow = new Shadow(chart, 1);
	}

	public TextShape() {
		this((IBaseChart) null);
	}

	/**
	 * Restores what a subclass keeps out of serialization; the shape itself keeps nothing.
	 */
	protected Object readResolve() {
		return this;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = setBooleanProperty(visible, value);
	}

	public boolean getTransparent() {
		return bTransparent;
	}

	public void setTransparent(boolean value) {
		bTransparent = setBooleanProperty(bTransparent, value);
	}

	public ChartFont getFont() {
		if (font == null)
			font = new ChartFont(chart);
		return font;
	}

	/**
	 * The background fill, white by default.
	 */
	public ChartBrush getBrush() {
		if (brush == null)
			brush = new ChartBrush(chart, Color.WHITE);
		return brush;
	}

	public Color getColor() {
		return getBrush().getColor();
	}

	public void setColor(Color value) {
		getBrush().setColor(value);
	}

	/**
	 * The frame, a black line by default.
	 */
	public ChartPen getPen() {
		if (pen == null)
			pen = new ChartPen(chart, Color.BLACK);
		return pen;
	}

	public Shadow getShadow() {
		return shadow;
	}

	/**
	 * The bevels drawn inside the frame, none by default.
	 */
	public Bevel getBevel() {
		if (bevel == null)
			bevel = new Bevel(chart);
		return bevel;
	}

	/**
	 * The text, one array item per line.
	 */
	public String[] getLines() {
		return lines;
	}

	public void setLines(String[] value) {
		// A null array becomes an empty one, so lines.length can always be read. The array itself
		// is stored, not copied, and the chart repaints even when the lines are the same.
		lines = (value == null) ? new String[0] : value;
		invalidate();
	}

	public int getLinesLength() {
		return lines.length;
	}

	/**
	 * The lines joined by the language's line separator.
	 */
	public String getText() {
		StringBuilder result = new StringBuilder();
		for (int t = 0; t < lines.length; t++) {
			if (t > 0)
				result.append(Language.lineSeparator);
			result.append(lines[t]);
		}
		return result.toString();
	}

	/**
	 * Splits value into lines at the language's line separator; an empty text has no lines.
	 */
	public void setText(String value) {
		// Pattern.quote makes the separator match literally. The -1 limit keeps trailing empty
		// lines, so "a" followed by a separator gives two lines and getText gives the same text
		// back.
		if ((value == null) || (value.length() == 0))
			setLines(null);
		else
			setLines(value.split(java.util.regex.Pattern.quote(Language.lineSeparator), -1));
	}

	public TextFormat getTextFormat() {
		return textFormat;
	}

	public Rectangle getShapeBounds() {
		return shapeBounds;
	}

	/**
	 * Keeps a copy of value, so later changes to value do not move the shape.
	 */
	public void setShapeBounds(Rectangle value) {
		// A null value throws a NullPointerException here.
		shapeBounds = value.copy();
	}

	public int getLeft() {
		return shapeBounds.getLeft();
	}

	/**
	 * The edge setters move one edge of the bounds and keep the opposite one.
	 */
	public void setLeft(int value) {
		shapeBounds.setLeft(value);
	}

	public int getTop() {
		return shapeBounds.getTop();
	}

	public void setTop(int value) {
		shapeBounds.setTop(value);
	}

	public int getRight() {
		return shapeBounds.getRight();
	}

	public void setRight(int value) {
		shapeBounds.setRight(value);
	}

	public void setBottom(int value) {
		shapeBounds.setBottom(value);
	}

	public int getHeight() {
		return shapeBounds.height;
	}

	public void setHeight(int value) {
		shapeBounds.height = value;
	}

	public void setChart(IBaseChart value) {
		super.setChart(value);

		// Only parts already created are moved; the others are created later by their getters with
		// whatever chart is set then.
		if (shadow != null)
			shadow.setChart(value);
		if (font != null)
			font.setChart(value);
		if (brush != null)
			brush.setChart(value);
		if (pen != null)
			pen.setChart(value);
		if (bevel != null)
			bevel.setChart(value);
	}

	/**
	 * Draws the shape over rect: shadow, background, frame and bevels unless transparent, then the
	 * text when drawText is on.
	 */
	public void paint(IGraphics3D g, Rectangle rect) {
		drawRectRotated(g, rect, 0, 0);

		if (drawText && (lines.length > 0)) {
			g.setFont(getFont());
			g.setTextAlign(StringAlignment.CENTER);

			int h = g.getFontHeight();
			// Centres the block of lines vertically: rect.y 10, height 100, font height 12 and
			// three lines give y = 10 + (100 - 36) / 2 = 42, so the lines sit at 42, 54 and 66. A
			// block taller than rect starts above it.
			int y = rect.y + (rect.height - h * lines.length) / 2;
			int x = rect.x + rect.width / 2;

			for (int t = 0; t < lines.length; t++)
				g.textOut(x, y + t * h, lines[t]);
		}
	}

	/**
	 * Draws the shadow, background, frame and bevels of rect turned counter-clockwise by angle
	 * degrees around its centre. rect is in screen pixels already, projected to its depth z by the
	 * caller. A transparent shape draws nothing.
	 */
	public void drawRectRotated(IGraphics3D g, Rectangle rect, int angle, int z) {
		if (bTransparent)
			return;

		g.setPen(getPen());

		// Any multiple of 360, negative ones too, is drawn upright. A turned shape is only a
		// filled polygon, with no shadow or bevel.
		if ((angle % 360) == 0) {
			shadow.draw(g, rect);
			g.setBrush(getBrush());
			g.rectangle(rect);

			if (bevel != null)
				bevel.draw(g, rect);
		} else {
			g.setBrush(getBrush());
			g.polygon(rotatedCorners(rect, angle));
		}
	}

	private static Point[] rotatedCorners(Rectangle r, int angle) {
		double a = Math.toRadians(angle);
		double sin = Math.sin(a);
		double cos = Math.cos(a);
		double cx = r.x + r.width * 0.5;
		double cy = r.y + r.height * 0.5;

		int[][] corners = { { r.x, r.y }, { r.getRight(), r.y }, { r.getRight(), r.getBottom() },
				{ r.x, r.getBottom() } };

		Point[] result = new Point[4];

		// Screen y grows downwards, so a counter-clockwise turn subtracts the sine for y.
		for (int t = 0; t < 4; t++) {
			double dx = corners[t][0] - cx;
			double dy = corners[t][1] - cy;
			// For angle 90 (sin 1, cos 0) a corner at dx, dy moves to cx + dy, cy - dx, so the
			// top-right corner goes to the top-left: a counter-clockwise turn on screen.
			result[t] = new Point((int) Math.round(cx + dx * cos + dy * sin),
					(int) Math.round(cy - dx * sin + dy * cos));
		}

		return result;
	}
}
