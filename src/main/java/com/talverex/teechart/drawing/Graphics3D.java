package com.talverex.teechart.drawing;

import android.graphics.Paint;

import com.talverex.teechart.Aspect;
import com.talverex.teechart.Dimension;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Point3D;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.Shadow;
import com.talverex.teechart.misc.Utils;

/**
 * Base of the drawing surfaces: keeps the chart being drawn and projects 3D coordinates. Each
 * platform or output format extends it.
 * <p>
 * A surface implements the 2D primitives (lines, rectangles, polygons, ellipses, text, clipping);
 * this class draws the 3D shapes over them by projecting each corner with calc3DPos.
 * <p>
 * The projection, set up by initWindow from the chart's Aspect: without 3D, points stay where
 * they are and z is not used. Orthogonal 3D moves a point at depth z by z pixels to the right and
 * z pixels up. Otherwise the point is turned around the centre of the window (the depth centre
 * being half the window depth) by the rotation (around the vertical axis), the elevation (around
 * the horizontal axis) and the tilt (in the screen plane), then drawn smaller the farther it is,
 * by the perspective. In both 3D modes the result is scaled by the zoom around the centre and
 * moved down by the vertical offset.
 */
public abstract class Graphics3D implements IGraphics3D {

	/**
	 * Levels a cube's faces are darkened by (see ChartBrush.applyDark): the top and bottom, and the
	 * left and right sides.
	 */
	private static final int DARKTOP = 32;
	private static final int DARKSIDE = 64;

	/**
	 * Points of the polygon that stands for an ellipse seen at an angle.
	 */
	private static final int ELLIPSEPOINTS = 36;

	/**
	 * Twelve colors that getDefaultColor cycles through, so index 12 gets the first color again.
	 */
	private static final Color[] DEFAULTPALETTE = { Color.fromArgb(0xFFFF0000), Color.fromArgb(0xFF00A000),
			Color.fromArgb(0xFFFFD000), Color.fromArgb(0xFF0000FF), Color.fromArgb(0xFFFF8000),
			Color.fromArgb(0xFF800080), Color.fromArgb(0xFF00C0C0), Color.fromArgb(0xFF808080),
			Color.fromArgb(0xFFFF00FF), Color.fromArgb(0xFF006000), Color.fromArgb(0xFF000080),
			Color.fromArgb(0xFF800000) };

	/**
	 * Holds whatever array setDefaultPalette was given, not a copy of it.
	 */
	private Color[] defaultPalette = DEFAULTPALETTE;

	protected IBaseChart chart;

	protected ChartPen pen;
	protected ChartBrush brush;
	protected ChartFont font;

	/**
	 * False when the surface writes straight to its output rather than to an intermediate buffer.
	 */
	protected boolean useBuffer = true;

	private StringAlignment textAlign = StringAlignment.NEAR;
	private final ChartBrush shadowBrush = new ChartBrush(null);

	private Aspect aspect;

	private boolean is3D;
	private boolean orthogonal;
	private int xCenter, yCenter, zCenter;
	/**
	 * Identity values (cos 1, sin 0) until calcTrigValues runs with an aspect.
	 */
	private double cosRotation = 1, sinRotation, cosElevation = 1, sinElevation, cosTilt = 1, sinTilt;
	private double zoomFactor = 1;
	private int vertOffset;

	/**
	 * The distance of the viewer from the depth centre, in pixels; 0 for no perspective.
	 */
	private double viewDistance;

	public Graphics3D(IBaseChart chart) {
		this.chart = chart;
		// Gives the surface its own pen, brush and font. The setters copy into these objects
		// instead of replacing them.
		reset();
	}

	public IBaseChart getChart() {
		return chart;
	}

	/**
	 * Puts back a pen, brush and font of the surface's own, in their defaults, and near text
	 * alignment.
	 */
	public void reset() {
		pen = new ChartPen(Color.BLACK);
		brush = new ChartBrush(null, Color.WHITE);
		font = new ChartFont(null);
		textAlign = StringAlignment.NEAR;
	}

	public void setUseBuffer(boolean value) {
		useBuffer = value;
	}

	// Drawing state

	public ChartPen getPen() {
		return pen;
	}

	public void setPen(ChartPen value) {
		// The object stays the same, so anyone holding getPen() sees the new settings.
		pen.assign(value);
	}

	public ChartBrush getBrush() {
		return brush;
	}

	public void setBrush(ChartBrush value) {
		brush.assign(value);
	}

	public ChartFont getFont() {
		return font;
	}

	public void setFont(ChartFont value) {
		font.assign(value);
	}

	public StringAlignment getTextAlign() {
		return textAlign;
	}

	public void setTextAlign(StringAlignment value) {
		textAlign = value;
	}

	public Aspect getAspect() {
		return aspect;
	}

	/**
	 * The base has no platform object: null.
	 */
	public Object getGraphics() {
		return null;
	}

	/**
	 * Surfaces that draw on a platform object take it here; the base has none and keeps nothing.
	 */
	public void setGraphics(Object value) {
	}

	/**
	 * The surfaces draw in color: false.
	 */
	public boolean getMonochrome() {
		return false;
	}

	/**
	 * Text is scaled by the Aspect's font zoom when it is drawn and measured: true.
	 */
	public boolean getSupports3DText() {
		return true;
	}

	/**
	 * The projection turns by any rotation, elevation and tilt: true.
	 */
	public boolean getSupportsFullRotation() {
		return true;
	}

	public int getXCenter() {
		return xCenter;
	}

	public int getYCenter() {
		return yCenter;
	}

	public Color getDefaultColor(int index) {
		// index must not be negative: Java's % keeps the sign, so -1 % 12 is -1, outside the
		// array. Index 13 gives color 1.
		return defaultPalette[index % defaultPalette.length];
	}

	public void setDefaultPalette(Color[] value) {
		// Later changes to value show here. An empty array makes getDefaultColor throw on % 0.
		defaultPalette = value;
	}

	// 3D projection

	public void initWindow(Aspect aspect, Rectangle bounds, int maxDepth) {
		// Must come before both calls, which read aspect.
		this.aspect = aspect;
		// Odd depths round down: maxDepth 101 gives 50.
		zCenter = maxDepth / 2;
		calcTrigValues();
		calcPerspective(bounds);
	}

	public void calcTrigValues() {
		// Without an aspect, the 3D flag, angles, zoom and offset keep their previous values.
		if (aspect == null)
			return;

		is3D = aspect.getView3D();
		orthogonal = aspect.getOrthogonal();

		double a = Math.toRadians(aspect.getRotation());
		cosRotation = Math.cos(a);
		sinRotation = Math.sin(a);

		a = Math.toRadians(aspect.getElevation());
		cosElevation = Math.cos(a);
		sinElevation = Math.sin(a);

		a = Math.toRadians(aspect.getTilt());
		cosTilt = Math.cos(a);
		sinTilt = Math.sin(a);

		// Zoom is a percentage: 150 gives 1.5.
		zoomFactor = aspect.getZoom() * 0.01;
		vertOffset = aspect.getVertOffset();
	}

	/**
	 * A perspective of p percent puts the viewer 100 / p times the larger side of r away from the
	 * depth centre.
	 */
	public void calcPerspective(Rectangle r) {
		// Integer halves: x 0 and width 101 give a centre of 50.
		xCenter = r.x + r.width / 2;
		yCenter = r.y + r.height / 2;

		int p = (aspect == null) ? 0 : aspect.getPerspective();
		// A 500 x 300 window at 50 percent puts the viewer 1000 pixels away. Zero or a negative
		// percent turns perspective off.
		viewDistance = (p > 0) ? Math.max(r.width, r.height) * 100.0 / p : 0;
	}

	/**
	 * The unrounded screen position of x, y, z.
	 */
	private double[] project(double x, double y, double z) {
		// Without 3D, zoom and vertical offset are not applied either.
		if (!is3D)
			return new double[] { x, y };

		double px, py;

		if (orthogonal) {
			// zCenter is not used here. Depth z adds z to x and takes it from y (screen y grows
			// down), so deeper points move right and up.
			px = x - xCenter + z;
			py = y - yCenter - z;
		} else {
			double dx = x - xCenter;
			double dy = y - yCenter;
			double dz = z - zCenter;

			// Rotation, then elevation, then tilt. The turns don't commute, so changing the order
			// changes the picture.
			double x1 = dx * cosRotation - dz * sinRotation;
			double z1 = dx * sinRotation + dz * cosRotation;

			double y1 = dy * cosElevation + z1 * sinElevation;
			double z2 = z1 * cosElevation - dy * sinElevation;

			px = x1 * cosTilt - y1 * sinTilt;
			py = x1 * sinTilt + y1 * cosTilt;

			if (viewDistance > 0) {
				// Points at or behind the viewer are held just in front of it.
				double f = viewDistance / Math.max(1, viewDistance + z2);
				// With viewDistance 1000, z2 = 250 scales by 0.8 and z2 = -500 by 2. At z2 <= -999
				// the divisor stays 1.
				px *= f;
				py *= f;
			}
		}

		// Zoom scales around the window centre. vertOffset is added after it, so the offset is not
		// zoomed.
		return new double[] { xCenter + px * zoomFactor, yCenter + py * zoomFactor + vertOffset };
	}

	public Point calc3DPos(int x, int y, int z) {
		double[] p = project(x, y, z);
		// Rounded only here, so calculate2DPosition can work on the unrounded projection.
		return new Point(Utils.round(p[0]), Utils.round(p[1]));
	}

	public Point calc3DPos(Point p, int z) {
		return calc3DPos(p.x, p.y, z);
	}

	public void calc3DPos(Point target, int x, int y, int z) {
		if (target != null) {
			Point p = calc3DPos(x, y, z);
			target.x = p.x;
			target.y = p.y;
		}
	}

	public Point calc3DPoint(int x, int y, int z) {
		return calc3DPos(x, y, z);
	}

	public Point calc3DPoint(Point p, int z) {
		return calc3DPos(p.x, p.y, z);
	}

	public Point calculate3DPosition(int x, int y, int z) {
		return calc3DPos(x, y, z);
	}

	/**
	 * At a fixed depth the projection is close to linear, so this starts at x, y and corrects by
	 * the inverse of its local slope until the point projects within half a pixel of x, y.
	 */
	public Point calculate2DPosition(int x, int y, int z) {
		double ax = x, ay = y;

		// At most 8 steps. The last guess is returned even if it is not yet within half a pixel.
		// Without 3D the projection is the identity, so the first pass ends the loop.
		for (int t = 0; t < 8; t++) {
			double[] p = project(ax, ay, z);
			double ex = x - p[0], ey = y - p[1];

			if ((Math.abs(ex) < 0.5) && (Math.abs(ey) < 0.5))
				break;

			// Slopes measured over one-pixel steps in x and in y.
			double[] px = project(ax + 1, ay, z);
			double[] py = project(ax, ay + 1, z);
			double a = px[0] - p[0], b = py[0] - p[0], c = px[1] - p[1], d = py[1] - p[1];
			double det = a * d - b * c;

			// Zero when the plane at depth z projects onto a line; the current guess is then
			// returned.
			if (det == 0)
				break;

			// Solves [a b; c d] * step = (ex, ey) by Cramer's rule.
			ax += (d * ex - b * ey) / det;
			ay += (a * ey - c * ex) / det;
		}

		return new Point(Utils.round(ax), Utils.round(ay));
	}

	/**
	 * The rectangle enclosing the four corners of r projected at depth z.
	 */
	public Rectangle calcRect3D(Rectangle r, int z) {
		return ChartBrush.bounds(new Point[] { calc3DPos(r.x, r.y, z), calc3DPos(r.getRight(), r.y, z),
				calc3DPos(r.getRight(), r.getBottom(), z), calc3DPos(r.x, r.getBottom(), z) });
	}

	public Rectangle rectFromRectZ(Rectangle r, int z) {
		return calcRect3D(r, z);
	}

	public Rectangle orientRectangle(Rectangle r) {
		// Changes r itself: x 10, width -4 becomes x 6, width 4.
		if (r.width < 0) {
			r.x += r.width;
			r.width = -r.width;
		}

		if (r.height < 0) {
			r.y += r.height;
			r.height = -r.height;
		}

		return r;
	}

	// Text

	private float fontScale() {
		// Without an aspect the scale is 1 (100 percent).
		return (float) (((aspect == null) ? 100 : aspect.getFontZoom()) * 0.01);
	}

	/**
	 * Width: the advance of text; height: one line of the font. Both at the Aspect's font zoom.
	 */
	public void measureString(Dimension dimension, ChartFont font, String text) {
		Paint paint = font.getPaint(fontScale());
		Paint.FontMetricsInt m = paint.getFontMetricsInt();

		// Rounded up, so the width is never smaller than the drawn text.
		dimension.width = (int) Math.ceil(paint.measureText(text));
		// Android gives ascent as a negative number, so this is the full line height.
		dimension.height = m.descent - m.ascent;
	}

	public int textWidth(String text) {
		return textWidth(font, text);
	}

	public int textWidth(ChartFont font, String text) {
		Dimension d = new Dimension(0, 0);
		measureString(d, font, text);
		return d.width;
	}

	public int textHeight(String text) {
		Dimension d = new Dimension(0, 0);
		measureString(d, font, text);
		return d.height;
	}

	/**
	 * From the top of the highest letter to the bottom of the lowest, at the Aspect's font zoom.
	 */
	public int fontTextHeight(ChartFont f) {
		Paint.FontMetricsInt m = f.getPaint(fontScale()).getFontMetricsInt();
		return m.descent - m.ascent;
	}

	public int getFontHeight() {
		return fontTextHeight(font);
	}

	/**
	 * Writes the font's shadow first, when it has one, offset by the shadow's size.
	 */
	public void textOut(int x, int y, String text) {
		// The shadow is drawn first, so the text lands on top of it.
		if (font.shouldDrawShadow()) {
			Shadow s = font.getShadow();
			// One brush is reused for every shadow; only its color is set each time.
			shadowBrush.color = s.getColor();
			drawString(x + s.getWidth(), y + s.getHeight(), text, shadowBrush);
		}

		drawString(x, y, text, font.getBrush());
	}

	public void textOut(int x, int y, int z, String text) {
		// Only the anchor is projected; the text itself is drawn flat.
		Point p = calc3DPos(x, y, z);
		textOut(p.x, p.y, text);
	}

	public void rotateLabel(int x, int y, int z, String text, double angle) {
		Point p = calc3DPos(x, y, z);
		rotateLabel(p.x, p.y, text, angle);
	}

	// 2D lines and shapes over the primitives

	public void moveTo(Point p) {
		moveTo(p.x, p.y);
	}

	public void lineTo(Point p) {
		lineTo(p.x, p.y);
	}

	public void line(Point p0, Point p1) {
		line(p0.x, p0.y, p1.x, p1.y);
	}

	/**
	 * The rectangle left, top - right, bottom.
	 */
	public void rectangle(int left, int top, int right, int bottom) {
		rectangle(Rectangle.fromLTRB(left, top, right, bottom));
	}

	/**
	 * An ellipse drawn with the surface's enhanced shading; the base draws it plain.
	 */
	public void ellipseEnh(int x0, int y0, int x1, int y1) {
		ellipse(x0, y0, x1, y1);
	}

	/**
	 * The outline of a sphere inside x0, y0 - x1, y1; the base draws it as a plain ellipse.
	 */
	protected void sphereEnh(int x0, int y0, int x1, int y1) {
		ellipse(x0, y0, x1, y1);
	}

	/**
	 * The base keeps no drawing state to save.
	 */
	public void save() {
	}

	/**
	 * Clips to the rectangle enclosing the eight corners of the box.
	 */
	public void clipCube(Rectangle r, int z0, int z1) {
		Rectangle front = calcRect3D(r, z0);
		Rectangle back = calcRect3D(r, z1);

		clipRectangle(Rectangle.fromLTRB(Math.min(front.x, back.x), Math.min(front.y, back.y),
				Math.max(front.getRight(), back.getRight()), Math.max(front.getBottom(), back.getBottom())));
	}

	// 3D lines and shapes

	public void moveTo(int x, int y, int z) {
		moveTo(calc3DPos(x, y, z));
	}

	public void moveTo(Point p, int z) {
		moveTo(calc3DPos(p.x, p.y, z));
	}

	public void moveTo(Point3D p) {
		moveTo(calc3DPos(p.x, p.y, p.z));
	}

	public void lineTo(int x, int y, int z) {
		lineTo(calc3DPos(x, y, z));
	}

	public void lineTo(Point p, int z) {
		lineTo(calc3DPos(p.x, p.y, z));
	}

	public void lineTo(Point3D p) {
		lineTo(calc3DPos(p.x, p.y, p.z));
	}

	public void line(int x0, int y0, int x1, int y1, int z) {
		line(calc3DPos(x0, y0, z), calc3DPos(x1, y1, z));
	}

	public void line(Point p0, Point p1, int z) {
		line(p0.x, p0.y, p1.x, p1.y, z);
	}

	public void line(int x0, int y0, int z0, int x1, int y1, int z1) {
		line(calc3DPos(x0, y0, z0), calc3DPos(x1, y1, z1));
	}

	public void horizontalLine(int x0, int x1, int y, int z) {
		line(x0, y, x1, y, z);
	}

	public void verticalLine(int x, int y0, int y1, int z) {
		line(x, y0, x, y1, z);
	}

	/**
	 * Drawn as a rectangle where the projection keeps it one, else as a polygon.
	 */
	public void rectangle(Rectangle r, int z) {
		// The orthogonal view only shifts and scales, so a rectangle stays axis-aligned. Rotation
		// can skew it.
		if (!is3D || orthogonal)
			rectangle(calcRect3D(r, z));
		else
			polygon(new Point[] { calc3DPos(r.x, r.y, z), calc3DPos(r.getRight(), r.y, z),
					calc3DPos(r.getRight(), r.getBottom(), z), calc3DPos(r.x, r.getBottom(), z) });
	}

	public void rectangleY(int left, int top, int right, int z0, int z1) {
		polygon(new Point[] { calc3DPos(left, top, z0), calc3DPos(right, top, z0), calc3DPos(right, top, z1),
				calc3DPos(left, top, z1) });
	}

	public void rectangleZ(int left, int top, int bottom, int z0, int z1) {
		polygon(new Point[] { calc3DPos(left, top, z0), calc3DPos(left, top, z1), calc3DPos(left, bottom, z1),
				calc3DPos(left, bottom, z0) });
	}

	public void cube(Rectangle r, int z0, int z1, boolean dark) {
		cube(r.x, r.y, r.getRight(), r.getBottom(), z0, z1, dark);
	}

	/**
	 * Draws the faces turned to the viewer (see cull), the front last.
	 */
	public void cube(int left, int top, int right, int bottom, int z0, int z1, boolean dark) {
		Point ltf = calc3DPos(left, top, z0), rtf = calc3DPos(right, top, z0);
		Point rbf = calc3DPos(right, bottom, z0), lbf = calc3DPos(left, bottom, z0);
		Point ltb = calc3DPos(left, top, z1), rtb = calc3DPos(right, top, z1);
		Point rbb = calc3DPos(right, bottom, z1), lbb = calc3DPos(left, bottom, z1);

		// Corners run clockwise on screen when the face is toward the viewer. solidFaces chooses
		// the dark level by position in this list, so keep the order.
		solidFaces(new Point[][] { { ltb, lbb, rbb, rtb }, { ltb, rtb, rtf, ltf }, { lbf, rbf, rbb, lbb },
				{ ltb, ltf, lbf, lbb }, { rtf, rtb, rbb, rbf }, { ltf, rtf, rbf, lbf } }, dark);
	}

	/**
	 * Draws the faces that cull finds turned to the viewer, in the order back, top, bottom, left,
	 * right, front; with dark, the top and bottom and the sides darker than the front and back.
	 */
	private void solidFaces(Point[][] faces, boolean dark) {
		// Put back after each face, so darkening never builds up from one face to the next.
		Color old = brush.color;

		for (int t = 0; t < faces.length; t++)
			if (cull(faces[t])) {
				if (dark && (t == 1 || t == 2))
					brush.applyDark(DARKTOP);
				else if (dark && (t == 3 || t == 4))
					brush.applyDark(DARKSIDE);

				polygon(faces[t]);
				brush.color = old;
			}
	}

	public void plane(Point p0, Point p1, int z0, int z1) {
		polygon(new Point[] { calc3DPos(p0, z0), calc3DPos(p1, z0), calc3DPos(p1, z1), calc3DPos(p0, z1) });
	}

	public void plane(Point p0, Point p1, Point p2, Point p3, int z) {
		polygon(new Point[] { calc3DPos(p0, z), calc3DPos(p1, z), calc3DPos(p2, z), calc3DPos(p3, z) });
	}

	public void planeFour3D(int z0, int z1, Point[] p) {
		polygon(new Point[] { calc3DPos(p[0], z0), calc3DPos(p[1], z0), calc3DPos(p[2], z1), calc3DPos(p[3], z1) });
	}

	public void polygon(Point3D[] p) {
		Point[] result = new Point[p.length];
		for (int t = 0; t < p.length; t++)
			result[t] = calc3DPos(p[t].x, p[t].y, p[t].z);
		polygon(result);
	}

	public void polygon(int z, Point[] p) {
		Point[] result = new Point[p.length];
		for (int t = 0; t < p.length; t++)
			result[t] = calc3DPos(p[t], z);
		polygon(result);
	}

	/**
	 * An ellipse where the projection keeps it one, else a polygon through its outline.
	 */
	public void ellipse(int x0, int y0, int x1, int y1, int z) {
		// Orthogonal keeps an ellipse an ellipse, so only its two corners are projected.
		if (!is3D || orthogonal) {
			Point p0 = calc3DPos(x0, y0, z);
			Point p1 = calc3DPos(x1, y1, z);
			ellipse(p0.x, p0.y, p1.x, p1.y);
		} else {
			// Traced as 36 points, one every 10 degrees. Each point is rounded before it is
			// projected.
			double xc = (x0 + x1) * 0.5, yc = (y0 + y1) * 0.5, rx = (x1 - x0) * 0.5, ry = (y1 - y0) * 0.5;
			Point[] p = new Point[ELLIPSEPOINTS];

			for (int t = 0; t < ELLIPSEPOINTS; t++) {
				double a = 2 * Math.PI * t / ELLIPSEPOINTS;
				p[t] = calc3DPos(Utils.round(xc + rx * Math.cos(a)), Utils.round(yc + ry * Math.sin(a)), z);
			}

			polygon(p);
		}
	}

	/**
	 * The head's tip is at 'to'; its base crosses the line headHeight before it.
	 */
	public void arrow(boolean filled, Point from, Point to, int headWidth, int headHeight, int z) {
		Point p0 = calc3DPos(from, z);
		Point p1 = calc3DPos(to, z);

		// The head is built from the projected ends, so its size is in screen pixels at any depth.
		double dx = p1.x - p0.x, dy = p1.y - p0.y;
		double length = Math.sqrt(dx * dx + dy * dy);

		// An arrow whose ends project to the same pixel draws nothing.
		if (length == 0)
			return;

		dx /= length;
		dy /= length;

		// From (0,0) to (10,0) with headHeight 4 and headWidth 6: base (6,0), c0 (6,3), c1 (6,-3).
		double bx = p1.x - dx * headHeight, by = p1.y - dy * headHeight;
		double half = headWidth * 0.5;
		Point c0 = new Point(Utils.round(bx - dy * half), Utils.round(by + dx * half));
		Point c1 = new Point(Utils.round(bx + dy * half), Utils.round(by - dx * half));

		if (filled) {
			// When filled, the shaft stops at the base of the head and does not run into it.
			line(p0, new Point(Utils.round(bx), Utils.round(by)));
			polygon(new Point[] { c0, p1, c1 });
		} else {
			line(p0, p1);
			line(c0, p1);
			line(p1, c1);
		}
	}

	/**
	 * The top of the pyramid is centred over its base, truncX to each side and truncZ to the front
	 * and back.
	 */
	public void pyramidTrunc(Rectangle r, int startZ, int endZ, int truncX, int truncZ) {
		// Integer halves: the top's centre rounds down. The base spans startZ to endZ, the top zc
		// - truncZ to zc + truncZ.
		int xc = r.x + r.width / 2, zc = (startZ + endZ) / 2;
		int top = r.y, bottom = r.getBottom();

		Point ltf = calc3DPos(xc - truncX, top, zc - truncZ), rtf = calc3DPos(xc + truncX, top, zc - truncZ);
		Point ltb = calc3DPos(xc - truncX, top, zc + truncZ), rtb = calc3DPos(xc + truncX, top, zc + truncZ);
		Point lbf = calc3DPos(r.x, bottom, startZ), rbf = calc3DPos(r.getRight(), bottom, startZ);
		Point lbb = calc3DPos(r.x, bottom, endZ), rbb = calc3DPos(r.getRight(), bottom, endZ);

		// Same face order as cube, with dark off, so every face keeps the brush color.
		solidFaces(new Point[][] { { ltb, lbb, rbb, rtb }, { ltb, rtb, rtf, ltf }, { lbf, rbf, rbb, lbb },
				{ ltb, ltf, lbf, lbb }, { rtf, rtb, rbb, rbf }, { ltf, rtf, rbf, lbf } }, false);
	}

	// Hit tests

	/**
	 * True when the points of p, taken in order, turn clockwise on the screen (y down): the way a
	 * face of a solid turns when its front is toward the viewer. Null entries are skipped.
	 */
	public static boolean cull(Point[] p) {
		// long, so products of large coordinates don't overflow int. The sum is twice the signed
		// area.
		long area = 0;
		Point first = null, last = null;

		for (int t = 0; t < p.length; t++)
			if (p[t] != null) {
				if (last == null)
					first = p[t];
				else
					area += (long) last.x * p[t].y - (long) p[t].x * last.y;
				last = p[t];
			}

		// Fewer than three non-null points give 0, and so false. An array of nulls also gives
		// false.
		if (last != null)
			area += (long) last.x * first.y - (long) first.x * last.y;

		return area > 0;
	}

	/**
	 * True when p is inside the polygon poly (even-odd rule).
	 */
	public static boolean pointInPolygon(Point p, Point[] poly) {
		boolean result = false;

		// Casts a ray to the right. The y test skips horizontal edges, so the divisor is never
		// zero. An empty poly gives false.
		for (int i = 0, j = poly.length - 1; i < poly.length; j = i++)
			if (((poly[i].y > p.y) != (poly[j].y > p.y))
					&& (p.x < (poly[j].x - poly[i].x) * (double) (p.y - poly[i].y) / (poly[j].y - poly[i].y) + poly[i].x))
				result = !result;

		return result;
	}

	/**
	 * True when p is inside the ellipse inscribed in r.
	 */
	public static boolean pointInEllipse(Point p, Rectangle r) {
		double rx = r.width * 0.5, ry = r.height * 0.5;

		// A rectangle with no width or height contains no point.
		if ((rx == 0) || (ry == 0))
			return false;

		double dx = (p.x - (r.x + rx)) / rx, dy = (p.y - (r.y + ry)) / ry;
		return dx * dx + dy * dy <= 1;
	}

	/**
	 * True when p is inside the triangle with its base from x0 to x1 at y0 and its tip half way
	 * between them at y1.
	 */
	public static boolean pointInTriangle(Point p, int x0, int x1, int y0, int y1) {
		// The tip's x is an integer half and rounds toward zero.
		return pointInPolygon(p, new Point[] { new Point(x0, y0), new Point(x1, y0), new Point((x0 + x1) / 2, y1) });
	}

	/**
	 * True when p is inside the triangle with its base from y0 to y1 at x0 and its tip half way
	 * between them at x1.
	 */
	public static boolean pointInHorizTriangle(Point p, int y0, int y1, int x0, int x1) {
		return pointInPolygon(p, new Point[] { new Point(x0, y0), new Point(x0, y1), new Point(x1, (y0 + y1) / 2) });
	}

	/**
	 * True when p is within tolerance pixels of the segment x0, y0 - x1, y1.
	 */
	public static boolean pointInLineTolerance(Point p, int x0, int y0, int x1, int y1, int tolerance) {
		return Utils.pointInLineTolerance(p, x0, y0, x1, y1, tolerance);
	}

	public static boolean pointInLineTolerance(Point p, Point p0, Point p1, int tolerance) {
		return Utils.pointInLineTolerance(p, p0.x, p0.y, p1.x, p1.y, tolerance);
	}

	// The primitives each surface implements

	/**
	 * Resets the surface's own drawing state before a new drawing.
	 */
	public abstract void resetState();

	/**
	 * Writes text with its top at y, aligned to x by the text alignment, in the current font and
	 * the color of brush.
	 */
	protected abstract void drawString(int x, int y, String text, ChartBrush brush);

	public abstract void rotateLabel(int x, int y, String text, double angle);

	public abstract void moveTo(int x, int y);

	public abstract void lineTo(int x, int y);

	public abstract void line(int x0, int y0, int x1, int y1);

	/**
	 * A line drawn with pen, whatever the current pen.
	 */
	protected abstract void line(ChartPen pen, Point p0, Point p1);

	public abstract void horizontalLine(int x0, int x1, int y);

	public abstract void verticalLine(int x, int y0, int y1);

	public abstract void rectangle(Rectangle r);

	/**
	 * Fills r with brush, without outline.
	 */
	public abstract void rectangle(ChartBrush brush, Rectangle r);

	/**
	 * A rectangle with corners rounded by ellipses cornerWidth by cornerHeight.
	 */
	public abstract void roundRectangle(Rectangle r, int cornerWidth, int cornerHeight);

	public abstract void fillRectangle(ChartBrush brush, int x, int y, int width, int height);

	/**
	 * Fills the area x0, y0 - x1, y1 with the brush.
	 */
	public abstract void eraseBackground(int x0, int y0, int x1, int y1);

	public abstract void polygon(Point[] p);

	/**
	 * Fills the polygon p with brush, without outline.
	 */
	public abstract void polygon(ChartBrush brush, Point[] p);

	public abstract void polygon(PointDouble[] p);

	public abstract void polyLine(Point[] p);

	public abstract void ellipse(int x0, int y0, int x1, int y1);

	/**
	 * An ellipse inside x0, y0 - x1, y1 that lets what is under it show through.
	 */
	protected abstract void transparentEllipse(int x0, int y0, int x1, int y1);

	public abstract void arc(int x0, int y0, int x1, int y1, double startAngle, double sweepAngle);

	/**
	 * An arc in 3D, for the surfaces that draw it themselves.
	 */
	public abstract void arc(int x0, int y0, int x1, int y1, int z0, int z1, int xStart, int yStart);

	public abstract void pie(int x0, int y0, int x1, int y1, double startAngle, double endAngle);

	/**
	 * Fills a 3D pie segment when the surface draws it itself; false when it does not.
	 */
	public abstract boolean fillPieSegment(int x0, int y0, int x1, int y1, int z0, int z1, int transparency);

	/**
	 * A dot of color at x, y (depth z).
	 */
	public abstract void pixel(int x, int y, int z, Color color);

	public abstract void setPixel(int x, int y, int z, Color color);

	/**
	 * The image at x, y in its own size.
	 */
	public abstract void draw(int x, int y, Image image);

	public abstract void draw(Rectangle r, Image image, boolean stretch);

	/**
	 * Called before images are drawn, and showImage after: the surface prepares and finishes its
	 * output around them.
	 */
	public abstract void prepareDrawImage();

	public abstract void showImage();

	public abstract void clipRectangle(Rectangle r);

	public abstract void clipEllipse(Rectangle r);

	public abstract void clipPolygon(Point[] p);

	public abstract void unClip();

	/**
	 * Turns what is drawn next by angle degrees counter-clockwise around center, until
	 * resetTransform.
	 */
	public abstract void rotateTransform(Point center, double angle);

	public abstract void resetTransform();
}
