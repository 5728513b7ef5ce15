/*
 * Turns chart drawing calls into PDF page-content operators, written as text into the stream taken
 * from PDFData, and flips every y coordinate against the chart height because PDF puts the origin
 * at the bottom left. Colours, pen widths and dash patterns are set in front of each path, and
 * each shape ends with a fill, stroke or fill-and-stroke operator chosen from brush and pen
 * visibility. Where a font or image resource name is needed, no name is written; instead an entry
 * goes into the segment list with the byte count since the previous entry, the resource index plus
 * one and the name length. initWindow must run before drawing so the chart height used for
 * flipping is known, and showImage closes the last segment.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.Aspect;
import com.talverex.teechart.Dimension;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.exports.PDFData;
import com.talverex.teechart.exports.PDFFonts;
import com.talverex.teechart.misc.MemoryOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class Graphics3DPDF extends Graphics3DVectorial {

	/**
	 * Control-point fraction for approximating a quarter of a circle or ellipse with one cubic
	 * Bézier, used by ellipse.
	 */
	final static double BEZ = 0.5520f;
	/**
	 * Negative, so multiplying converts degrees to radians and also reverses the turning
	 * direction.
	 */
	private static final double PIDIV180=-Math.PI/180.0;
	private static DecimalFormat format3=new DecimalFormat("0.000");
	/**
	 * All operators are appended here; its byte count is also what the segment offsets are
	 * measured against.
	 */
	private MemoryOutputStream iStream;
	/**
	 * Stream byte count at the end of the last recorded segment, so each new entry stores only the
	 * bytes written since then.
	 */
	private int prevSegmentEnd=0;
	/**
	 * Current point kept by moveTo and lineTo in chart coordinates, since every line is emitted as
	 * its own complete path.
	 */
	private int fX,fY;
	private PDFFonts fonts;
	private PDFData.PDFSegmentList segments;
	private PDFData.PDFImages images;
	private DecimalFormat format=new DecimalFormat("0.00");
	/**
	 * Takes the output stream, font list, segment list and image list from the shared PDFData, so
	 * several objects may append to the same page data; internal buffering is switched off.
	 */
	public Graphics3DPDF(PDFData data, IBaseChart chart)
	{
		super(chart);
		setUseBuffer(false);
		iStream=data.getStream();
		fonts=data.getFonts();
		segments=data.getSegments();
		images=data.getImages();
	}


	@Override
	public void initWindow(Aspect aspect, Rectangle bounds, int maxDepth) {
		super.initWindow(aspect, bounds, maxDepth);
		// Caches the chart height here; until this runs, iHeight is 0 and every flipped y comes
		// out negative.
		readChartHeight();
	}

	private int iHeight;
	private String m_String;

	private void readChartHeight() {
		iHeight = getChart().getHeight();
	}

	/**
	 * Converts a chart y (down from the top) to a PDF y (up from the bottom); with a height of
	 * 400, y = 50 becomes 350.
	 */
	private double trVertCoord(double y) {
		return iHeight - y;
	}

	private int trVertCoord(int y) {
		return iHeight - y;
	}

	/**
	 * DecimalFormat follows the default locale, which may use a comma, and PDF numbers need a dot.
	 */
	private static String fixSeparator(String s) {
		return s.replace(',', '.');
	}

	@Override
	public void resetState()
	{
		reset();
	}
	
	/**
	 * Scales each 0–255 channel to 0–1 with two decimals, e.g. 128 gives 0.50196 and prints as
	 * 0.50; callers append RG for stroke or rg for fill.
	 */
	private String pdfColor(Color palette) {
		double r = (float) palette.getRed() / (float) 255.0;
		double g = (float) palette.getGreen() / (float) 255.0;
		double b = (float) palette.getBlue() / (float) 255.0;
		m_String = format.format(r) +  " " + format.format(g)+  " " + format.format(b);
		m_String = fixSeparator(m_String);
		return m_String;
	}

	/**
	 * Builds a PDF dash operator (dash array, phase, d); any other style gives an empty array,
	 * i.e. a solid line.
	 */
	private static String penStyle(DashStyle style) {
		return style == DashStyle.DASH ? "[3 3] 0 d"
				: style == DashStyle.DOT ? "[2] 1 d" : style == DashStyle.DASHDOT ? "[3 2] 2 d" : style == DashStyle.DASHDOTDOT ? "[3 2 2 2 2] 2 d"
						: "[ ] 0 d";
	}

	/**
	 * Stroke colour, integer line width and dash pattern, which must all come before the path they
	 * apply to.
	 */
	private String penProperties(ChartPen pen) {
		return pdfColor(pen.getColor()) + " " + "RG" + " " + Integer.toString(pen.getWidth()) + " " + "w"
				+ " " + penStyle(pen.getStyle());
	}

	private String brushProperties(ChartBrush brush) {
		return pdfColor(brush.getColor()) + " " + "rg";
	}

	/**
	 * Encodes with the platform default charset; an IOException is swallowed, so a write failure
	 * stops nothing and leaves the output short.
	 */
	private static void writeToStream(OutputStream stream, String s) {
		byte[] b = s.getBytes();

		try {
			stream.write(b);
		} catch (IOException e) {
		}
	}

	@Override
	public String pointToStr(double x, double y) {
		double y1 = trVertCoord(y);
		String s = format.format(x) + " " + format.format(y1);
		s = fixSeparator(s);
		m_String = s;
		return s;
	}
	
	private String pointToStr(int x,int y)
	{
		return pointToStr((double)x,(double)y);
	}
	
	@Override
	public void changed(Object sender) {
		// not used...
	}
	
	/**
	 * PDF's re operator takes the lower-left corner, so the flipped bottom is used: with height
	 * 300 and a rect of top 20 and height 50, it starts at y 230 and reaches 280, which is 300 −
	 * 20.
	 */
	private void internalRect(ChartBrush iBrush,Rectangle rect,boolean usePen)
	{
		if ((iBrush.getVisible()) || (usePen && getPen().getVisible())) {
			// We need to translate the vertical coordinates.
			int bRecty = trVertCoord(rect.getBottom());

			m_String = penProperties(getPen());
			m_String += " ";
			m_String += brushProperties(iBrush);
			m_String += " ";
			m_String += format.format(rect.getLeft());
			m_String += " ";
			m_String += format.format(bRecty);
			m_String += " ";
			m_String += format.format(rect.width);
			m_String += " ";
			m_String += format.format(rect.height);
			m_String += " " + "re";
			m_String = fixSeparator(m_String);

			writeToStream(iStream, m_String);
			// B fills then strokes, f fills only, S strokes only; a hidden brush with a visible
			// pen only strokes.
			if (iBrush.getVisible()) {
				if (getPen().getVisible())
					writeToStream(iStream, " B" + "\n");
				else
					writeToStream(iStream, " f" + "\n");
			} else {
				writeToStream(iStream, " S" + "\n");
			}
		}

	}
	
	private static String internalBezCurve(double x1, double y1, double x2, double y2, double x3, double y3)
	{
		return  format3.format(x1) + " " + format3.format(y1) + " "
				+ format3.format(x2) + " " + format3.format(y2) + " "
				+ format3.format(x3) + " " + format3.format(y3)
				+ " c" + "\n";

	}
	
	/**
	 * Needs at least one point, since points[0] starts the path; polyLine leaves the path open and
	 * never fills it, polygon closes it with h.
	 */
	private void internalPolygon(ChartBrush iBrush,ChartPen aPen,boolean polyLine,Point[]points)
	{
		if ((iBrush.getVisible()) || (aPen.getVisible())) {
		if ((getPen().getVisible()))
			writeToStream(iStream,penProperties(aPen) + " ");
		// The fill colour is set before the path starts, since PDF allows no colour operator inside
		// a path.
		if (iBrush.getVisible() && !polyLine)
			writeToStream(iStream, brushProperties(iBrush) + " ");
		// Each vertex goes through pointToStr, so coordinates are flipped and printed with two
		// decimals.
		String s=pointToStr(points[0].x,points[0].y);
		writeToStream(iStream,s + " " + "m\n");
		for (int w=1;w<points.length;w++)
		{
			s=pointToStr(points[w].x,points[w].y) + " " + "l" + "\n";
			writeToStream(iStream,s);
		}
		
		if (!polyLine)
			writeToStream(iStream,"h ");
		if (iBrush.getVisible() && !polyLine) {
			if (aPen.getVisible())
				writeToStream(iStream,(" B" + "\n"));
			else
				writeToStream(iStream,(" f" + "\n"));
		} else {
			writeToStream(iStream,(" S" + "\n"));
		}
		}
	
	}
	
	/**
	 * Standard counterclockwise rotation of (x, y) by angle radians about the origin.
	 */
	private static Point.Double rotate(double x,double y,double angle)
	{
		double c=Math.cos(angle);
		double s=Math.sin(angle);
		return new Point.Double(c * x - s * y,s * x + c * y);
	}

	/**
	 * Emits one cubic Bézier for an arc of radius b (the larger radius) that spans twice
	 * sweepAngle and is centred on startAngle, which here is the segment's middle angle;
	 * non-circular shapes come from the scaling set up in internalArc. add 1 starts a new path at
	 * the arc start, 0 draws a line to it (from a pie centre), any other value emits nothing so
	 * the curve continues the current path.
	 */
	private void arcSegment(double xc, double yc, double rx, double ry,
			double startAngle, double sweepAngle,
			int add, double sign) {
			double half = Math.abs(sweepAngle);

			double b = rx < ry ? ry : rx; // b = radio
			double cos = Math.cos(half);
			double sin = Math.sin(half);
			double fract = b * cos;

			// first point:
			Point.Double p1 = rotate(fract, - sign * b * sin, startAngle);

			// 2nd and 3rd control points
			double plx = (4.0 - cos) * b / 3.0;
			// Control points of a symmetric arc about the x axis; for a 90° segment (half = π/4)
			// plx = 1.0976·b and ply = −0.3166·b·sign, mirrored for the second control point.
			double ply = sign * b * (1.0 - cos) * (cos - 3.0) / (3.0 * sin);
			double prx = plx;
			double pry = -ply;

			p1.x += xc;
			p1.y += yc;
			
			if (add==1) // First point
			{
				m_String=format3.format(p1.x) + " " + format3.format(p1.y) + " " + "m" + "\n";
			}
			else if (add==0)
			{
				// Other point
				m_String=format3.format(p1.x) + " " + format3.format(p1.y) + " " + "l" + "\n";
			}
			else
				m_String="";
			double ax = xc + rotate(plx, ply, startAngle).x;
			double ay = yc + rotate(plx, ply, startAngle).y;
			double bx = xc + rotate(prx, pry, startAngle).x;
			double by = yc + rotate(prx, pry, startAngle).y;
			// End point, mirrored from the start point across the middle angle.
			double cx = xc + rotate(fract, b * sign * sin, startAngle).x;
			double cy = yc + rotate(fract, b * sign * sin, startAngle).y;
			m_String = fixSeparator(m_String + internalBezCurve(ax, ay, bx, by, cx, cy));
			writeToStream(iStream,m_String);
	}
	
	/**
	 * Works out centre and radii from the bounding box, scales the coordinate space when the radii
	 * differ, splits the sweep into pieces of at most 90° and emits them as consecutive Bézier
	 * segments; a pie also starts at the centre and closes back to it.
	 */
	private void internalArc(ChartBrush iBrush,ChartPen aPen,int xc0, int yc0, int xc1, int yc1,double startAngle,double sweepAngle,int add,boolean isPie)
	{
		if ((iBrush.getVisible()) || (aPen.getVisible())) {
			writeToStream(iStream, penProperties(aPen));

			if ((iBrush.getVisible()) && isPie)
				writeToStream(iStream, " " + brushProperties(iBrush) + "\n");
			else
				writeToStream(iStream, " ");

			// center and radius:
			double xc = (float) 0.5 * (xc0 + xc1);
			double yc = (float) 0.5 * (yc0 + yc1);
			double rx = (float) 0.5 * (xc1 - xc0);
			double ry = (float) 0.5 * (yc1 - yc0);
			// Scales only the shorter axis; the translation term keeps the centre fixed, since
			// sc·y + yc·(1 − sc) = yc at y = yc, so the pie's centre point and arcSegment's centre
			// still land where they should.
			if (rx != ry) {
				// Elliptic arc:
				writeToStream(iStream,"q\n");
				double sc;
				if (rx > ry) {
					sc = ry / rx;
					m_String = "1 0 0 " + format3.format( sc) + " " + "0 "
							+ (format3.format(trVertCoord(yc) * (1.0 - sc)));
				} else {
					sc = rx / ry;
					m_String = format3.format(sc) + " " + "0 0 1 "
							+ (format3.format(xc * (1.0 - sc))) + " " + "0";
				}
				m_String = fixSeparator(m_String);
				m_String+=" " + "cm" + "\n";
				writeToStream(iStream,m_String);
			}

			double rad1 = PIDIV180 * startAngle ; // convert start angle...
			double rad2 = PIDIV180 * sweepAngle;
			
			// Keep angles within [0..2*pi]
			if (rad1 < 0.0)
				rad1 += 2.0 * Math.PI;
			if (isPie) {
				writeToStream(iStream,(pointToStr(xc, yc) + " " + "m" + "\n"));
			}
			double ry2 = trVertCoord(yc);// Y Flip

			double sign;
			int segment;

			if (rad2 < 0.0) {// Clockwise
				sign = -1.0;
				segment = 1;
			} else {
				sign = 1.0; // Counter clockwise
				segment = 1;// Split in segments
			}
			// Counts segments so each spans at most 90°: a 270° sweep gives −3π/2, then 3π/4 per
			// segment with 2, and π/2 with 3, which stops the loop.
			while (Math.abs(rad2) / segment > Math.PI * 0.5)
				segment++;
			rad2 /= segment;

			// One segment if |sweepAngle|<pi/2 (90 deg)...
			double angle = rad1+ rad2*0.5;

			int t;
			for (t = 0; t < segment; t++) {
				if (t==0)
				{
					arcSegment(xc, ry2, rx, ry, angle, rad2*0.5, add, sign);
					// First segment...
				}
				else
				{
					// Later segments pass −1 so they neither move nor draw a line, and the curve
					// continues from where the previous segment ended.
					arcSegment(xc, ry2, rx, ry, angle, rad2*0.5,-1 , sign);
					// Following segments...
				}

				// next angle:
				angle += rad2;
			}
			// h closes a pie back to its centre; s closes and strokes; an open arc is only
			// stroked.
			if (iBrush.getVisible() && isPie) {// fill * and  outline
				if (aPen.getVisible())
					writeToStream(iStream,(" h B" + "\n"));
				else
					writeToStream(iStream,(" h f" + "\n"));
			}
			else if (isPie)
				writeToStream(iStream,((" " + "s" + "\n")));
			else if (!isPie)
				writeToStream(iStream,((" " + "S" + " " + "\n")));

			if (rx != ry) // restore coordinate system
				writeToStream(iStream,( "Q" + "\n"));

		}

	}
	
	/**
	 * Backslashes are escaped first so the escapes added for parentheses are not doubled; PDF
	 * string literals need all three escaped.
	 */
	private static String textToPDFText(String text)
	{
		text=text.replace("\\","\\\\");
		text=text.replace("(","\\(");
		text=text.replace(")","\\)");
		return text;
	}
	
	/**
	 * Sets the fill colour, begins a text object, records the font's position in the segment list,
	 * places the text with a text matrix and shows it; angle is in radians.
	 */
	private void doText(double x,double y,String text,double angle,Color color)
	{
		double h;
		double xAlign;
		writeToStream(iStream, pdfColor(color) + " rg ");
		writeToStream(iStream, "BT ");
		int iIndex=fonts.findFont(font);
		// No font resource name is written; this entry marks the spot before the size and Tf,
		// carrying the font index plus one and the length of its dictionary name.
		segments.add(iStream.getCount()-prevSegmentEnd,iIndex+1,fonts.get(iIndex).getDictFontName().length());
		prevSegmentEnd=iStream.getCount();
		writeToStream(iStream, " " + Integer.toString(font.getSize()) + " Tf ");
		// CENTER shifts the start back by half the text width, FAR by the full width, any other
		// alignment not at all.
		if (getTextAlign()==StringAlignment.CENTER)
			xAlign=textWidth(text)*0.5;
		else
		if (getTextAlign()==StringAlignment.FAR)
			xAlign=textWidth(text);
		else
			xAlign=0;
		h=textHeight(text);
        // Scaled by the same 0.75 factor that measureString applies.
        h=h/fontDPI() ;
        y=y-0.5*h;
		y=trVertCoord(y);
		double cs=Math.cos(angle); 
		double sn=Math.sin(angle);
    	// Rotation + translation
		m_String = format3.format(cs) + " " + format3.format(sn) + " "
				 + format3.format(-1.0 * sn) + " "
				 + format3.format(cs) + " "
    			+ format3.format(x - (xAlign * cs - h * sn)) + " "
    			+ format3.format(y - (xAlign * sn + h * cs)) + " "
    			+ "Tm" + " ";

		m_String = fixSeparator(m_String);
		writeToStream(iStream, m_String);

		writeToStream(iStream, "(" + textToPDFText(text) + ") Tj ");
		writeToStream(iStream, "ET " + "\n");
	}
	
	@Override
	protected void drawString(int xc, int yc, String text,ChartBrush aBrush) {
		doText(xc,yc,text,0.0,aBrush.getColor());
	}

	@Override
	public void rotateLabel(int x, int y, String s, double angle) {
		ChartFont labelFont=getFont();
		if (labelFont.shouldDrawShadow()) {
	        // 0.01745329 is π/180, turning degrees into radians; the shadow is drawn first so the
	        // label ends up over it.
	        doText(x + labelFont.getShadow().getWidth(), y + labelFont.getShadow().getHeight(), s, angle*0.01745329, labelFont.getShadow().getColor());
	    }
		doText(x, y, s, angle*0.01745329, labelFont.getColor());
	}

	@Override
	public void arc(int xc0, int yc0, int xc1, int yc1,double startAngle,double sweepAngle)
	{
		// add 1 makes the arc open its own path with a move operator.
		internalArc(getBrush(),getPen(),xc0,yc0,xc1,yc1,startAngle,sweepAngle,1,false);
	}

	@Override
	public void arc(int xc0, int yc0, int xc1, int yc1, int z0, int z1,int x0, int y0) {
		// not used...
	}

	@Override
	public void ellipse(int xc0, int yc0, int xc1, int yc1, boolean scAlpha) {
		// not used...
	}

	@Override
	public void ellipse(int xc0, int yc0, int xc1, int yc1) {
		// Brush and pen are always set, even when only one is visible; which painting operator
		// runs still depends on visibility.
		if ((getBrush().getVisible()) || (getPen().getVisible())) {
	        writeToStream(iStream, penProperties(getPen()) + " ");
			writeToStream(iStream, brushProperties(getBrush()) + " ");
			double rx = (float) 0.5 * (xc1 - xc0);
			double ry = (float) 0.5 * (yc1 - yc0);
			double xc = (float) 0.5 * (xc0 + xc1);
			double yc = (float) 0.5 * (yc0 + yc1);
			yc = trVertCoord(yc);
			// Four Bézier quarters run counterclockwise from the rightmost point through the top,
			// left and bottom points and back, in flipped coordinates.
			m_String = format3.format(xc + rx)+ " " +format3.format(yc)+ " " + "m "; // Start point
			m_String+=internalBezCurve(xc + rx, yc + BEZ * ry, xc + BEZ * rx, yc + ry, xc, yc + ry);
			m_String+=internalBezCurve(xc - BEZ * rx, yc + ry, xc - rx, yc + BEZ * ry, xc - rx, yc);
			m_String+=internalBezCurve(xc - rx, yc - BEZ * ry, xc - BEZ * rx, yc - ry, xc, yc - ry);
			m_String+=internalBezCurve(xc + BEZ * rx, yc - ry, xc + rx, yc - BEZ * ry, xc + rx, yc);
			m_String=fixSeparator(m_String);
			writeToStream(iStream,m_String);

			if (getBrush().getVisible()) {
				if (getPen().getVisible())
					writeToStream(iStream,(" B" + "\n"));
				else
					writeToStream(iStream,(" f" + "\n"));
			} else {
				writeToStream(iStream,(" S" + "\n"));
			}
		}
	}

	@Override
	public void pie(int xc0, int yc0, int xc1, int yc1,double startAngle,double endAngle) {
		// The sweep is end minus start; add 0 draws a line from the centre (already moved to) to
		// the arc start.
		internalArc(getBrush(),getPen(),xc0,yc0,xc1,yc1,startAngle,endAngle-startAngle,0,true);
	}



	@Override
	public void pixel(int x, int y, int z, Color color) {
		// Changes the current pen's colour and leaves it changed after the call.
		getPen().setColor(color);
		Point p3d=calc3DPos(x,y,z);
		moveTo(p3d);
		// A zero-length line at the projected 3D position, so the point shows only as far as the
		// pen width and line cap mark it.
		lineTo(p3d);
	}

	@Override
	public void polyLine(Point[] points) {
		internalPolygon(getBrush(),getPen(),true,points);
	}

	@Override
	public void polygon(Point[] points) {
		internalPolygon(getBrush(),getPen(),false,points);
	}

	public void draw(Rectangle bounds,Image image)
	{
		
		// width and height go in as the scale and the flipped bottom as the y position, since an
		// image is placed by its lower-left corner.
		internalDraw(bounds.width,bounds.height,bounds.x,iHeight-bounds.getBottom(),image);
	}
	
	/**
	 * x and y are the scale and xPos, yPos the lower-left corner; the cm matrix maps the image's
	 * unit square onto that box.
	 */
	private void internalDraw(double x,double y,double xPos,double yPos,Image image)
	{
		int iIndex=images.findImage(image);
		writeToStream(iStream,"q ");
		m_String=format3.format(x) + " " + "0" + " " + "0" + " ";
		m_String+=format3.format(y) + " ";
		m_String+=format3.format(xPos) + " ";
		m_String+=format3.format(yPos);
		m_String=fixSeparator(m_String);
		m_String+= " cm ";
		writeToStream(iStream,m_String);
		
		// As with fonts, the image name is not written here; the entry marks where it belongs with
		// the image index plus one and the name length, before Do.
		segments.add(iStream.getCount()-prevSegmentEnd,iIndex+1,images.get(iIndex).getImageName().length());
		prevSegmentEnd=iStream.getCount();
		m_String= " Do Q" + "\n";
		writeToStream(iStream,m_String);		
	}
	
	@Override
	public void draw(int x, int y, Image image) {
		// Flipped top minus image height gives the bottom: height 400, y 50 and a 100-pixel image
		// put the lower edge at 250.
		internalDraw(image.getWidth(null),image.getHeight(null),x, iHeight - y - image.getHeight(null),image);
	}

	@Override
	public void horizontalLine(int x0, int x1, int y) {
		moveTo(x0,y);
		lineTo(x1,y);
	}

	@Override
	protected void line(ChartPen aPen,Point p0,Point p1)
	{
		moveTo(p0.x,p0.y);
		// Each line is a complete path with its own pen settings, using aPen instead of the
		// current pen; the move only sets fX and fY.
		m_String = penProperties(aPen) + " " + pointToStr(fX, fY) + " " + "m"
				+ " " + pointToStr(p1.x, p1.y) + " " + "l" + " " + "S" + "\n";
		writeToStream(iStream, m_String);
		fX = p1.x;
		fY = p1.y;
	}
	
	@Override
	public void lineTo(int endX, int endY) {
		// The stored current point becomes the start of this path, and the end point becomes the
		// new current point for the next call.
		m_String = penProperties(getPen()) + " " + pointToStr(fX, fY) + " " + "m"
				+ " " + pointToStr(endX, endY) + " " + "l" + " " + "S" + "\n";
		writeToStream(iStream, m_String);
		fX = endX;
		fY = endY;
	}

	@Override
	public void moveTo(int endX, int endY) {
		fX=endX;
		fY=endY;
	}

	@Override
	public void line(int startX, int startY, int endX, int endY) {
		moveTo(startX,startY);
		lineTo(endX,endY);
	}

	@Override
	public void rectangle(Rectangle r) {
		internalRect(getBrush(),r,true);
	}

	@Override
	public void showImage() {
		// Closes the segment list with the bytes written after the last recorded name, marked by
		// index −1 and name length 0.
		segments.add(iStream.getCount()-prevSegmentEnd,-1,0);
	}


	@Override
	public void rectangle(ChartBrush brush, Rectangle r) {
		// not used...
	}

	@Override
	public void roundRectangle(Rectangle bounds, int rectWidth, int rectHeight) {
		// Drawn through the same path as rectangle, so rectWidth and rectHeight do not affect the
		// output.
		internalRect(getBrush(),bounds,true);
	}

	@Override
	public void verticalLine(int x, int y0, int y1) {
		moveTo(x,y0);
		lineTo(x,y1);
		
	}



	@Override
	public void eraseBackground(int x0, int y0, int x1, int y1) {
		// not used...
	}

	@Override
	public void draw(Rectangle bounds, Image image, boolean fullDraw) {
		// not used...
	}

	@Override
	public void clipRectangle(Rectangle rect) {
		// not used...
	}

	@Override
	public void clipEllipse(Rectangle rect) {
		// not used...
	}

	@Override
	public void unClip() {
		// not used...
	}

	@Override
	public void clipPolygon(Point[] points) {
		// not used...
	}

	@Override
	public void fillRectangle(ChartBrush brush, int x, int y, int width, int height) {
		// not used...
	}

	@Override
	public void polygon(ChartBrush brush, Point[] points) {
		// not used...
	}

	@Override
	public void polygon(PointDouble[] points) {
		// not used...
	}

	@Override
	public void drawBeziers(Point[] points) {
		// not used...
	}

	@Override
	protected void transparentEllipse(int xc0, int yc0, int xc1, int yc1) {
		// not used...
	}

	@Override
	public void donut(int xc0, int yc0, int xc1, int yc1, double startAngle,
			double endAngle, int holePercent) {
		// not used...
	}

	public void gradientFill(int x0, int y0, int x1, int y1, Color startColor,
			Color endColor, GradientDirection gd) {
		// not used...
	}

	@Override
	public void cone(boolean vertical, int left, int top,
			int right, int bottom, int z0, int z1, boolean drawBase, int numFaces) {
		// not used...
	}

	@Override
	public boolean fillPieSegment(int xc0, int yc0, int xc1, int yc1,
			int z0, int z1, int transparency) {
		// Returns false and writes nothing.
		return false;
	}

	@Override
	public void setPixel(int x, int y, int z, Color color) {
		// not used...
	}

	@Override
	public void rotateTransform(Point p3d, double angle) {
		// not used...
	}

	@Override
	public void resetTransform() {
		// not used...
	}

	@Override
	public void sphere(int xCenter, int yCenter, int z, int radius) {
		// not used...
	}

	@Override
	public void sphere(int xCenter, int yCenter, int z, int radius,
			boolean isTransparent) {
		// not used...
	}

	@Override
	public void prepareDrawImage() {
		// not used...
	}

	@Override
	public void measureString(Dimension dimension, ChartFont font, String text)
	{
		// Text measured by the base class is scaled by 0.75, so widths and heights match the
		// scaled text placement in doText.
		double factor=fontDPI();
		super.measureString(dimension, font, text);
		dimension.setSize(dimension.getWidth()*factor, dimension.getHeight()*factor);
	}


	private static double fontDPI() {
		return 0.75;
	}
	
}
