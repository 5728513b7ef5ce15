package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;

/**
 * The raised or lowered frames drawn around a panel, legend or title.
 */
public class Bevel extends TeeBase {

	private static final long serialVersionUID = 1L;

	private BevelStyle inner = BevelStyle.NONE;
	private BevelStyle outer = BevelStyle.NONE;
	private int width = 1;

	private transient ChartBrush light;
	private transient ChartBrush dark;

	public Bevel(IBaseChart chart) {
		super(chart);
	}

	/**
	 * The frame drawn inside the outer one. None by default.
	 */
	public BevelStyle getInner() {
		return inner;
	}

	public void setInner(BevelStyle value) {
		if (inner != value) {
			inner = value;
			invalidate();
		}
	}

	/**
	 * The frame drawn along the edge. None by default.
	 */
	public void setOuter(BevelStyle value) {
		if (outer != value) {
			outer = value;
			invalidate();
		}
	}

	/**
	 * The width of each frame, in pixels.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * The pixels the frames take on each side of the area they surround.
	 */
	public int getSize() {
		// For example, both frames at width 2 take 4 pixels on each side.
		int result = 0;
		if (outer != BevelStyle.NONE)
			result += width;
		if (inner != BevelStyle.NONE)
			result += width;
		return result;
	}

	/**
	 * Draws the outer frame along the edges of r and the inner frame just inside it.
	 */
	public void draw(IGraphics3D g, Rectangle r) {
		// The copy is shrunk for the inner frame, so the caller's rectangle is left as it was.
		Rectangle tmp = r.copy();

		if (outer != BevelStyle.NONE) {
			drawFrame(g, tmp, outer == BevelStyle.RAISED);
			// The inner frame moves in only when there is an outer one; alone, it runs along the
			// edge.
			tmp.inflate(-width, -width);
		}

		if (inner != BevelStyle.NONE)
			drawFrame(g, tmp, inner == BevelStyle.RAISED);
	}

	private void drawFrame(IGraphics3D g, Rectangle r, boolean raised) {
		// The brushes are transient and made on first use, so a bevel read back makes them again.
		// Both are made together, so dark is set whenever light is.
		if (light == null) {
			light = new ChartBrush(chart, Color.WHITE);
			dark = new ChartBrush(chart, Color.GRAY);
		}

		ChartBrush topLeft = raised ? light : dark;
		ChartBrush bottomRight = raised ? dark : light;

		g.fillRectangle(topLeft, r.x, r.y, r.width, width);
		g.fillRectangle(topLeft, r.x, r.y, width, r.height);
		// The bottom and right edges are drawn last, so the top right and bottom left corners take
		// their color.
		g.fillRectangle(bottomRight, r.x, r.getBottom() - width, r.width, width);
		g.fillRectangle(bottomRight, r.getRight() - width, r.y, width, r.height);
	}
}
