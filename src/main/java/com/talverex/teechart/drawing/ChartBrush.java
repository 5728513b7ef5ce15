package com.talverex.teechart.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.ImageMode;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;

/**
 * The fill of an area: color, gradient, image and transparency.
 * <p>
 * The fill is, by precedence: the image, the visible gradient, the hatch pattern when the brush is
 * not solid (lines of the foreground color over the color), else the plain color.
 */
public class ChartBrush extends TeeBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Side in pixels of the tile a hatch pattern repeats.
	 */
	private static final int HATCHSIZE = 8;

	protected Color color = Color.WHITE;
	protected boolean visible = true;

	private Color foregroundColor = Color.BLACK;
	private boolean solid = true;
	private HatchStyle style;
	private int transparency;
	private Gradient gradient;
	private Image image;
	private ImageMode imageMode;

	private transient Paint paint;

	public ChartBrush(IBaseChart c) {
		super(c);
	}

	public ChartBrush(IBaseChart c, Color color) {
		this(c);
		this.color = color;
	}

	public ChartBrush(IBaseChart c, boolean visible) {
		this(c);
		this.visible = visible;
	}

	public ChartBrush(IBaseChart c, Color color, boolean visible) {
		this(c, color);
		this.visible = visible;
	}

	/**
	 * Copies all the fill settings of source; the gradient is copied into this brush's own one.
	 */
	public void assign(ChartBrush source) {
		color = source.color;
		visible = source.visible;
		foregroundColor = source.foregroundColor;
		solid = source.solid;
		style = source.style;
		transparency = source.transparency;
		// The image is shared with source, not copied.
		image = source.image;
		imageMode = source.imageMode;

		// A source without a gradient leaves this brush without one. Otherwise the values go into
		// this brush's own gradient, so later changes to source's gradient do not reach it.
		if (source.gradient == null)
			gradient = null;
		else
			getGradient().assign(source.gradient);

		invalidate();
	}

	/**
	 * The fill color, with the transparency applied as its alpha.
	 */
	public Color getColor() {
		// Transparency 0 returns the stored color unchanged.
		return (transparency == 0) ? color : color.transparentColor(transparency);
	}

	public void setColor(Color value) {
		color = setColorProperty(color, value);
	}

	/**
	 * Sets the color the brush starts with, without asking the chart to repaint.
	 */
	public void setDefaultColor(Color value) {
		color = value;
	}

	/**
	 * Darkens the fill color by level on each channel (see Color.applyDark), for drawing a shaded
	 * face; it does not ask the chart to repaint.
	 */
	public void applyDark(int level) {
		// Overwrites color, so repeated calls darken it further each time.
		color = color.applyDark(level);
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = setBooleanProperty(visible, value);
	}

	/**
	 * The color of the lines of a hatch pattern; the brush color fills between them.
	 */
	public Color getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(Color value) {
		foregroundColor = setColorProperty(foregroundColor, value);
	}

	/**
	 * True when the brush fills plainly, without its hatch pattern.
	 */
	public boolean getSolid() {
		return solid;
	}

	public void setSolid(boolean value) {
		solid = setBooleanProperty(solid, value);
	}

	public HatchStyle getStyle() {
		return style;
	}

	/**
	 * Sets the hatch pattern; a pattern makes the brush not solid, null makes it solid.
	 */
	public void setStyle(HatchStyle value) {
		style = value;
		// Clearing the style also makes the brush solid again. setSolid(false) without a style
		// still fills plainly, because getPaint needs a style to draw a pattern.
		solid = (value == null);
		invalidate();
	}

	/**
	 * From 0 (opaque) to 100 (invisible).
	 */
	public int getTransparency() {
		return transparency;
	}

	public void setTransparency(int value) {
		transparency = setIntegerProperty(transparency, value);
	}

	/**
	 * Created on first access, hidden.
	 */
	public Gradient getGradient() {
		if (gradient == null)
			gradient = new Gradient(chart);
		return gradient;
	}

	public void setGradient(Gradient value) {
		gradient = value;
		invalidate();
	}

	public boolean getGradientVisible() {
		// Checks without creating a gradient, unlike getGradient.
		return (gradient != null) && gradient.getVisible();
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image value) {
		image = value;
		invalidate();
	}

	/**
	 * TILE repeats the image over the area; without a mode the drawing surface stretches it.
	 */
	public void setImageMode(ImageMode value) {
		imageMode = value;
		invalidate();
	}

	/**
	 * A fill paint of the color, without gradient, image or pattern. One paint is reused across
	 * calls, and only its color, style and shader are set, so a mask filter set on it stays.
	 */
	public Paint getPaint() {
		if (paint == null)
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The one paint is shared, so style, color and shader are reset on every call. Otherwise a
		// shader left by getPaint(r) would carry over.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getColor().getRGB());
		paint.setShader(null);
		return paint;
	}

	/**
	 * The fill paint for the area r: the gradient, tiled image or hatch pattern is laid over r.
	 */
	public Paint getPaint(Rectangle r) {
		Paint result = getPaint();

		// A tiled image wins over everything. An image in any other mode is not applied here: the
		// paint falls through to the gradient, which gets the transparency itself, or to the
		// pattern.
		if ((image != null) && (image.bitmap != null) && (imageMode == ImageMode.TILE))
			result.setShader(new BitmapShader(image.bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		else if (getGradientVisible())
			result.setShader(gradient.createShader(r, transparency));
		else if (!solid && (style != null))
			result.setShader(hatchShader());

		return result;
	}

	/**
	 * The fill paint for the polygon p, laid over its bounds.
	 */
	public Paint getPaint(Point[] p) {
		return getPaint(bounds(p));
	}

	/**
	 * The rectangle enclosing the points p.
	 */
	static Rectangle bounds(Point[] p) {
		// p needs at least one point; an empty array throws ArrayIndexOutOfBoundsException.
		int left = p[0].x, top = p[0].y, right = left, bottom = top;

		for (int t = 1; t < p.length; t++) {
			left = Math.min(left, p[t].x);
			right = Math.max(right, p[t].x);
			top = Math.min(top, p[t].y);
			bottom = Math.max(bottom, p[t].y);
		}

		// A single point gives a rectangle of zero size.
		return Rectangle.fromLTRB(left, top, right, bottom);
	}

	public Paint getPaint(PointDouble[] p) {
		double left = p[0].x, top = p[0].y, right = left, bottom = top;

		for (int t = 1; t < p.length; t++) {
			left = Math.min(left, p[t].x);
			right = Math.max(right, p[t].x);
			top = Math.min(top, p[t].y);
			bottom = Math.max(bottom, p[t].y);
		}

		// floor and ceil widen the bounds to whole pixels. Example: x from 1.5 to 4.2 gives 1 to
		// 5.
		return getPaint(Rectangle.fromLTRB((int) Math.floor(left), (int) Math.floor(top), (int) Math.ceil(right),
				(int) Math.ceil(bottom)));
	}

	/**
	 * A repeating tile of the brush color crossed by lines of the foreground color:
	 * BACKWARDDIAGONAL runs them from the top left to the bottom right.
	 */
	private Shader hatchShader() {
		// A new tile bitmap is made on each call.
		Bitmap tile = Bitmap.createBitmap(HATCHSIZE, HATCHSIZE, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(tile);
		// getColor applies the transparency to the background; the lines use foregroundColor as it
		// is.
		c.drawColor(getColor().getRGB());

		Paint line = new Paint();
		line.setColor(foregroundColor.getRGB());
		// Running the line corner to corner across the 8-pixel tile makes the repeated tiles join
		// into unbroken diagonals.
		c.drawLine(0, 0, HATCHSIZE, HATCHSIZE, line);

		return new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	}
}
