package com.talverex.teechart.drawing;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;

/**
 * A fill that blends from a start color to an end color, optionally through a middle one.
 * <p>
 * VERTICAL blends from the start color at the top to the end color at the bottom, HORIZONTAL from
 * the left to the right. The middle color is used when useMiddle is on and it is not empty.
 */
public class Gradient extends TeeBase {

	private static final long serialVersionUID = 1L;

	boolean visible;
	Color startColor = Color.WHITE;
	/**
	 * While EMPTY, the middle color is skipped even when useMiddle is on.
	 */
	Color middleColor = Color.EMPTY;
	Color endColor = Color.GRAY;
	boolean useMiddle;
	GradientDirection direction = GradientDirection.VERTICAL;
	private Point[] customTargetPolygon;

	public Gradient(IBaseChart chart) {
		super(chart);
	}

	public Gradient() {
		// The cast picks the chart constructor; the gradient then has no chart.
		this((IBaseChart) null);
	}

	/**
	 * Copies the colors, direction and visibility of source.
	 */
	public void assign(Gradient source) {
		visible = source.visible;
		startColor = source.startColor;
		middleColor = source.middleColor;
		endColor = source.endColor;
		useMiddle = source.useMiddle;
		direction = source.direction;
		// The polygon array is shared with source, not copied.
		customTargetPolygon = source.customTargetPolygon;
		invalidate();
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = setBooleanProperty(visible, value);
	}

	public void setStartColor(Color value) {
		startColor = setColorProperty(startColor, value);
	}

	public void setMiddleColor(Color value) {
		middleColor = setColorProperty(middleColor, value);
	}

	public void setEndColor(Color value) {
		endColor = setColorProperty(endColor, value);
	}

	public void setUseMiddle(boolean value) {
		useMiddle = setBooleanProperty(useMiddle, value);
	}

	public void setDirection(GradientDirection value) {
		// Only a real change asks the chart to repaint.
		if (direction != value) {
			direction = value;
			invalidate();
		}
	}

	/**
	 * Blends over the bounds of polygon instead of the area filled; null for the area filled.
	 */
	public void setCustomTargetPolygon(Point[] polygon) {
		customTargetPolygon = polygon;
		invalidate();
	}

	/**
	 * Fills r with the gradient, visible or not, on g.
	 */
	public void draw(IGraphics3D g, Rectangle r) {
		// A temporary brush holds a copy, so forcing visible does not change this gradient.
		ChartBrush brush = new ChartBrush(null);
		brush.getGradient().assign(this);
		brush.getGradient().visible = true;
		g.fillRectangle(brush, r.x, r.y, r.width, r.height);
	}

	/**
	 * The shader blending over r (or the custom target), with transparency (0 to 100) applied to each color.
	 */
	Shader createShader(Rectangle r, int transparency) {
		// A custom target replaces r, so every area filled blends over the same bounds.
		if (customTargetPolygon != null)
			r = ChartBrush.bounds(customTargetPolygon);

		float x0 = r.x, y0 = r.y, x1, y1;

		// Any direction other than HORIZONTAL blends top to bottom.
		if (direction == GradientDirection.HORIZONTAL) {
			x1 = r.getRight();
			y1 = y0;
		} else {
			x1 = x0;
			y1 = r.getBottom();
		}

		int start = argb(startColor, transparency);
		int end = argb(endColor, transparency);

		// With null positions the three colors are spread evenly, so the middle color lands
		// halfway.
		if (useMiddle && !middleColor.isEmpty())
			return new LinearGradient(x0, y0, x1, y1, new int[] { start, argb(middleColor, transparency), end }, null,
					Shader.TileMode.CLAMP);

		// CLAMP extends the end colors past the ends of the blend line.
		return new LinearGradient(x0, y0, x1, y1, start, end, Shader.TileMode.CLAMP);
	}

	private static int argb(Color c, int transparency) {
		// Transparency 0 skips the conversion.
		return (transparency == 0) ? c.getRGB() : c.transparentColor(transparency).getRGB();
	}
}
