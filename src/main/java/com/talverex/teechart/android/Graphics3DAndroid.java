/*
 * Carries out the library's drawing calls on an Android Canvas, which must be handed in through
 * setGraphics before any drawing; every drawing method writes straight to that canvas. Fills take
 * the inherited brush's paint, sized to the shape's bounds, and outlines take the pen's paint;
 * where both are drawn, the fill goes first so the outline stays on top. moveTo, line, lineTo,
 * horizontalLine and verticalLine share currentX/currentY as a pen position, so lineTo carries on
 * from the end point of the last of them. Each clip call saves the canvas and counts that save so
 * unClip can pop them one by one, while rotateTransform keeps its own restore count for
 * resetTransform.
 */
package com.talverex.teechart.android;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.talverex.teechart.Dimension;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;

public class Graphics3DAndroid extends Graphics3D
{
	/**
	 * Save count returned by rotateTransform; resetTransform restores the canvas to it. It stays
	 * zero until the first rotation.
	 */
	int restoreCount = 0;

	private Canvas canvas;
	/**
	 * Number of saves made by the clip methods that unClip has not yet restored, so unClip never
	 * pops a save it did not make.
	 */
	private int clips = 0;
	/**
	 * Reused only by polygon(Point[]), which resets it on each call; the other polygon and path
	 * methods build a new Path.
	 */
	private final transient Path polyPath = new Path();

	/**
	 * currentX/currentY hold the pen position that lineTo starts from.
	 */
	protected int currentY;
	protected int currentX;

	/**
	 * Scratch objects reused by drawString and measureString; their contents are overwritten on
	 * each call.
	 */
	private final Dimension textSize = new Dimension(0, 0);
	private final Rect textBounds = new Rect();

	public Graphics3DAndroid(IBaseChart ch)
	{
		super(ch);
	}

	public void polygon(ChartBrush br, Point[] p)
	{
		Path path = new Path();
		
		// p must hold at least one point, because p[0] is read before the loop.
		path.moveTo(p[0].x, p[0].y);
		for (int t = 1; t < p.length; t++)
			path.lineTo(p[t].x, p[t].y);

		// Fills only, with the given brush and whatever its visibility is; no pen outline is
		// drawn.
		this.canvas.drawPath(path, br.getPaint(p));
	}

	public void draw(int x, int y, Image image)
	{
		if (image.bitmap != null)
			this.canvas.drawBitmap(image.bitmap, x, y, null);
	}
	
	public Object getGraphics()
	{
		return this.canvas;
	}

	/**
	 * A Canvas keeps no depth: what is drawn last covers what is under it, so series draw their
	 * faces from back to front themselves.
	 */
	@Override
	public boolean getSupportsFullRotation()
	{
		return false;
	}

	public void rotateTransform(Point center, double angle)
	{
		// Only the matrix is saved. Passing 360-angle makes the given angle counter-clockwise on
		// screen: 90 becomes a 270 degree clockwise Canvas rotation.
		this.restoreCount = this.canvas.save(Canvas.MATRIX_SAVE_FLAG);
		this.canvas.rotate((float)(360-angle), center.x, center.y);
	}

	public void resetTransform()
	{
		// Skipped when no rotation has saved the canvas yet.
		if (this.restoreCount > 0)
			this.canvas.restoreToCount(this.restoreCount);
	}

	public void moveTo(int x, int y)
	{
		this.currentX = x;
		this.currentY = y;
	}
	
	@Override
	protected void transparentEllipse(int x0, int y0, int x1, int y1)
	{
	}

	public void arc( int x0, int y0, int x1, int y1, double startAngle, double sweepAngle )
	{
		if (this.pen.visible)
		{
			RectF rect = new RectF(x0, y0, x1, y1);
			// Canvas measures angles from 3 o'clock, so adding 180 moves startAngle 0 to the left
			// end of the oval. The arc stays open (not joined to the centre) and uses only the
			// pen.
			this.canvas.drawArc(rect, (float)startAngle + 180, (float)sweepAngle, false, pen.getPaint());
		}
	}

	public void fillRectangle(ChartBrush br, int x, int y, int width, int height)
	{
		// Rect takes right and bottom edges, so x=10 with width=5 gives right=15.
		Rect rect = new Rect(x, y, x + width, y + height);
		this.canvas.drawRect(rect, br.getPaint(new Rectangle(x, y, width, height)));
	}

	/***
	 * Draws an ellipse
	 * 
	 * @param x0
	 *            x0 x1 The bounds of the rectangle in which the ellipse will be
	 *            inscribed
	 * @param y0
	 *            y0 y1
	 * @param x1
	 * @param y1
	 */
	public void ellipse(int x0, int y0, int x1, int y1)
	{
		RectF rect = new RectF(x0, y0, x1, y1);

		if (brush.getVisible())
		{
			// The brush paint is given the bounds as a width and height, e.g. x0=10, x1=30 gives
			// width 20.
			Rectangle r = new Rectangle(x0, y0, x1 - x0, y1 - y0);
			this.canvas.drawOval(rect, brush.getPaint(r));
		}

		if (pen.getVisible())
			this.canvas.drawOval(rect, pen.getPaint());
	}

	@Override
	public  void ellipseEnh(int x0, int y0, int x1, int y1)
	{
	}

	public  void eraseBackground(int x0, int y0, int x1, int y1)
	{
		// The coordinates only reach the brush paint; drawPaint itself covers the whole current
		// clip area.
		this.canvas.drawPaint(brush.getPaint(new Rectangle(x0, y0, x1 - x0, y1 - y0)));
	}

	/**
	 * Draw a rectangle
	 * 
	 * @param r
	 *            Rectangle
	 */
	public void rectangle(Rectangle r)
	{
		Rect rect = new Rect(r.x, r.y, r.getRight(), r.getBottom());

		if (brush.getVisible())
		{
			Image image = this.brush.getImage();
			
			// When the brush has an image, that bitmap is stretched over the rectangle instead of
			// filling it with the paint.
			if (image != null)
				this.canvas.drawBitmap(image.bitmap, null, rect, null);
			else
				this.canvas.drawRect(rect, brush.getPaint(r));
		}

		if (pen.getVisible())
			this.canvas.drawRect(rect, pen.getPaint());
	}

	private final static Rect toRect(Rectangle r)
	{
		return new Rect(r.x, r.y, r.getRight(), r.getBottom());
	}
	
	public void roundRectangle(Rectangle r, int cornerWidth, int cornerHeight)
	{
		// cornerWidth and cornerHeight are passed as the x and y radii of the rounded corners.
		RectF rect = toRectF(r);
		
		if (brush.getVisible())
			this.canvas.drawRoundRect(rect, cornerWidth, cornerHeight, brush.getPaint(r));
		if (pen.getVisible())
			this.canvas.drawRoundRect(rect, cornerWidth, cornerHeight, pen.getPaint());
	}

	@Override
	protected void sphereEnh(int x0, int y0, int x1, int y1)
	{
	}

	private final static RectF toRectF(Rectangle r)
	{
		return new RectF(r.x, r.y, r.getRight(), r.getBottom());
	}

	public void draw(Rectangle r, Image image, boolean stretch)
	{
		// The bitmap is scaled to fill r.
		canvas.drawBitmap(image.bitmap, null, new Rect(r.x, r.y, r.getRight(), r.getBottom()), null);
	}
	
	public void pie(int left, int top, int right, int bottom, double startAngle, double endAngle )
	{
		RectF rect = new RectF(left, top, right, bottom);
		// The sweep is the difference of the angles: start 30, end 120 sweeps 90 degrees clockwise
		// from 30. Unlike arc, no 180 degree offset is added, and useCenter=true joins both fill
		// and outline to the centre as a wedge.
		float arcAngle = (float)(endAngle - startAngle);

		if (this.brush.getVisible())
		{
			Rectangle r = new Rectangle(left, top, right - left, bottom - top);
			Paint paint = this.brush.getPaint(r);
			this.canvas.drawArc(rect, (float)startAngle, arcAngle, true, paint);
		}		
	
		if (this.pen.getVisible())
		{
			Paint paint = this.pen.getPaint();
			this.canvas.drawArc(rect, (float)startAngle, arcAngle, true, paint);
		}
	}
	
	public void prepareDrawImage()
	{
	} 
	
	public void showImage()
	{
	}

	@Override
	public boolean fillPieSegment(int x0, int y0, int x1, int y1, int z0, int z1, int transparency)
	{
		return false;
	}	

	@Override
	public void polygon(Point[] p)
	{
		// Reset clears the previous polygon before the shared path is reused.
		this.polyPath.reset();
		this.polyPath.moveTo(p[0].x, p[0].y);
		for (int i = 1; i < p.length; i++)
		{
			this.polyPath.lineTo(p[i].x, p[i].y);
		}
		
		if (brush.getVisible())
		{
			Paint paint = this.brush.getPaint(p);
			this.canvas.drawPath(this.polyPath, paint);
		}		
		
		if (pen.getVisible())
		{
			Paint paint = this.pen.getPaint();
			this.canvas.drawPath(this.polyPath, paint);
		}
	}
	
	public void polygon(PointDouble[] p)
	{
		Path path = new Path();
		// Double coordinates are cast to float, the precision Path works in.
		path.moveTo((float)p[0].x, (float)p[0].y);
		for(int i = 1; i < p.length; i++)
			path.lineTo((float)p[i].x, (float)p[i].y);
		 
		if (brush.getVisible())
		{
			Paint paint = this.brush.getPaint(p);
			this.canvas.drawPath(path, paint);
		}		
		
		if (pen.getVisible())
		{
			Paint paint = this.pen.getPaint();
			this.canvas.drawPath(path, paint);
		}
	}
	
	@Override
	protected void drawString(int x, int y, String text, ChartBrush brush)
	{
		// The font zoom is a percentage: 100 scales the font by 1.0, 150 by 1.5.
		double zoom = this.chart.getAspect().getFontZoom();	
		Paint paint = this.font.getPaint((float)(zoom * 0.01));
	
		paint.getTextBounds(text, 0, text.length(), this.textBounds);
		// Width comes from the glyph bounds plus 2 pixels, but height comes from getFontHeight, so
		// every string in one font gets the same height.
		this.textSize.width = this.textBounds.width() + 2;
		this.textSize.height = this.getFontHeight();
		
		// The text takes the colour of the passed brush, not the font's own colour.
		if (paint.getColor() != brush.getColor().getRGB())
			paint.setColor(brush.getColor().getRGB());

		StringAlignment a = getTextAlign();

		// x is the anchor: CENTER moves the text left by half its width (width 40 moves it 20),
		// FAR ends the text at x, and other alignments start it at x.
		if (a == StringAlignment.CENTER)
		{
			x = x - (this.textSize.width / 2);
		}
		else if (a == StringAlignment.FAR)
			x = x - this.textSize.width;		
		
		// drawText expects a baseline, so y is treated as the top and the baseline is placed
		// height-2 pixels below it.
		this.canvas.drawText(text, x, y + this.textSize.height - 2, paint);
	}	

	public void measureString(Dimension dim, ChartFont font, String value)
	{
		double zoom = this.chart.getAspect().getFontZoom();	
		Paint paint = font.getPaint((float)(zoom * 0.01));

		paint.getTextBounds(value, 0, value.length(), this.textBounds);
		
		// Unlike drawString, height here comes from the glyph bounds of this value, so strings
		// without tall or descending letters measure shorter.
		dim.width = this.textBounds.width() + 2;
		dim.height = this.textBounds.height() + 2;
	}
	
	public void resetState()
	{		
	}

	public void clipRectangle(Rectangle r)
	{
		saveClip();
		// INTERSECT narrows the current clip, so nested clips combine until unClip pops them.
		this.canvas.clipRect(toRect(r), Region.Op.INTERSECT);
	}
	
	public void clipEllipse(Rectangle r)
	{
		Path path = new Path();
		
		path.addOval(toRectF(r), Path.Direction.CCW);
		saveClip();
		this.canvas.clipPath(path, Region.Op.INTERSECT);
	}
	
	public void clipPolygon(Point[] p)
	{
		Path path = new Path();
		
		path.moveTo(p[0].x, p[0].y);
		for (int t = 1; t < p.length; t++)
			path.lineTo(p[t].x, p[t].y);
			
		saveClip();
		this.canvas.clipPath(path, Region.Op.INTERSECT);
	}

	public void horizontalLine(int x0, int x1, int y)
	{
		this.canvas.drawLine(x0, y, x1, y, this.pen.getPaint());
		
		this.currentX = x1;
		this.currentY = y;
	}

	public void pixel(int x, int y, int z, Color color)
	{
		// Draws with the brush paint as it is; z and color are not applied here, unlike setPixel.
		this.canvas.drawPoint(x, y, this.brush.getPaint());
	}
	
	public void polyLine(Point[] p)
	{
		Path path = new Path();

		path.moveTo(p[0].x, p[0].y);
		for (int t = 1; t < p.length; t++)
			path.lineTo(p[t].x, p[t].y);

		this.canvas.drawPath(path, this.pen.getPaint());		
	}
	
	public void rotateLabel(int x, int y, String text, double angle)
	{
		// The save/restore pair keeps the translate and rotate from touching later drawing; the
		// text is drawn at the new origin, and -angle makes positive angles turn
		// counter-clockwise.
		this.canvas.save();
		this.canvas.translate(x, y);
		this.canvas.rotate(-(float)angle);
		this.textOut(0, 0, text);
		this.canvas.restore();
	}

	public void save()
	{
		// Saves matrix and clip together; this save is not counted in clips, so unClip never pops
		// it and it must be matched by restore.
		this.canvas.save(Canvas.ALL_SAVE_FLAG);
	}
	
	public void restore()
	{
		this.canvas.restore();
	}
	
	/**
	 * Each clip saves the canvas first, so unClip restores the state from before the last clip.
	 */
	private void saveClip()
	{
		this.canvas.save();
		this.clips++;
	}

	public void unClip()
	{
		// With no clip outstanding the canvas save stack is left untouched.
		if (this.clips > 0) {
			this.clips--;
			this.canvas.restore();
		}
	}
	
	public void verticalLine(int x, int y0, int y1)
	{
		this.canvas.drawLine(x, y0, x, y1, this.pen.getPaint());
		
		this.currentY = y1;
		this.currentX = x;		
	}
	
	public void line(int x0, int y0, int x1, int y1)
	{
		this.canvas.drawLine(x0, y0, x1, y1, this.pen.getPaint());
		
		this.currentY = y1;
		this.currentX = x1;
	}

	public void lineTo(int x1, int y1)
	{
		// Starts from the stored pen position, then moves it to the end point so the next lineTo
		// continues from there.
		this.canvas.drawLine(this.currentX, this.currentY, x1, y1, this.pen.getPaint());
		this.currentX = x1;
		this.currentY = y1;
	}
	
	@Override
	public void rectangle(ChartBrush brush, Rectangle r)
	{
		// Fills r with the given brush only; no outline is drawn.
		this.canvas.drawRect(toRect(r), brush.getPaint(r));
	}

	protected void line(ChartPen pen, Point p0, Point p1)
	{
		this.canvas.drawLine(p0.x, p0.y, p1.x, p1.y, pen.getPaint());
	}
	
	@Override
	public void setGraphics(Object value)
	{
		// Values that are not a Canvas are ignored and the previous canvas stays in use.
		if (value instanceof Canvas)
			canvas = (Canvas)value;
	}

	public void setPixel(int x, int y, int z, Color color)
	{
		Paint paint = this.brush.getPaint();
		paint.setColor(color.getRGB());
		
		// x, y, z are projected to screen by calc3DPos; the brush paint keeps the colour set above
		// after the call.
		Point p = calc3DPos(x, y, z);
		this.canvas.drawPoint(p.x, p.y, paint);
	}
	
	public void drawBlur(Rectangle rect, int blurSize, boolean ellipse)
	{
		Paint paint = this.getBrush().getPaint();
		
		// A blur size below 1 is raised to 1, since the blur filter rejects a radius that is not
		// positive.
		if (blurSize <= 0)
			blurSize = 1;
		
		paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL));
		
		if (ellipse)
			this.canvas.drawOval(toRectF(rect), paint);
		else
			this.canvas.drawRect(toRect(rect), paint);
		
		// The filter is removed so later fills using the same brush paint are not blurred.
		paint.setMaskFilter(null);
	}

	public  void drawBlur(PointDouble[] p, int blurRadius)
	{
		Paint paint = this.getBrush().getPaint();
		// polygon() fetches the brush paint again and is expected to get this same filtered paint.
		// As in the rectangle overload, a radius below 1 is raised to 1.
		if (blurRadius <= 0)
			blurRadius = 1;
		paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
		this.polygon(p);
        paint.setMaskFilter(null);		
	}

	@Override
	public void arc( int x0, int y0, int x1, int y1, int z0, int z1, int xStart, int yStart )
	{
	}
}
