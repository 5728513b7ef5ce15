package com.talverex.teechart.drawing;

import com.talverex.teechart.Aspect;
import com.talverex.teechart.Point3D;
import com.talverex.teechart.Rectangle;

/**
 * The drawing surface the chart paints on, with 3D projection.
 * <p>
 * The pen outlines and draws lines, the brush fills, the font writes text. Methods taking a z (or
 * z0 and z1) place their points at that depth and project them through the chart's Aspect; the
 * others draw at screen coordinates as given.
 */
public interface IGraphics3D {

	// Drawing state

	ChartPen getPen();

	/**
	 * Copied into the surface's own pen, so changing getPen() while drawing leaves the given pen
	 * as it is. The brush and font are copied likewise.
	 */
	void setPen(ChartPen value);

	/**
	 * The surface's own brush. Changing it changes what is filled next.
	 */
	ChartBrush getBrush();

	void setBrush(ChartBrush value);

	ChartFont getFont();

	void setFont(ChartFont value);

	StringAlignment getTextAlign();

	/**
	 * Horizontal alignment of text to its x position: NEAR starts at x, CENTER centres on it, FAR
	 * ends at it.
	 */
	void setTextAlign(StringAlignment value);

	/**
	 * The 3D view settings of the current drawing, as given to initWindow.
	 */
	Aspect getAspect();

	/**
	 * The platform object drawn on (an Android Canvas), or null for surfaces that write a stream.
	 */
	Object getGraphics();

	void setGraphics(Object value);

	/**
	 * True when the surface draws in black and white only.
	 */
	boolean getMonochrome();

	/**
	 * True when the surface scales text by the Aspect's font zoom itself.
	 */
	boolean getSupports3DText();

	/**
	 * True when the projection handles any rotation and elevation, not only the orthogonal view.
	 */
	boolean getSupportsFullRotation();

	/**
	 * The horizontal centre of the window being drawn, in pixels.
	 */
	int getXCenter();

	/**
	 * The color at index of the default palette; indexes past its end wrap around.
	 */
	Color getDefaultColor(int index);

	/**
	 * Replaces the colors getDefaultColor reads.
	 */
	void setDefaultPalette(Color[] value);

	// 3D projection

	/**
	 * Prepares the projection for drawing a window: keeps the aspect, centres the 3D rotation on
	 * bounds and its depth on maxDepth / 2, and computes the trigonometry and perspective.
	 */
	void initWindow(Aspect aspect, Rectangle bounds, int maxDepth);

	/**
	 * Recomputes the sines and cosines of the Aspect's rotation, elevation and tilt.
	 */
	void calcTrigValues();

	/**
	 * Recomputes the rotation centre and the perspective distance for the rectangle r.
	 */
	void calcPerspective(Rectangle r);

	/**
	 * p placed at depth z and projected, rounded to whole pixels.
	 */
	Point calc3DPos(Point p, int z);

	/**
	 * Writes the screen position of x, y, z into target; a null target is left alone.
	 */
	void calc3DPos(Point target, int x, int y, int z);

	/**
	 * The screen position of x, y at depth z.
	 */
	Point calc3DPoint(int x, int y, int z);

	Point calc3DPoint(Point p, int z);

	/**
	 * The inverse of calc3DPos: the point at depth z that is drawn at the screen position x, y.
	 */
	Point calculate2DPosition(int x, int y, int z);

	/**
	 * The screen rectangle enclosing r projected at depth z.
	 */
	Rectangle calcRect3D(Rectangle r, int z);

	/**
	 * In Graphics3D, the same as calcRect3D.
	 */
	Rectangle rectFromRectZ(Rectangle r, int z);

	/**
	 * Turns r so its width and height are not negative (swapping its edges where needed) and
	 * returns it.
	 */
	Rectangle orientRectangle(Rectangle r);

	// Text

	int textWidth(String text);

	int textWidth(ChartFont font, String text);

	/**
	 * The height of one line of the current font; the text itself does not change it.
	 */
	int textHeight(String text);

	/**
	 * The height of one line of text in the font f.
	 */
	int fontTextHeight(ChartFont f);

	/**
	 * The height of one line of text in the current font.
	 */
	int getFontHeight();

	/**
	 * Writes text with its top at y, aligned to x by the text alignment, in the current font.
	 */
	void textOut(int x, int y, String text);

	/**
	 * x, y is projected at depth z, and the text is written at the resulting screen point.
	 */
	void textOut(int x, int y, int z, String text);

	/**
	 * Writes text turned counter-clockwise by angle degrees around x, y.
	 */
	void rotateLabel(int x, int y, String text, double angle);

	void rotateLabel(int x, int y, int z, String text, double angle);

	// 2D shapes

	void moveTo(int x, int y);

	/**
	 * Draws a line from the current position to x, y, which becomes the current position.
	 */
	void lineTo(int x, int y);

	void line(int x0, int y0, int x1, int y1);

	void line(Point p0, Point p1);

	void horizontalLine(int x0, int x1, int y);

	void verticalLine(int x, int y0, int y1);

	/**
	 * Fills with the brush and outlines with the pen.
	 */
	void rectangle(Rectangle r);

	/**
	 * right and bottom are edges, not a width and height.
	 */
	void rectangle(int left, int top, int right, int bottom);

	/**
	 * Fills x, y, width, height with brush, without outline.
	 */
	void fillRectangle(ChartBrush brush, int x, int y, int width, int height);

	void polygon(Point[] p);

	/**
	 * The ellipse inscribed in the rectangle x0, y0 - x1, y1.
	 */
	void ellipse(int x0, int y0, int x1, int y1);

	/**
	 * An open arc of the ellipse inside x0, y0 - x1, y1, drawn with the pen.
	 */
	void arc(int x0, int y0, int x1, int y1, double startAngle, double sweepAngle);

	void draw(Rectangle r, Image image, boolean stretch);

	void setPixel(int x, int y, int z, Color color);

	/**
	 * Called before images are drawn; showImage finishes the output after them.
	 */
	void prepareDrawImage();

	// Clipping

	/**
	 * Saves the drawing state, so the next unClip restores it.
	 */
	void save();

	/**
	 * Call save first, so the matching unClip can restore the state.
	 */
	void clipRectangle(Rectangle r);

	void clipEllipse(Rectangle r);

	void clipPolygon(Point[] p);

	/**
	 * Clips to the screen rectangle covering r from depth z0 to z1.
	 */
	void clipCube(Rectangle r, int z0, int z1);

	/**
	 * Ends the last clipping, restoring the state saved before it.
	 */
	void unClip();

	// 3D shapes

	void moveTo(int x, int y, int z);

	void moveTo(Point p, int z);

	void moveTo(Point3D p);

	void lineTo(int x, int y, int z);

	void lineTo(Point p, int z);

	void lineTo(Point3D p);

	/**
	 * Both ends at depth z.
	 */
	void line(int x0, int y0, int x1, int y1, int z);

	void line(Point p0, Point p1, int z);

	/**
	 * The two ends may lie at different depths.
	 */
	void line(int x0, int y0, int z0, int x1, int y1, int z1);

	void horizontalLine(int x0, int x1, int y, int z);

	void verticalLine(int x, int y0, int y1, int z);

	/**
	 * The rectangle r standing at depth z.
	 */
	void rectangle(Rectangle r, int z);

	/**
	 * A horizontal plane at height top, from left to right and from depth z0 to z1.
	 */
	void rectangleY(int left, int top, int right, int z0, int z1);

	/**
	 * A vertical plane along the depth at x left, from top to bottom and from depth z0 to z1.
	 */
	void rectangleZ(int left, int top, int bottom, int z0, int z1);

	/**
	 * A box from r at depth z0 to r at depth z1; with dark, its top and side faces are drawn
	 * darker than the front.
	 */
	void cube(Rectangle r, int z0, int z1, boolean dark);

	/**
	 * The same box as the Rectangle overload, with the rectangle given by its edges.
	 */
	void cube(int left, int top, int right, int bottom, int z0, int z1, boolean dark);

	/**
	 * The quadrilateral p0, p1, p2, p3 at depth z.
	 */
	void plane(Point p0, Point p1, Point p2, Point p3, int z);

	/**
	 * The quadrilateral p[0], p[1] at depth z0 and p[2], p[3] at depth z1.
	 */
	void planeFour3D(int z0, int z1, Point[] p);

	/**
	 * Each point is projected at its own depth.
	 */
	void polygon(Point3D[] p);

	/**
	 * Every point is projected at the same depth z.
	 */
	void polygon(int z, Point[] p);

	/**
	 * The ellipse inscribed in x0, y0 - x1, y1, standing at depth z.
	 */
	void ellipse(int x0, int y0, int x1, int y1, int z);

	/**
	 * A line from 'from' to 'to' at depth z ending in an arrow head headWidth wide and headHeight
	 * long, filled with the brush when filled.
	 */
	void arrow(boolean filled, Point from, Point to, int headWidth, int headHeight, int z);

	/**
	 * A pyramid with its base r at the bottom, from depth startZ to endZ, cut off at the top where
	 * it is truncX wide and truncZ deep.
	 */
	void pyramidTrunc(Rectangle r, int startZ, int endZ, int truncX, int truncZ);
}
