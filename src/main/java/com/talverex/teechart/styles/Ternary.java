package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.legend.LegendTextStyle;
import com.talverex.teechart.misc.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Plots data in a triangular grid. <p>
 *
 * A special series that plots data in a triangular (Ternary) grid.
 * 3 pieces of information (numbers) are required for each point value. <p>
 *
 * Inherits from: <br>
 * -
 * {@link Custom3DPalette}
 */
public class Ternary extends Custom3DPalette {
    /** Used when calculating features within the series */
	public class ClickedVars {
        public int X;
        public int Y;
        public int tmpX;
        public int tmpY;
	}

    /** Internal */
	public class DrawLabelsVars {
        public String labelStr;
        public int maxLabelWidth;
        public double tmpVal;
	}

    /** Used when calculating features within the series */
	public class LegendStringVars {
        public int ValueIndex;
	}

    /** The possible styles of displaying labels in the Legend */
	public enum TernaryLegendStyle {
        /** Displays the point size. */
		Bubble,
        /** Displays point size and weight. */
		BubbleWeight,
        /** Displays the XYZ values. */
		Values,
        /** Displays the XYZ values and point size. */
		ValuesBubble,
        /** Displays the XYZ values, point size and weight */
		ValuesBubbleWeight,
        /** Displays point weight only. */
		Weight
	}

    /** The possible styles of surrounding axis labels */
	public enum TernaryFormat {
        /** Piper plot format. */
		Piper,
        /** Sets standard ternary format. */
		Ternary
	}

    /** The possible styles of surrounding labels */
	public enum TernaryMarkStyle {
        /** Uses AxisLabelStyle.Value but with one character only. */
		Short,
        /** Same as AxisLabelStyle.Value but without the marks. */
		Long,
        /** Displays normal calculated AxisLabelStyle.Value labels. */
		LongLabelled
	}

    /** The possible styles */
	public enum TernaryStyle {
        /** Displays a drawing circle scaled from a radius values list. */
		Bubble,
        /** Displays a drawing always the same small circle. */
		Point
	}

    /** The possible styles of surrounding axis labels */
	public enum TernaryAxisScale {
        /** Displays axis increments from percentages. This is the default. */
		Percent,
        /** Displays axis increments from unit. */
		Unit
	}

	private static final long serialVersionUID = 1L;

	private boolean labelsEnabled = false;
	private ChartPen fLinesPen;
	private SeriesPointer fPointer;
	private ValueList fRadiusValues;
	private ValueList fWeightValues;
	private Point fVertexB;
	private boolean fRotateLabels;
	private TernaryStyle fTernaryStyle;
	private TernaryAxisScale fAxisScale;
	private Point fVertexC;
	private Point fVertexA;
	private ArrayList<Point[]> iPolyList = new ArrayList<Point[]>();
	private Point[] boundingPoly;
	private double fPercentCoeff; 
	private Point[] fLeftPoints;
	private Point[] fRightPoints;
	private Point[] fBottomPoints;
	private Point[] fPlotPoints;
	private ArrayList<String>[] fVertexTitles;
	private TernaryFormat fPlotFormat;
	private TernaryMarkStyle fTernaryMarkStyle;
	private TernaryLegendStyle fTernaryLegendStyle;
	private int paletteLength;


    /**
     * Default constructor
     *
     * @param c the IBaseChart to associate this series with
     */
    public Ternary(IBaseChart c) {
        super(c);
        getMarks().getArrow().setVisible(false);
        setColorEach(true);
        fRotateLabels = true;
        fTernaryStyle = TernaryStyle.Point;
        fTernaryLegendStyle = TernaryLegendStyle.Values;
        fAxisScale = TernaryAxisScale.Percent;
        fVertexTitles = new ArrayList[3];
        fVertexTitles[0] = new ArrayList<String>();
        fVertexTitles[1] = new ArrayList<String>();
        fVertexTitles[2] = new ArrayList<String>();
        fVertexTitles[0].add("A");
        fVertexTitles[1].add("B");
        fVertexTitles[2].add("C");
        getGradient().setVisible(true);
        getGradient().setMiddleColor(Color.WHITE);
        fPlotFormat = TernaryFormat.Ternary;
        fRadiusValues = new ValueList(this, "Radius");
        mandatory = fWeightValues = new ValueList(this, "Weighting");
        super.setVerticalAxis(VerticalAxis.BOTH);
        super.setHorizontalAxis(HorizontalAxis.BOTTOM);
        useAxis = false;
        calcVisiblePoints = false;
    }

    /**
     * Default constructor
     */
    public Ternary() {
        this(null);
    }

    /**
     * Appends a new 3D point to the current list of series points. <p>
     *
     * The 3D point is specified using a value for the X, Y and Z values.
     *
     * @param a The x axis value
     *
     * @param b The y axis value
     *
     * @param c The z axis value
     *
     * @param pointSize A bubble size, in pixels
     *
     * @param col The color for the displayed point
     *
     * @return The position in the series Points where the new point was added
     *
     * @see #add(double,double,double,double,String,Color)
     * @see #add(double,double,double,double,double,Color)
     * @see #add(double,double,double,double,double,String,Color)
     */
    public int add(double a, double b, double c, double pointSize,
            Color col) {
        return add(a, b, c, pointSize, "", col);
    }

    /**
     * Appends a new 3D point to the series. <p>
     *
     * The 3D point is specified using a value for the X, Y and Z values.
     *
     * @param a The x axis value
     *
     * @param b The y axis value
     *
     * @param c The z axis value
     *
     * @param pointSize Bubble size, in pixels
     *
     * @param str A label meaningful for the added value
     *
     * @param col The color for the displayed point
     *
     * @return The position in the series Points where the new point was added
     *
     * @see #add(double,double,double,Color)
     * @see #add(double,double,double,double,double,Color)
     * @see #add(double,double,double,double,double,String,Color)
     */
    public int add(double a, double b, double c, double pointSize,
            String str, Color col) {
        getRadiusValues().tempValue = pointSize;
        return add(a, b, c, str, col);
    }

    /**
     * Appends a new 3D point to the series. <p>
     *
     * The 3D point is specified by a value for the X, Y and Z values.
     *
     * @param a The x axis value
     *
     * @param b The y axis value
     *
     * @param c The z axis value
     *
     * @param pointSize Bubble size, in pixels
     *
     * @param weight Point weight
     *
     * @param color The color for the displayed point
     *
     * @return The position in the series Points where the new point was added
     *
     * @see #add(double,double,double,Color)
     * @see #add(double,double,double,double,Color)
     * @see #add(double,double,double,double,double,String,Color)
     */
    public int add(double a, double b, double c, double pointSize,
            double weight, Color color) {
        return add(a, b, c, pointSize, weight, "", color);
    }

    /**
     * Appends a new 3D point to the series. <p>
     *
     * The 3D point is specified using the X, Y and Z values.
     *
     * @param a The x axis value
     *
     * @param b The y axis value
     *
     * @param c The z axis value
     *
     * @param pointSize Bubble size, in pixels
     *
     * @param weight Point weight
     *
     * @param str A label meaningful for the added value
     *
     * @param color The color for the displayed point
     *
     * @return The position in the series Points where the new point was added
     *
     * @see #add(double,double,double,Color)
     * @see #add(double,double,double,double,Color)
     * @see #add(double,double,double,double,String,Color)
     */
    public int add(double a, double b, double c, double pointSize,
            double weight, String str, Color color) {
        getRadiusValues().tempValue = pointSize;
        getWeightValues().tempValue = weight;
        return add(a, b, c, str, color);
    }

    /**
     * Inserts sample values.
     *
     * @param num the number of random values to add
     */
    @Override
    public void fillSampleValues(int num) {
        SeriesRandom random;
        random = super.randomBounds(num);
        for (int i = 0; i < num; i++) {
            add(random.Random() * 100,
                    random.Random() * 100,
                    random.Random() * 100,
                    30 - random.Random() * 25,
                    10 - random.Random() * 10,
                    Color.random());
            random.tmpX = random.tmpX + random.StepX;
        }
    }

    /**
     * Returns a String given an array of ValueList.
     *
     * @param valueIndex the ValueIndex
     *
     * @param valueLists array of ValueList
     *
     * @return String value
     */
    private String calcPercentSt(LegendStringVars valueIndex,
            ValueList[] valueLists) {
        if (valueLists.length > 0) {
            String[] stArray = new String[valueLists.length
                    + valueLists.length - 1];
            int index = 0;
            for (int i = 0; i < valueLists.length; i++) {
                if ((index + 1) % 2 == 0) {
                    stArray[index] = " ";
                    index++;
                }
                stArray[index]
                        = Double.toString(valueLists[i]
                        .getValue(valueIndex.ValueIndex)
                        / valueLists[i].totalABS);
                index++;
            }
            StringBuffer result = new StringBuffer();
            if (stArray.length > 0) {
                result.append(stArray[0]);
                for (int i = 1; i < stArray.length; i++) {
                    result.append("");
                    result.append(stArray[i]);
                }
            }
            return result.toString();
        } else {
            return "";
        }
    }

    protected double[] rationaliseValues(double a, double b,
            double c) {
        double Divisor = a + b + c;
        if (Divisor == 0) {
            fPercentCoeff = 0;
            a = 0;
            b = 0;
            c = 0;
        } else if (Divisor != 100) {
            fPercentCoeff = 100 / Divisor;
            a *= fPercentCoeff;
            b *= fPercentCoeff;
            c *= fPercentCoeff;
        } else {
            fPercentCoeff = 1;
        }
        return new double[] {
            a,
            b,
            c
        };
    }

    public Point calcPointFromValues(double aValue, double bValue,
            double cValue) {
        Point result = new Point(0, 0);
        double hLeg = 0;
        double[] values = rationaliseValues(aValue, bValue, cValue);
        aValue = values[0];
        bValue = values[1];
        cValue = values[2];
        hLeg = boundingPoly[1].getY() - boundingPoly[0].getY();
        double vLegB = (bValue * hLeg / 100) / (Math.cos(Math.PI / 6));
        double vLegA = aValue * hLeg / 100;
        double legA = (vLegA * (Math.tan(Math.PI / 6)));
        int x = Utils.round(boundingPoly[1].getX() + legA + vLegB);
        int y = Utils.round((boundingPoly[0].getY()
                + (boundingPoly[1].getY() - boundingPoly[0].getY()))
                - vLegA);
        result.x = x;
        result.y = y;
        return result;
    }

    /** Draws the series to the current assigned IBaseChart */
    @Override
    public void draw() {
        Graphics3D tmpGraphics3D;
        iPolyList = new ArrayList<Point[]>();
        fPlotPoints = new Point[getCount()];
        tmpGraphics3D = (Graphics3D) getChart().getGraphics3D();
        // Points of either format are placed in this triangle; only the Ternary format draws axes on it.
        {
            int boundsHeight;
            int boundsWidth;
            int polyXSize;
            int yOffset;
            Point aPnt = new Point(0, 0);
            Point bPnt = new Point( 0, 0);
            Point cPnt = new Point(0, 0);
            Rectangle prevBounds = getChart().getChartRect();
            Rectangle bounds;
            boundsHeight = (int) prevBounds.getHeight();
            boundsWidth = (int) prevBounds.getWidth();
            if (boundsWidth > boundsHeight) {
                int left;
                left = (tmpGraphics3D.getXCenter() -
                        (boundsHeight / 2));
                bounds = Rectangle.fromLTRB(left, prevBounds.getTop(),
                        tmpGraphics3D.getXCenter()
                        + (boundsHeight / 2),
                        prevBounds.getBottom());
            } else {
                int top;
                top = (tmpGraphics3D.getYCenter()
                        - (boundsWidth / 2));
                bounds = Rectangle.fromLTRB(prevBounds.getLeft(),
                        top, prevBounds.getRight(),
                        tmpGraphics3D.getYCenter()
                        + (boundsWidth / 2));
            }
            polyXSize = tmpGraphics3D.getXCenter();
            yOffset = (int) (bounds.getWidth() / 2.0);
            int polyHeight = Utils.round(yOffset
                    * (Math.tan(Math.PI / 3)));
            int vOffset = (bounds.getBottom() - bounds.getTop() - polyHeight) / 2;
            aPnt.x = polyXSize;
            aPnt.y = bounds.getBottom() - polyHeight - vOffset;
            this.boundingPoly = new Point[3];
            this.boundingPoly[0] = aPnt;
            this.boundingPoly[1] = new Point(bounds.getLeft(), bounds.getBottom() - vOffset);
            this.boundingPoly[2] = new Point( bounds.getRight(), bounds.getBottom() - vOffset);
            fVertexA = this.boundingPoly[0];
            fVertexB = this.boundingPoly[2];
            fVertexC = this.boundingPoly[1];
            tmpGraphics3D.line(this.boundingPoly[0], this.boundingPoly[1]);
            tmpGraphics3D.line(this.boundingPoly[1], this.boundingPoly[2]);
            tmpGraphics3D.line(this.boundingPoly[2], this.boundingPoly[0]);
            iPolyList.add(iPolyList.size(), boundingPoly);
        }
        drawAxes();
 		if (getUseColorRange()) {
 			generatePalette();
		}
        super.draw();
    }

    protected void drawAxes() {
        if (fPlotFormat == TernaryFormat.Ternary) {
            for (int i = 0; i < iPolyList.size(); i++) {
         	    drawAxis(getChart().getAxes().getBottom(), iPolyList.get(i)[1],
                         iPolyList.get(i)[2]);
        		drawAxis(getChart().getAxes().getLeft(), iPolyList.get(i)[0],
                         iPolyList.get(i)[1]);
        		drawAxis(getChart().getAxes().getRight(), iPolyList.get(i)[2],
                         iPolyList.get(i)[0]);
        		drawGrids(iPolyList.get(i));
                drawTicks(iPolyList.get(i));
                drawLabels(iPolyList.get(i));
        		drawVertexTitles();
            }
        }
    }


    protected Point getSideOffset(int Value) {
        Point result = new Point(0, 0);
        int xOffset = 0;
        int yOffset = 0;
        double tmpVal = 0.0;
        tmpVal = Math.PI / 3;
        xOffset = Utils.round(Value * Math.cos(tmpVal));
        yOffset = Utils.round(Value * Math.sin(tmpVal));
        result.x = xOffset;
        result.y = yOffset;
        return result;
    }

	protected void drawAxis(Axis localAxis, Point startPnt, Point endPnt) {
		if (localAxis.getVisible()) {
			Graphics3D tmpGraphics3D = (Graphics3D) getChart().getGraphics3D();
			tmpGraphics3D.setPen(localAxis.getAxisPen());
			tmpGraphics3D.line(startPnt, endPnt);
			if (localAxis.getTitle().getVisible()) {
		 		if (!isNullOrEmpty(localAxis.getTitle().getText())) {
		 			tmpGraphics3D.setFont(localAxis.getTitle().getFont());
		 			int axisTitleWidth = Utils.round(tmpGraphics3D
                            .textWidth(localAxis.getTitle().getText()));
                    int axisTitleHeight = tmpGraphics3D
                            .getFontHeight();
		 			if ((localAxis.getHorizontal()) && (!localAxis.getOtherSide())) {
		 				tmpGraphics3D.textOut(((startPnt.x + (((endPnt.x - startPnt.x) / 2)))
                                - (axisTitleWidth / 2)),
                            (startPnt.y + Utils.round(0.5 *
                                    (tmpGraphics3D.getFontHeight())))
                                + localAxis.getLabels().getFont().getSize(),
                            localAxis.getTitle().getText());
		        	} else if (((!localAxis.getHorizontal()) && (!localAxis.getOtherSide()))) {
						Point legPnt = new Point(0, 0);
                        Point iPnt = new Point(0, 0);
						legPnt = getVectorLocation(endPnt, startPnt, 50);
                        iPnt = getSideOffset(axisTitleWidth / 2);
						legPnt.x -= (iPnt.x + (Utils.round(1.4 * axisTitleHeight)));
						legPnt.y += iPnt.y;
                        iPnt = getSideOffset(3 * (localAxis.getLabels().getFont().getSize()));
						tmpGraphics3D.rotateLabel(legPnt.x - iPnt.x,
                                legPnt.y - iPnt.y,
                                localAxis.getTitle().getCaption(), 60);
                    } else if (((!localAxis.getHorizontal()) && (localAxis.getOtherSide()))) {
						Point legPnt = new Point(0, 0);
						Point iPnt = new Point(0, 0);
						legPnt = getVectorLocation(startPnt, endPnt, 50);
                        iPnt = getSideOffset(axisTitleWidth / 2);
						legPnt.x -= (iPnt.x - (Utils.round(1.6 * axisTitleHeight)));
						legPnt.y -= iPnt.y;
						iPnt = getSideOffset(3 * (localAxis.getLabels().getFont().getSize()));
						tmpGraphics3D.rotateLabel(legPnt.x+ iPnt.x, legPnt.y-iPnt.y,
						    localAxis.getTitle().getCaption(), 300);
					}
		 		}
			}
		}
	}

	private int getRoundedAxisIncr(int thisIncrement) {
		if ((thisIncrement != 1) && (100 % thisIncrement == 0)) {
			return thisIncrement;
		} else {
			return 10;
		}
	}

    protected void drawGrids(Point[] poly) {
		Graphics3D tmpGraphics3D = (Graphics3D) getChart().getGraphics3D();
        int axisIncr = 0;
		if (getChart().getAxes().getBottom().getIncrement()== 0) {
			axisIncr = 10;
		} else {
			axisIncr = getRoundedAxisIncr(Utils.round(100/getChart().getAxes().getBottom().getIncrement()));
		}
		{
            fLeftPoints = new Point[axisIncr - 1];
            fRightPoints = new Point[axisIncr - 1];
            fBottomPoints = new Point[axisIncr - 1];
            for (int i = 0; i < axisIncr - 1; i++) {
                Point bPnt = new Point(0, 0);
                bPnt.x = Utils.round(poly[1].x + (Math.abs(i - (axisIncr - 1)) /
                        (double) (axisIncr) *
                        (poly[2].x -
                        poly[1].x)));
                bPnt.y = poly[1].y;
                fBottomPoints[i] = bPnt;
                fLeftPoints[i] = getVectorLocation(poly[1], poly[0],
                        Utils.round((i + 1)
                        / (double) (axisIncr) * 100));
                fRightPoints[i] = getVectorLocation(poly[2], poly[0],
                        Utils.round((i + 1)
                        / (double) (axisIncr) * 100));
                tmpGraphics3D.setPen(getChart().getAxes().getBottom().getGrid());
            }
            for (int i = 0; i < fLeftPoints.length; i++) {
                if ((getChart().getAxes().getBottom()
                            .getVisible())
                        && (getChart().getAxes().getBottom().getGrid()
                        .getVisible())) {
                    tmpGraphics3D.line(fBottomPoints[i].getX(),
                            fBottomPoints[i].getY(),
                            fLeftPoints[i].getX(),
                            fLeftPoints[i].getY());
                }
                if ((getChart().getAxes().getRight()
                            .getVisible())
                        && (getChart().getAxes().getRight().getGrid()
                        .getVisible())) {
                    tmpGraphics3D.line(fBottomPoints[i].x,
                            fBottomPoints[i].y,
                            fRightPoints[i].x,
                            fRightPoints[i].y);
                }
                if ((getChart().getAxes().getLeft()
                            .getVisible())
                        && (getChart().getAxes().getLeft().getGrid()
                        .getVisible())) {
                    tmpGraphics3D.line(fLeftPoints[((fLeftPoints != null)
                            ? fLeftPoints.length : 0) - 1 - i].getX(),
                            fLeftPoints[((fLeftPoints != null)
                            ? fLeftPoints.length : 0) - 1 - i].getY(),
                            fRightPoints[i].getX(),
                            fLeftPoints[((fLeftPoints != null)
                            ? fLeftPoints.length : 0) - 1 - i].getY());
                }
            }
        }
    }

    private String getValStr(DrawLabelsVars treatedValues) {
		if (fAxisScale == TernaryAxisScale.Unit) {
            return (new DecimalFormat("0.##").format(treatedValues.tmpVal/100));
        } else {
           return (new DecimalFormat("#").format(treatedValues.tmpVal));
        }
    }

    public void drawLabels(Point[] poly) {
        DrawLabelsVars treatedValues = new DrawLabelsVars();
        double labelIncr;
        int tmpLen = 0;
        IGraphics3D tmpG;
        tmpG = getChart().getGraphics3D();
        treatedValues.maxLabelWidth = Utils.round(tmpG.textWidth(""));
        if (fBottomPoints != null) {
            tmpLen = fBottomPoints.length + 1;
        } else {
            tmpLen = 0 + 1;
        }
        labelIncr = 100/ (double)tmpLen;
        if ((getChart().getAxes().getBottom().getVisible())
                && (getChart().getAxes().getBottom().getLabels().getVisible())) {
            treatedValues.tmpVal = 0;
            tmpG.setFont(getChart().getAxes().getBottom().getLabels().getFont());
            if (super.getHorizAxis().getLabels().getOnAxis()) {
                treatedValues.labelStr = getValStr(treatedValues);
                writeBottomLabel(treatedValues, getVertexB(), 300, fRotateLabels);
            }
            for (int i = 0; i < fBottomPoints.length; i++) {
                treatedValues.tmpVal += labelIncr;
                treatedValues.labelStr = getValStr(treatedValues);
                writeBottomLabel(treatedValues, fBottomPoints[i], 300, fRotateLabels);
                if (treatedValues.maxLabelWidth 
                        < tmpG.textWidth(treatedValues.labelStr)) {
                    treatedValues.maxLabelWidth = Utils.round(tmpG
                            .textWidth(treatedValues.labelStr));
                }
            }
            if (super.getHorizAxis().getLabels().getOnAxis())  {
                treatedValues.tmpVal = 100;
                treatedValues.labelStr = getValStr(treatedValues);
                writeBottomLabel(treatedValues, getVertexC(), 300, fRotateLabels);
            }
        }
        if ((getChart().getAxes().getLeft()
                    .getVisible())
                && (getChart().getAxes().getLeft().getLabels()
                .getVisible())) {
            treatedValues.tmpVal = 100;
            if (getChart().getAxes().getLeft().getLabels().getOnAxis())  {
                treatedValues.labelStr = getValStr(treatedValues);
                tmpG.textOut(getVertexA().x
                        - Utils.round(tmpG.textWidth(treatedValues.labelStr))
                        + 5,
                        getVertexA().y
                        - Utils.round((tmpG.textHeight(treatedValues.labelStr))
                        / 4 * 3),
                        treatedValues.labelStr);
            }
            for (int i = 0; i < fLeftPoints.length; i++) {
                tmpG.setFont(getChart().getAxes().getLeft().getLabels().getFont());
                treatedValues.tmpVal -= labelIncr;
                treatedValues.labelStr = getValStr(treatedValues);
                tmpG.textOut(fLeftPoints[i].x
                        - Utils.round(tmpG.textWidth(treatedValues.labelStr))
                        + 5,
                        fLeftPoints[i].y
                        - Utils.round((tmpG.textHeight(treatedValues.labelStr))
                        / 4 * 3),
                        treatedValues.labelStr);
            }
            if (getChart().getAxes().getLeft().getLabelsOnAxis()) {
                treatedValues.tmpVal = 0;
                treatedValues.labelStr = getValStr(treatedValues);
                tmpG.textOut(getVertexC().x
                        - Utils.round(tmpG.textWidth(treatedValues.labelStr))
                        + 5,
                        getVertexC().y
                        - Utils.round((tmpG.textHeight(treatedValues.labelStr))
                        / 4 * 3),
                        treatedValues.labelStr);
            }
       }
       if ((getChart().getAxes().getRight()
                    .getVisible())
                && (getChart().getAxes().getRight().getLabels()
                .getVisible())) {
            treatedValues.tmpVal = 100;
            if (getChart().getAxes().getRight().getLabels().getOnAxis())  {
                treatedValues.labelStr = getValStr(treatedValues);
                writeRightLabel(treatedValues, getVertexB(), 60, fRotateLabels);
            }
            for (int i = 0; i < fRightPoints.length; i++) {
                tmpG.setFont(getChart().getAxes().getRight().getLabels().getFont());
                treatedValues.tmpVal -= labelIncr;
                treatedValues.labelStr = getValStr(treatedValues);
                writeRightLabel(treatedValues, fRightPoints[i], 60, fRotateLabels);
            }
            if (getChart().getAxes().getRight().getLabels().getOnAxis()) {
                treatedValues.tmpVal = 0;
                treatedValues.labelStr = getValStr(treatedValues);
                writeRightLabel(treatedValues, getVertexA(), 60, fRotateLabels);
            }
       }
    }

    @Override
    protected void drawMark(int valueIndex, String s, SeriesMarksPosition pos) {
        Point ptPos = calcPointFromValues(getXValues().getValue(valueIndex),
                getYValues().getValue(valueIndex),
                getZValues().getValue(valueIndex));
        pos.leftTop.x = ptPos.getX();
        pos.leftTop.y = ptPos.getY();
        super.drawMark(valueIndex, s, pos);
    }

    protected void drawTicks(Point[] poly) {
		Graphics3D tmpGraphics3D = (Graphics3D) getChart().getGraphics3D();
        for (int i = 0; i < fBottomPoints.length; i++) {
            if ((getChart().getAxes().getBottom().getVisible())
                    && (getChart().getAxes().getBottom().getGrid()
                    .getVisible())) {
                Point iPnt = getSideOffset(getChart()
                        .getAxes().getBottom().getTicks().getLength());
                tmpGraphics3D.setPen(getChart().getAxes().getBottom().getTicks());
                tmpGraphics3D.line( fBottomPoints[i].x,
                        fBottomPoints[i].y,
                        fBottomPoints[i].x + iPnt.x, 
                        fBottomPoints[i].y - iPnt.y);
                tmpGraphics3D.line( fBottomPoints[i].x, fBottomPoints[i].y,
                        fBottomPoints[i].x - iPnt.x,
                        fBottomPoints[i].y - iPnt.y);
            }
            if ((getChart().getAxes().getLeft().getVisible())
                    && (getChart().getAxes().getLeft().getTicks()
                    .getVisible())) {
                Point iPnt = getSideOffset(getChart()
                        .getAxes().getLeft().getTicks().getLength());
                tmpGraphics3D.setPen(getChart().getAxes().getLeft().getTicks());
                tmpGraphics3D.line( fLeftPoints[i].x, fLeftPoints[i].y,
                        fLeftPoints[i].x + iPnt.x,
                        fLeftPoints[i].y + iPnt.y);
                tmpGraphics3D.line( fLeftPoints[i].x, fLeftPoints[i].y,
                        fLeftPoints[i].x
                        + getChart().getAxes().getLeft().getTicks().getLength(),
                        fLeftPoints[i].y);
            }
            if ((getChart().getAxes().getRight().getVisible())
                    && (getChart().getAxes().getRight().getTicks()
                    .getVisible())) {
                Point iPnt = getSideOffset(getChart()
                        .getAxes().getRight().getTicks().getLength());
                tmpGraphics3D.setPen(getChart().getAxes().getRight().getTicks());
                tmpGraphics3D.line( fRightPoints[i].x,
                        fLeftPoints[((fBottomPoints != null)
                        ? fBottomPoints.length : 0) - 1 - i].y,
                        fRightPoints[i].x - iPnt.x,
                        fRightPoints[i].y + iPnt.y);
                tmpGraphics3D.line( fRightPoints[i].x,
                        fLeftPoints[((fBottomPoints != null)
                        ? fBottomPoints.length : 0) - 1 - i].y,
                        fRightPoints[i].x
                        - getChart().getAxes().getRight().getTicks().getLength(),
                        fLeftPoints[((fBottomPoints != null)
                        ? fBottomPoints.length : 0) - 1 - i].y);
            }
        }
	}

    /**
     * Internal use
     *
     * @param valueIndex
     */
    @Override
    public void drawValue(int valueIndex) {
        Point currentPoint;
        Color aColor = getValueColor(valueIndex);
        if ((aColor != Color.TRANSPARENT)
                && (getPointer().getVisible())) {
            PointerStyle ptrStyle= getPointer().getStyle();
            getPointer().prepareCanvas(getChart().getGraphics3D(), aColor);
            currentPoint = calcPointFromValues(getXValues().getValue(valueIndex),
                    getYValues().getValue(valueIndex),
                    getZValues().getValue(valueIndex));
            fPlotPoints[valueIndex] = currentPoint;
            if (fTernaryStyle == TernaryStyle.Bubble) {
                preparePointer(valueIndex);
            }
            getPointer().draw(getChart().getGraphics3D(),
                getChart().getAspect().getView3D(),
                        currentPoint.x, currentPoint.y,
                        getPointer().getHorizSize(), getPointer().getVertSize(),
                    aColor, ptrStyle); 
        }
    }

	private void generatePalette() {
		GridPalette tmpGrid;
		for (int i = 0; i < paletteLength; i++) {
			tmpGrid = (GridPalette) getPalette().get(i);
			tmpGrid.color = getValueColorValue(tmpGrid.upToValue);
			getPalette().set(i, tmpGrid);
		}
	}

	protected void drawVertexTitles () {
		Graphics3D tmpGraphics3D = (Graphics3D) getChart().getGraphics3D();
		int aOffset;
		if (getChart().getAxes().getRight().getLabels().getOnAxis()) {
			aOffset = Utils.round(tmpGraphics3D.textHeight("H")) + 15;
		} else {
			aOffset = 0;
		}
		if (fVertexTitles[0].size() > 0) {
			tmpGraphics3D.textOut(getVertexA().x-(Utils.round(tmpGraphics3D
			    .textWidth(fVertexTitles[0].get(0).toString()) / 2)),
                getVertexA().y - aOffset, fVertexTitles[0].get(0).toString());
		}
        int lOffset;
        if (super.getHorizAxis().getLabels().getOnAxis()) {
			lOffset = Utils.round(tmpGraphics3D.textHeight("H"));
        } else {
			lOffset = 0;
        }
		if (fVertexTitles[1].size() > 0) {
			tmpGraphics3D.textOut(getVertexB().x,
                getVertexB().y + lOffset, fVertexTitles[1].get(0).toString());
		}
		if (fVertexTitles[2].size() > 0) {
			tmpGraphics3D.textOut(getVertexC().x - Utils.round(tmpGraphics3D
                    .textWidth(fVertexTitles[2].get(0).toString())),
                getVertexC().y+lOffset, fVertexTitles[2].get(0).toString());
		}
	}

	protected Point getVectorLocation(Point sPnt, Point ePnt, int lengthMod) {
		Point result = new Point(0, 0);
		int x1 = 0;
        int y1 = 0;
        int x2 = 0;
        int y2 = 0;
        x1 = (ePnt.x > sPnt.x) ? sPnt.x : ePnt.x;
        y1 = (ePnt.y > sPnt.y) ? sPnt.y : ePnt.y;
        x2 = x1 + ((Math.abs(ePnt.x - sPnt.x))
                - ((Math.abs(ePnt.x - sPnt.x)) * lengthMod / 100));
        y2 = y1 + ((Math.abs(ePnt.y - sPnt.y)) * lengthMod / 100);
        if ((ePnt.x < sPnt.x) && (ePnt.y < sPnt.y)) {
            y2 = y1 + ((Math.abs(ePnt.y - sPnt.y))
                    - ((Math.abs(ePnt.y - sPnt.y)) * lengthMod / 100));
        }
        result.x = x2;
        result.y = y2;
        return result;
	}

    /**
     * @return strings
     */
    public ArrayList[] getVertexTitles() {
		return fVertexTitles;
	}

    public void setVertexTitle (String theString, int theIndex) {
        fVertexTitles[theIndex].remove(0);
        fVertexTitles[theIndex].add(0, theString);
        refreshSeries();
    }

    @Override
    public String getLegendString(int legendIndex, LegendTextStyle textStyle) {
        int valueIndex;
        String leftStr, rightStr;
        LegendStringVars valueIndexSt = new LegendStringVars();
        if ((!getUseColorRange() && !getUsePalette()) || getColorEach()) {
            valueIndex = legendToValueIndex(legendIndex);
            String s = getLabels().getString(valueIndex);
            valueIndexSt.ValueIndex = valueIndex;
            if (textStyle.equals(LegendTextStyle.VALUE)) {
                s = applyTernaryLegendStyle(valueIndexSt, false);
            } else if (textStyle.equals(LegendTextStyle.LEFTVALUE)) {
                if (s != null || s != "") {
                    leftStr = "\u0006";
                    leftStr += s;
                    s = leftStr;
                }
                rightStr = applyTernaryLegendStyle(valueIndexSt, false);
                s = rightStr + s;
            } else if (textStyle.equals(LegendTextStyle.RIGHTVALUE)) {
                if (s != null || s != "") {
                    rightStr = "\u0006";
                    s = s + rightStr;
                }
                rightStr = applyTernaryLegendStyle(valueIndexSt, false);
                s = s + rightStr;
            } else if (textStyle.equals(LegendTextStyle.LEFTPERCENT)) {
                if (s != null || s != "") {
                    leftStr = "\u0006";
                    leftStr += s;
                    s = leftStr;
                }
                rightStr = applyTernaryLegendStyle(valueIndexSt, true);
                s = rightStr + s;
            } else if (textStyle.equals(LegendTextStyle.RIGHTPERCENT)) {
                if (s != null || s != "") {
                    rightStr = "\u0006";
                    s = s + rightStr;
                }
                rightStr = applyTernaryLegendStyle(valueIndexSt, true);
                s = s + rightStr;
            } else if (textStyle.equals(LegendTextStyle.PERCENT)) {
                s = applyTernaryLegendStyle(valueIndexSt, true);
            } else if (textStyle.equals(LegendTextStyle.XANDPERCENT)) {
                leftStr = applyTernaryLegendStyle(valueIndexSt, false);
                rightStr = applyTernaryLegendStyle(valueIndexSt, true);
                s = leftStr + " " + rightStr;
            }
            return s;
        }else {
            return super.getLegendString(legendIndex, textStyle);
        }
    }

    private String applyTernaryLegendStyle(LegendStringVars valueIndex, boolean isPercent) {
        int i;
        StringBuffer tmpStr;
        String[] labels;
        labels = new String[1];
        labels[0] = "";
        if (fTernaryLegendStyle.equals(TernaryLegendStyle.Values)) {
            if (isPercent) {
                return calcPercentSt(valueIndex, new ValueList[] 
                                {getXValues(), getYValues(), getZValues()});
            } else {
                labels = new String[5];
                labels[0] = new DecimalFormat("####.##")
                .format(getXValues().getValue(valueIndex.ValueIndex));
                labels[1] = " ";
                labels[2] = new DecimalFormat("####.##")
                .format(getYValues().getValue(valueIndex.ValueIndex));
                labels[3] = " ";
                labels[4] = new DecimalFormat("####.##")
                .format(getZValues().getValue(valueIndex.ValueIndex));
                tmpStr = new StringBuffer();
                if (labels.length > 0) {
                    tmpStr.append(labels[0]);
                    for (i = 1; i < labels.length; i++) {
                        tmpStr.append("");
                        tmpStr.append(labels[i]);
                    }
                }
                return tmpStr.toString();
            }
        } else if (fTernaryLegendStyle.equals(TernaryLegendStyle.ValuesBubble)) {
            if (isPercent) {
                return calcPercentSt(valueIndex, new ValueList[] 
                                {getXValues(), getYValues(),
                                getZValues(), getRadiusValues()});
            } else {
                return new DecimalFormat("####.##")
                .format(getRadiusValues().getValue(valueIndex.ValueIndex));
            }
        } else if (fTernaryLegendStyle.equals(TernaryLegendStyle.ValuesBubbleWeight)) {
            if (isPercent) {
                return calcPercentSt(valueIndex, new ValueList[]
                                {getXValues(), getYValues(), getZValues(),
                                getRadiusValues(), getWeightValues()});
            } else {
                labels = new String[9];
                labels[0] = new DecimalFormat("####.##")
                .format(getXValues().getValue(valueIndex.ValueIndex));
                labels[1] = " ";
                labels[2] = new DecimalFormat("####.##")
                .format(getYValues().getValue(valueIndex.ValueIndex));
                labels[3] = " ";
                labels[4] = new DecimalFormat("####.##")
                .format(getZValues().getValue(valueIndex.ValueIndex));
                labels[5] = " ";
                labels[6] = new DecimalFormat("####.##")
                .format(getRadiusValues().getValue(valueIndex.ValueIndex));
                labels[7] = " ";
                labels[8] = new DecimalFormat("####.##")
                .format(getWeightValues().getValue(valueIndex.ValueIndex));
                tmpStr = new StringBuffer();
                if (labels.length > 0) {
                    tmpStr.append(labels[0]);
                    for (i = 1; i < labels.length; i++) {
                        tmpStr.append("");
                        tmpStr.append(labels[i]);
                    }
                }
                return tmpStr.toString();
            }
        } else if (fTernaryLegendStyle.equals(TernaryLegendStyle.Bubble)) {
            if (isPercent) {
                return calcPercentSt(valueIndex, new ValueList[]
                            {getRadiusValues()});
            } else {
                return new DecimalFormat("####.##")
                    .format(getRadiusValues().getValue(valueIndex.ValueIndex));
            }
        } else if (fTernaryLegendStyle.equals(TernaryLegendStyle.BubbleWeight)) {
            if (isPercent) {
                return calcPercentSt(valueIndex, new ValueList[]
                        {getRadiusValues(), getWeightValues()});
            } else {
                return new DecimalFormat("####.##")
                    .format(getRadiusValues().getValue(valueIndex.ValueIndex))
                    + " " + new DecimalFormat("####.##")
                    .format(getWeightValues().getValue(valueIndex.ValueIndex));
            }
        } else if (fTernaryLegendStyle.equals(TernaryLegendStyle.Weight)) {
            if (isPercent) {
                return calcPercentSt(valueIndex, new ValueList[]
                            {getWeightValues()});
            } else {
                return new DecimalFormat("####.##")
                    .format(getWeightValues().getValue(valueIndex.ValueIndex));
            }
        }
        return "";
    }

    public TernaryStyle getTernaryStyle() {
        return fTernaryStyle;
    }

    public PointerStyle doGetPointerStyle(int valueIndex) {
        PointerStyle tmpResult;
        tmpResult = getPointer().getStyle();
        getPointer().getColor();
        return tmpResult;
	}

	private int legendPaletteIndex(int valueIndex) {
		PaletteList tmpPalette = this.getPalette();
		return (((tmpPalette != null) ? tmpPalette.size() : 0)
                - valueIndex - 1);
	}

    public boolean clickedPointer(int valueIndex, int px, int py, int x, int y) {
        boolean result = false;
        Point newPoint = new Point(0, 0);
        Rectangle rect;
        if (getTernaryStyle().equals(TernaryStyle.Bubble)) {
            preparePointer(valueIndex);
        }
        PointerStyle tmpStyle = doGetPointerStyle(valueIndex);
        rect = Rectangle.fromLTRB(px-getPointer().getHorizSize(),
                py-getPointer().getVertSize(),
                getPointer().getHorizSize()+px,
                getPointer().getVertSize()+py);
        newPoint.x = x;
        newPoint.y = y;
        int midX = (rect.getLeft() + rect.getRight()) / 2;
        int midY = (rect.getTop() + rect.getBottom()) / 2;
        if (tmpStyle.equals(PointerStyle.HEXAGON) || tmpStyle.equals(PointerStyle.CIRCLE)) {
            return Graphics3D.pointInEllipse(newPoint, rect);
        } else if (tmpStyle.equals(PointerStyle.TRIANGLE)) {
            return Graphics3D.pointInTriangle(newPoint, rect.getLeft(), rect.getRight(),
                    rect.getBottom(), rect.getTop());
        } else if (tmpStyle.equals(PointerStyle.DOWNTRIANGLE)) {
            return Graphics3D.pointInTriangle(newPoint, rect.getLeft(), rect.getRight(),
                    rect.getTop(), rect.getBottom());
        } else if (tmpStyle.equals(PointerStyle.DIAMOND)) {
            Point[] dPoly = {new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0)};
            dPoly[0].x = midX;
            dPoly[0].y = rect.getTop();
            dPoly[1].x = rect.getRight();
            dPoly[1].y = midY;
            dPoly[2].x = midX;
            dPoly[2].y = rect.getBottom();
            dPoly[3].x = rect.getLeft();
            dPoly[3].y = midY;
            return Graphics3D.pointInPolygon(newPoint, dPoly);
        } else if (tmpStyle.equals(PointerStyle.LEFTTRIANGLE)) {
            return Graphics3D.pointInHorizTriangle(newPoint, rect.getTop(),
                    rect.getBottom(), rect.getRight(), rect.getLeft());
        } else if (tmpStyle.equals(PointerStyle.RIGHTTRIANGLE)) {
            return Graphics3D.pointInHorizTriangle(newPoint, rect.getTop(),
                    rect.getBottom(), rect.getLeft(), rect.getRight());
        } else if (tmpStyle.equals(PointerStyle.NOTHING)) {
            return result;
        } else {
            return ((Math.abs(px - x) < fPointer.getHorizSize())
                    && (Math.abs(py - y) < fPointer.getVertSize()));
        }
    }

	private int clickedPoint(ClickedVars iVars, int ValueIndex) {
        int result = -1;
        boolean is_null;
        is_null = (ValueIndex >= getXValues().count || ValueIndex == -1 || fPlotPoints[ValueIndex] == null);
        if (!is_null) {
            iVars.tmpX = fPlotPoints[ValueIndex].getX();
            iVars.tmpY = fPlotPoints[ValueIndex].getY();
            if (fPointer.getVisible() && clickedPointer(ValueIndex,
                    iVars.tmpX, iVars.tmpY, iVars.X, iVars.Y)) {
                return ValueIndex;
            }
            if ((iVars.tmpX == iVars.X) && (iVars.tmpY == iVars.Y)) {
                return ValueIndex;
            }
        }
        return result;
	}

    @Override
    public int clicked(int x, int y) {
        ClickedVars iVars = new ClickedVars();
        int cPoint = -1;
        iVars.X = x;
        iVars.Y = y;
        for (int i = lastVisible; i >= firstVisible; i--) {
            cPoint = clickedPoint(iVars, i);
            if (cPoint != -1) {
                return cPoint;
            }
        }
        return cPoint;
    }

    @Override
    public int countLegendItems() {
        if (super.getUsePalette()) {
            return super.getPaletteSteps();
        }
        return super.getXValues().count;
    }

    @Override
    public void doBeforeDrawChart() {
        if (getWeightValues().total == 0) {
			super.setUsePalette(false);
            super.setUseColorRange(false);
            if (super.getColors() == null) {
                setColorEach(true);
            }
        }
        super.doBeforeDrawChart();
    }

    @Override
    protected int numSampleValues() {
        return 15;
    }

    @Override
    protected boolean isPointInChartRect(int ValueIndex) {
        return true;
    }

    @Override
    public void prepareForGallery(boolean embedded) {
        super.prepareForGallery(embedded);
        getGradient().setVisible(true);
        setTernaryStyle(TernaryStyle.Point);
        getPointer().setHorizSize(2);
        getPointer().setVertSize(2);
        getVertAxis().getLabels().setVisible(false);
        getHorizAxis().getLabels().setVisible(false);
        getChart().getAspect().setView3D(false);
        getChart().getAxes().getRight().getLabels().setVisible(false);
        fVertexTitles[0].clear();
        fVertexTitles[1].clear();
        fVertexTitles[2].clear();
        fillSampleValues();
    }

    protected void prepareLegendCanvas(Graphics3D graphics3D,
            int valueIndex, Color color, ChartBrush brush) {
            brush.getGradient().setVisible(false);
    }

    protected void preparePointer(int valueIndex) {
        int v;
        v = Utils.round(getRadiusValues().getValue(valueIndex));
        getPointer().setHorizSize(v);
        getPointer().setVertSize(v);
    }

    public void setAxisScale(TernaryAxisScale value) {
		if (fAxisScale != value) {
            fAxisScale = value;
            super.repaint();
		}
	}

    @Override
    public void setChart(IBaseChart chart) {
        super.setChart(chart);
        if (fPointer != null) {
            getPointer().setChart(chart);
        }
        if (getChart() != null) {
            getChart().getAspect().setView3D(false);
        }
    }

    public void setGradient(Gradient value) {
        getBrush().setGradient(value);
    }

    public void setLinesPen(ChartPen value) {
        fLinesPen = value;
    }

    public void setPlotFormat(TernaryFormat value) {
        fPlotFormat = value;
    }

    public void setTernaryLegendStyle(TernaryLegendStyle value) {
        if (fTernaryLegendStyle != value) {
            fTernaryLegendStyle = value;
            super.repaint();
        }
    }

    public void setTernaryMarkStyle(TernaryMarkStyle value) {
		if (fTernaryMarkStyle != value) {
            fTernaryMarkStyle = value;
            super.repaint();
		}
	}

    public void setTernaryStyle(TernaryStyle value) {
        if (fTernaryStyle != value) {
            fTernaryStyle = value;
            super.repaint();
        }
    }

	private void writeRightLabel(DrawLabelsVars incomingVals,
                                 Point startPnt, double angle, boolean rotateLabels) {
		Graphics3D tmpGraphics3D = (Graphics3D) getChart().getGraphics3D();
		if (rotateLabels) {
            double labelWidth = tmpGraphics3D.textWidth(incomingVals.labelStr);
            int nudge = Math.abs(Utils.round(Math.sin(30.0) * labelWidth)) / 3;
            int y = Math.abs(Utils.round(labelWidth * Math.cos(30.0)))
                    + tmpGraphics3D.textHeight("H") + 5;
            tmpGraphics3D.rotateLabel(startPnt.x + nudge, startPnt.y - y,
                    incomingVals.labelStr, angle);
		} else {
            tmpGraphics3D.textOut(startPnt.x + incomingVals.maxLabelWidth - 5, startPnt.y
                    - Utils.round((tmpGraphics3D.textHeight(incomingVals.labelStr)) / 4 * 3),
                    incomingVals.labelStr);
		}
    }

    @Override
    public String getDescription() {
        return Language.getString("TernarySeries");
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public TernaryAxisScale getAxisScale() {
        return fAxisScale;
    }

    public Gradient getGradient() {
        return getBrush().getGradient();
    }

    public String getLineSeparator() {
        return getMarks().getMultiLine() ? "\n" : "  ";
    }

    public ChartPen getLinesPen() {
        if (fLinesPen == null) {
            fLinesPen = new ChartPen(getChart());
        }
        return fLinesPen;
    }

    public TernaryMarkStyle getMarkStyle() {
        return fTernaryMarkStyle;
    }

    public void setMarkStyle(TernaryMarkStyle value) {
        fTernaryMarkStyle = value;
    }

    public TernaryFormat getPlotFormat() {
        return fPlotFormat;
    }

    public SeriesPointer getPointer() {
        if (fPointer == null) {
            fPointer = new SeriesPointer(getChart(), this);
        }
        return fPointer;
    }

    public void setPointer(SeriesPointer value) {
        fPointer = value;
    }

    public ValueList getRadiusValues() {
        return fRadiusValues;
    }

    public void setRadiusValues(ValueList value) {
        fRadiusValues = value;
    }

    public boolean getRotateLabels() {
        return fRotateLabels;
    }

    public void setRotateLabels(boolean value) {
        fRotateLabels = value;
    }

    public TernaryLegendStyle getTernaryLegendStyle() {
        return fTernaryLegendStyle;
    }

    public Point getVertexA() {
        return fVertexA;
    }

    public Point getVertexB() {
        return fVertexB;
    }

    public Point getVertexC() {
        return fVertexC;
    }

    public ValueList getWeightValues() {
        return fWeightValues;
    }

	private void writeBottomLabel(DrawLabelsVars incomingVals, Point
                startPnt, double angle, boolean rotateLabels) {
		Graphics3D tmpGraphics3D = (Graphics3D) getChart().getGraphics3D();
        int x;
        double localAngle;
        int nudge;
		if (rotateLabels) {
            localAngle = Math.sin(60.0);
            x = Math.abs(Utils.round(localAngle
                    * (tmpGraphics3D.textWidth(incomingVals.labelStr))));
            localAngle = Math.cos(60.0);
            nudge = Math.abs(Utils.round(localAngle
                    * (tmpGraphics3D.textWidth(incomingVals.labelStr))));
            tmpGraphics3D.rotateLabel(startPnt.x + nudge + 5, startPnt.y + x + 10,
                        incomingVals.labelStr, angle);
		} else {
            tmpGraphics3D.textOut((startPnt.x
                    - (Utils.round(tmpGraphics3D
                            .textWidth(incomingVals.labelStr) / 2.0F))),
                    startPnt.y + 2,
                    incomingVals.labelStr);
		}
    }

    public void setWeightValues(ValueList value) {
        fWeightValues = value;
    }
}
