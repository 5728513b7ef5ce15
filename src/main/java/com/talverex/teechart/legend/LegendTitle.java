/*
 * Lays out and draws a legend's bold black title text. calcHeight and getTotalWidth size the title
 * from the height of "W" in the current font, the widest line, and extras for the frame and
 * shadow. internalDraw fits the shape bounds inside the given rectangle, draws the frame, then
 * calls drawText. drawText stores the frame width, margin and line height in fields that
 * drawLineTitle reads, so drawLineTitle must run after drawText has set them.
 */
package com.talverex.teechart.legend;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TextFormat;
import com.talverex.teechart.TextShape;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.misc.Utils;

public class LegendTitle extends TextShape {
	private static final long serialVersionUID = 1L;
	private StringAlignment textAlign = StringAlignment.CENTER;
	private int tmpMargin;
	private int FontH;
	private int tmpXPosTitle;
	private int tmpFrameWidth;

	public LegendTitle(IBaseChart chart) {
		super();
		super.setChart(chart);
		getFont().setColor(Color.BLACK);
		getFont().setBold(true);
		getFont().getBrush().setDefaultColor(Color.BLACK);
		getPen().setVisible(false);
	}

	public StringAlignment getTextAlign() {
		return textAlign;
	}

	public void setTextAlign(StringAlignment value) {
		if (textAlign != value) {
			textAlign = value;
			invalidate();
		}
	}

	public void calcHeight() {

		// The chart font is set to the title font first so that textHeight measures with it.
		getChart().getGraphics3D().getFont().assign(getFont());
		// Height is one "W" height per line; for example, a 13-pixel text height and two lines
		// give 26, which becomes 28 with an opaque frame and 30 when the pen is visible and 1
		// pixel wide.
		setHeight(Utils.round(getChart().getGraphics3D().textHeight("W") * getLines().length));
		if (!getTransparent()) {
			setHeight(getHeight() + 2);
			if (getPen().getVisible()) {
				setHeight(getHeight() + getPen().getWidth() * 2);
			}
		}
	}

	/**
	 * lineIndex is both the index of the line and its row, so the line is placed lineIndex font
	 * heights below the frame top.
	 */
	public void drawLineTitle(int lineIndex) {
		IGraphics3D g = getChart().getGraphics3D();
		String tmpStr = getLines()[lineIndex];
		int tmpYPos = getShapeBounds().getTop() + tmpFrameWidth + lineIndex * FontH;
		// Only FAR and CENTER set x here; for NEAR it keeps the value drawText stored. For
		// example, CENTER with bounds from 10 to 110 and a 40-pixel line gives 60 - 20 = 40.
		if (textAlign == StringAlignment.FAR) {
			tmpXPosTitle = getShapeBounds().getRight()
					- Utils.round(getChart().getGraphics3D().textWidth(tmpStr)) - tmpMargin / 2;

		} else if (textAlign == StringAlignment.CENTER) {
			tmpXPosTitle = Utils.round(((getShapeBounds().getLeft() + getShapeBounds().getRight()) / 2))
					- Utils.round(getChart().getGraphics3D().textWidth(tmpStr) / 2);

		}
		g.textOut(tmpXPosTitle, tmpYPos, tmpStr);

	}

	public void drawText() {
		if (getPen().getVisible()) {
			tmpFrameWidth = getPen().getWidth();
		} else {
			tmpFrameWidth = 1;
		}

		// The margin is the width of one "W"; FAR keeps half of it clear of the right edge and
		// NEAR starts half of it in from the left edge.
		tmpMargin = Utils.round(getChart().getGraphics3D().textWidth("W"));
		FontH = Utils.round(getChart().getGraphics3D().textHeight("W"));
		if (textAlign == StringAlignment.NEAR) {
			tmpXPosTitle = getShapeBounds().getLeft() + tmpMargin / 2;
		}
		IGraphics3D g = getChart().getGraphics3D();

		if (getTextFormat() == TextFormat.NORMAL) {
			for (int t = 0; t < getLines().length; t++) {
				drawLineTitle(t);
			}
		} else {
			g.setTextAlign(textAlign);
			// Any format other than NORMAL is sent in a single textOut call, with the title's
			// alignment set on the graphics, instead of line by line.
			g.textOut(tmpXPosTitle, tmpFrameWidth + getShapeBounds().getTop(), getText());
		}
	}

	public void internalDraw(IGraphics3D g, Rectangle R) {

		calcShapeBounds(R);
		drawRectRotated(g, getShapeBounds(), 0, 0);
		drawText();
	}

	public int getTotalWidth() {
		int result = 0;

		getChart().getGraphics3D().getFont().assign(getFont());
		for (int t = 0; t < getLines().length; t++) {
			result = Math.max(result, Utils.round(getChart().getGraphics3D().textWidth(getLines()[t])));
		}
		// One "W" width is added as margin, matching the tmpMargin that drawText uses around the
		// text.
		result = result + Utils.round(getChart().getGraphics3D().textWidth("W"));
		if (!getTransparent()) {
			if (getPen().getVisible()) {
				result = result + getPen().getWidth() * 2;
			}
			if (getShadow().getVisible()) {
				result = result + getShadow().getWidth();
			}
		}
		return result;
	}

	private void calcShapeBounds(Rectangle R) {
		// The bounds sit 2 pixels inside R on the left, top and right, and the bottom lies the
		// height plus 4 below R's top.
		setShapeBounds(Rectangle.fromLTRB(R.getLeft() + 2, R.getTop() + 2, R.getRight() - 2, R.getTop() + 2 + getHeight() + 2));
		if (!getTransparent()) {
			if (getShadow().getVisible()) {

				// A positive shadow width pulls the right edge in by that amount; a zero or
				// negative one moves x right by its size, and a negative shadow height moves y
				// down by its size.
				if (getShadow().getWidth() > 0) {
					setRight(getRight() - getShadow().getWidth());
				} else {
					shapeBounds.x = shapeBounds.x - getShadow().getWidth();

				}
				if (getShadow().getHeight() < 0) {
					shapeBounds.y = shapeBounds.y - getShadow().getHeight();

				}
			}

		}
	}

}
