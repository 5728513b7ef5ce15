/*
 * Lays out and paints one or more text lines in a framed box at the top or bottom of the chart
 * area, then returns the chart rectangle shrunk by the space the box used. draw works out the
 * frame width from the pen and bevel and sizes shapeBounds from font height times line count. It
 * can narrow the box to the widest line, and it paints the shape before drawing each line.
 * drawTitleLine reads fontH, tmpFrameWidth, tmpMargin and tmpXPosTitle, so it must only run after
 * draw has set them.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.misc.Utils;

/**
 * Displays the title and footer texts of a BaseChart.
 */
public class Title extends TextShapePosition {
	private static final long serialVersionUID = 1L;

	private static final transient int TITLEFOOTDISTANCE = 5;

	private boolean adjustFrame = true;
	private StringAlignment alignment = StringAlignment.CENTER;

	protected transient boolean onTop = true;
	private transient int fontH;
	private transient int tmpFrameWidth;
	private transient int tmpMargin;
	private transient int tmpXPosTitle;

	public Title(IBaseChart c) {
		super(c);

		getBrush().setDefaultColor(Color.SILVER);

		drawText = false;
		bTransparent = true;
	}

	/**
	 * Transient fields come back false after deserialization, so onTop is put back to its
	 * constructor default of true here.
	 */
	protected Object readResolve()
	{
		onTop = true;
		return this;
	}	
	
	/**
	 * When true, the background rectangle that surrounds the title (framed
	 * border with background color) will be adjusted to the size of the text.
	 * When false, the background rectangle will cover the total width of the
	 * chart. Default value is true.
	 *
	 */
	public boolean getAdjustFrame() {
		return adjustFrame;
	}

	public void setAdjustFrame(boolean value) {
		adjustFrame = setBooleanProperty(adjustFrame, value);
	}

	/**
	 * Indicates the alignment of the text lines of the Title.
	 * 
	 */	
	public StringAlignment getAlignment() {
		return alignment;
	}

	public void setAlignment(StringAlignment value) {
		if (alignment != value) {
			alignment = value;
			invalidate();
		}
	}

	private void drawTitleLine(int index, IGraphics3D g) {
		String s = getLines()[index];

		if (s != null) {
			// Rows stack by font height below half the frame width; with fontH 12 and frame 2,
			// index 1 gives 13. At the bottom this offset is measured upward, so index 0 is the
			// lowest row.
			int yPos = index * fontH + tmpFrameWidth / 2;

			if (onTop)
				yPos = yPos + getShapeBounds().getTop();
			else
				yPos = getShapeBounds().getBottom() - (fontH + yPos);

			// For NEAR, tmpXPosTitle keeps the left position that draw set before the loop.
			if (alignment == StringAlignment.FAR)
				tmpXPosTitle = shapeBounds.getRight()
				- Utils.round(g.textWidth(s)) - tmpMargin / 2;
			else if (alignment == StringAlignment.CENTER)
				tmpXPosTitle = Utils.round((shapeBounds.x + shapeBounds.getRight())
						/ 2 - g.textWidth(s) / 2);

			g.textOut(tmpXPosTitle, yPos, s);
		}
	}

	public boolean clicked(Point p) {
		return visible && getShapeBounds().contains(p.x,p.y);
	}

	public boolean clicked(int x, int y) {
		return visible && getShapeBounds().contains(x,y);
	}

	protected Rectangle doDraw(IGraphics3D g, Rectangle chartRect, boolean custom) {
		// Draws only in the pass whose custom flag matches this title's custom-position setting;
		// otherwise chartRect passes through unchanged.
		return (bCustomPosition==custom) ? draw(g, chartRect) : chartRect;
	}

	protected Rectangle draw(IGraphics3D g, Rectangle chartRect) {

		int count = getLinesLength();

		if (visible && count > 0) {

			// Frame width is the pen width when the pen is visible and has a colour, plus the
			// bevel width when an inner bevel is set.
			tmpFrameWidth = getPen().getVisible() &&  !getPen().getColor().isEmpty() ? getPen()
					.getWidth() : 0;
					if (getBevel().getInner() != BevelStyle.NONE)
						tmpFrameWidth += getBevel().getWidth();

					if (!bCustomPosition) {
						setShapeBounds(chartRect);
						if (onTop)
							shapeBounds.y += tmpFrameWidth;
					}

					g.setFont(getFont());
					g.setTextAlign(StringAlignment.NEAR);

					fontH = g.getFontHeight();

					if (onTop || bCustomPosition) 
						shapeBounds.height = fontH * count + tmpFrameWidth;
					else {
						// A bottom-anchored box keeps its bottom edge and grows upward.
						int b = shapeBounds.getBottom();
						shapeBounds.height = fontH * count + tmpFrameWidth;
						shapeBounds.y = b - shapeBounds.height;
					}

					// The width of "W" serves as horizontal padding, split half to each side.
					tmpMargin = Utils.round(g.textWidth("W"));

					if (adjustFrame) {

						int w = 0;
						for (int t = 0; t < count; t++) {
							int sw = Utils.round(g.textWidth(getLines()[t]));
							if (sw > w)
								w = sw;
						}

						w += tmpMargin + tmpFrameWidth;

						if (alignment == StringAlignment.NEAR)
							shapeBounds.width = w;
						else if (alignment == StringAlignment.FAR)
							shapeBounds.x = shapeBounds.getRight() - w;
						else { // centered
							if (bCustomPosition) shapeBounds.width = w;
							// Keeps the old midpoint. With x 0 and right edge 400, the center is
							// 200, so a width of 92 gives x 154.
							int center = (shapeBounds.x + shapeBounds.getRight()) / 2;
								shapeBounds.x = center - w / 2;
							shapeBounds.width = w;
						}
					}

					super.paint(g, getShapeBounds());

					if (alignment == StringAlignment.NEAR)
						tmpXPosTitle = getShapeBounds().getLeft() + tmpMargin / 2;

					for (int t = 0; t < count; t++)
						drawTitleLine(t, g);

					if (!bCustomPosition) {
						// The gap is 5 plus the frame width, plus the shadow height when the box
						// is opaque and shadowed. A top box pushes the chart's top edge below it,
						// and a bottom box cuts the chart's height.
						int offset = TITLEFOOTDISTANCE + tmpFrameWidth;
						if (!getTransparent() && getShadow().getVisible())
							offset += getShadow().getHeight();

						if (onTop) {
							int old = chartRect.y;
							chartRect.y = shapeBounds.getBottom() + offset;
							chartRect.height -= chartRect.y - old;
						} else
							chartRect.height -= offset + (count * fontH);
					}

		}

		// Runs even when nothing was drawn, so the chart still recalculates its size.
		return chart.recalcWidthHeight(chartRect);
	}

}
