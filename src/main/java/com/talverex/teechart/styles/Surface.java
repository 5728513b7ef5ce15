/*
 * Draws a grid of values as a 3D surface. Each cell spans two adjacent x columns and two adjacent
 * z rows and is drawn as a filled four-corner plane, a wire frame or four dots. In waterfall mode
 * a cell is instead a strip between two x neighbours, filled down to the vertical axis end. draw()
 * paints the back sides, prepares the canvas once, draws the cells in a fixed walk or sorted by z
 * value, then paints the front sides. Cell drawing shares the points array, valueIndex0 to
 * valueIndex3, and the neighbour steps iNextXCell and iNextZCell.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.languages.Language;

public class Surface extends Custom3DGrid {

    private static final long serialVersionUID = 1L;

	/**
	 * Created on the first getSideLines call; shouldDrawSides reads this field directly, so a pen
	 * that was never requested does not turn side drawing on.
	 */
	protected ChartPen sideLines;

	public Surface(IBaseChart chart) {
		super(chart);

		// Neighbour steps: -1 pairs a column or row with the one before it, 1 with the one after;
		// cellsOrientation resets both.
		iNextXCell = -1;
		iNextZCell = -1;
	}

	@Override
	public void createSubGallery(Gallery subGallery) {
		super.createSubGallery(subGallery);

		subGallery.createSubChart(Language.getString("WireFrame"));
		subGallery.createSubChart(Language.getString("DotFrame"));
		subGallery.createSubChart(Language.getString("Sides"));
		subGallery.createSubChart(Language.getString("NoBorder"));
	}

	@Override
	public String getDescription() {
		return Language.getString("GallerySurface");
	}

	public Surface() {
		this((IBaseChart)null);
	}

	/**
	 * Read only when sameBrush is set: drawCell then colours each cell by the mean of its four
	 * corner y values instead of the first corner's colour.
	 */
	private boolean smoothPalette;

	public boolean getSmoothPalette() {
		return smoothPalette;
	}
	
	public void setSmoothPalette(boolean value) {
		smoothPalette = setBooleanProperty(smoothPalette, value);
	}
	
	/**
	 * points is transient, so it is null after deserialization; the four-slot scratch array must
	 * be rebuilt before any cell can be drawn.
	 */
	@Override
	protected Object readResolve() {
		// Not serialized!
		points = new Point[4];

		return super.readResolve();
	}

	@Override
	public void setChart(IBaseChart value) {
		super.setChart(value);

		if (sideBrush != null) {
			sideBrush.setChart(value);
        }

		if (waterLines != null) {
			waterLines.setChart(value);
        }
	}

	@Override
	public void setSubGallery(int index) {
		// Indexes 2 to 5 each switch on the variant of the matching entry added in
		// createSubGallery; any other index goes to the base class.
		switch (index) {
		case 2:
			setWireFrame(true);
			break;

		case 3:
			setDotFrame(true);
			break;

		case 4:
			getSideBrush().setVisible(true);
			break;

		case 5:
			getPen().setVisible(false);
			break;

		default:
			super.setSubGallery(index);
		}
	}

	private ChartBrush sideBrush;
	
	public ChartBrush getSideBrush() {
		// shouldDrawSides calls this getter, so the brush exists by the time drawSides puts the
		// field itself on the canvas.
		if (sideBrush == null) {
			sideBrush = new ChartBrush(chart, false);
        }

		return sideBrush;
	}

	public ChartPen getSideLines() {
		if (sideLines == null) {
			sideLines = new ChartPen(chart, Color.WHITE, false);
		}

		return sideLines;
	}

	public void setSideLines(ChartPen value) {
		sideLines = value;
	}

	private ChartPen waterLines;
	
	public ChartPen getWaterLines() {
		if (waterLines == null) {
			waterLines = new ChartPen(chart, Color.BLACK);
		}

		return waterLines;
	}
	
	private boolean bWaterFall;
	
	public boolean getWaterFall() {
		return bWaterFall;
	}
	
	public void setWaterFall(boolean value) {
		bWaterFall = setBooleanProperty(bWaterFall, value);
	}

	private boolean wireFrame;
	
	public boolean getWireFrame() {
		return wireFrame;
	}
	
	public void setWireFrame(boolean value) {
		// Wire frame and dot frame are kept exclusive: turning one on makes the pen visible and
		// clears the other field directly; turning it off changes nothing else.
		if (value) {
			getPen().setVisible(true);
			dotFrame = false;
		}

		wireFrame = setBooleanProperty(wireFrame, value);
	}

	protected boolean shouldDrawSides() {
		// getSideBrush never returns null, so sides are drawn when the side brush is visible or
		// when a side-lines pen exists and is visible.
		return ((getSideBrush()!=null) && (getSideBrush().getVisible()) )|| (sideLines!=null && sideLines.getVisible());
	}

	private boolean tmpBackRange;
	
	/**
	 * True when the rotation lies within 30 degrees of 0 or 180, bounds excluded. As a side effect
	 * it stores in tmpBackRange whether the rotation is near 180, which drawAllSorted reads.
	 * Rotation 170 gives true with tmpBackRange true, 340 gives true with it false, and 90 gives
	 * false.
	 */
	private boolean inRangeRotation() {
		tmpBackRange = chart.getAspect().getRotation()>150 && chart.getAspect().getRotation()<210;
		return tmpBackRange || chart.getAspect().getRotation()<30 || chart.getAspect().getRotation()>330;		
	}

	private boolean hideCells = false;
	
	public boolean getHideCells() {
		return hideCells;
	}

	public void setHideCells(boolean value)	{
		hideCells = setBooleanProperty(hideCells, value);
	}

	private boolean dotFrame;
	
	public boolean getDotFrame() {
		return dotFrame;
	}

	public void setDotFrame(boolean value) {
		if (value) {
			getPen().setVisible(true);
			wireFrame = false;
		}

		dotFrame = setBooleanProperty(dotFrame, value);
	}

	private Point calcPointPos(int valIndex) {
		return new Point(getHorizAxis().calcXPosValue(vxValues.value[valIndex]),
				getVertAxis().calcYPosValue(vyValues.value[valIndex]));
    }

    @Override
    protected void draw() {
    	// Back sides come first so the cells paint over them, and front sides come last so they
    	// cover the cells; with full-rotation support only the sides are drawn.
    	if (getCount()>0) {
			boolean doSides=shouldDrawSides();
			
			if (chart.getGraphics3D().getSupportsFullRotation()) {
				fastDraw();
			} else {
				if (doSides)
					drawSides(false);
				
				// After the back sides, which draw with the side brush and pen.
				prepareCanvas();

				// Thanks to the short-circuit, inRangeRotation runs only with hideCells, and it
				// must run before drawAllSorted because it sets tmpBackRange.
				if (hideCells && inRangeRotation()) {
					drawAllSorted();
				} else {
					drawAllCells();
				}
			}
			
			if (doSides)
				drawSides(true);
    	}
	}

	/**
	 * The series pen is used when it is visible or a frame mode is on; otherwise the canvas pen is
	 * hidden so filled cells get no outline.
	 */
	private void preparePen(IGraphics3D canvas) {
		if (getPen().getVisible() || wireFrame || dotFrame) {
			canvas.setPen(getPen());
        } else {
			canvas.getPen().setVisible(false);
        }
	}
	
	@Override
	public void prepareForGallery(boolean asBar) {
		super.prepareForGallery(asBar);

		iInGallery = true;
		createValues(10, 10);
	}

	@Override
	protected void prepareLegendCanvas(IGraphics3D canvas,
            int valueIndex, Color backColor, ChartBrush brush) {
		super.prepareLegendCanvas(canvas, valueIndex, backColor, brush);
		preparePen(canvas);
	}

	/**
	 * Set in prepareCanvas before the cells are drawn; drawCell reads it to decide how each cell
	 * is recoloured.
	 */
	private transient boolean sameBrush;

	private void prepareCanvas() {
		IGraphics3D canvas = chart.getGraphics3D();
		preparePen(canvas);

		canvas.setBrush(getBrush());
		canvas.getBrush().setColor(getColor());

		// With a color range or palette, and no brush image, all cells share one brush, and
		// drawCell changes only the color.
		sameBrush = setSameBrush();

		if (wireFrame ||dotFrame) {
			canvas.getBrush().setVisible(false);
        }
	}

    /**
     * Walks the cells in the order set by cellsOrientation. With perspective correction, columns
     * are taken alternately from the start and the end towards the middle. For example, InitX 2
     * and EndX 6 draw columns 2, 5, 3 and 4, and the loop stops when Init meets end.
     */
    private void drawAllCells() {

	    int Inc, Init, end, current;

	    int cellZ = 0;
                   
	    CellsOrientation DoLoop = cellsOrientation();
                     
	    if (perspectiveCorrection()) {
		    Init = DoLoop.InitX;
            Inc = DoLoop.IncX;
            end = DoLoop.EndX;
            current = Init;

		    boolean goFront = true;

		    // alternate columns from both ends towards the middle
		    while (Init != end) {

                for(cellZ = DoLoop.InitZ; cellZ != DoLoop.EndZ ;cellZ += DoLoop.IncZ) {
                   drawCell(current, cellZ);
                }
			    
                if (goFront) {
          		    end -= Inc;
          		    current = end;
                } else {
          		    Init += Inc;
          		    current = Init;
        	    }

			    goFront = !goFront;
		    }
	    } else {
            while (DoLoop.InitX != DoLoop.EndX) {
              for(cellZ = DoLoop.InitZ ; cellZ != DoLoop.EndZ; cellZ += DoLoop.IncZ) {
                    drawCell(DoLoop.InitX, cellZ);
              }
            
              DoLoop.InitX += DoLoop.IncX;
        	}
        }
    }

    /**
     * Copies the first min(newLength, old length) entries into a new array; the remaining slots,
     * or all slots when myArray is null or empty, stay null. For example, growing a 3-entry array
     * to 5 keeps three entries and adds two nulls.
     */
    protected Point[] updateArray(int newLength, Point[] myArray) {
	    Point[] temp = new Point[newLength];
        if ((myArray != null) && (myArray.length != 0) ) {
	        int myArrayIndex = 0;
	        for (int tempIndex = 0; tempIndex < (newLength < myArray.length ? newLength : myArray.length); tempIndex++) {
		        temp[tempIndex] = myArray[myArrayIndex];
		        myArrayIndex++;
	        }
        }
	    return temp;
    }

    private boolean tmpBackCompare;
    
    /**
     * Each Point holds a cell's x column in x and its z row in y. The loops below must write
     * exactly count entries, because compare reads every slot.
     */
    private void drawAllSorted() {

        // One cell per pair of adjacent grid lines, e.g. a 10 x 10 grid gives 9 * 9 = 81 cells; a
        // waterfall visits every z row, 9 * 10.
        final int count = (iNumXValues -1) * (iNumZValues - (bWaterFall ? 0 : 1));
        
        Point[] cells = updateArray(count, null);

        // 1. Collect and sort all cells
          CellsOrientation DoLoop = cellsOrientation();
                     
          int index = 0;
          for (int x = DoLoop.InitX; x != DoLoop.EndX; x += DoLoop.IncX) {
            for(int z = DoLoop.InitZ; z != DoLoop.EndZ; z += DoLoop.IncZ) 
            {
            // Every slot is filled, using (-1,-1) for a missing cell, so the array has no null
            // entries for the sort and draw loops. A waterfall cell needs only its two x neighbours.
            if( bWaterFall ? getIndex(x,z)!=-1 && getIndex(x+iNextXCell,z)!=-1 : existFourGridIndex(x,z) ) cells[index++] = new Point(x,z);
            else cells[index++] = new Point(-1,-1); // missing cell
            }
          }
          
        // sort direction depends on the rotation range and the depth axis inversion
        if(chart.getAxes().getDepth().getInverted()) tmpBackCompare= !tmpBackRange;
        else tmpBackCompare= tmpBackRange;
          
        // Both bounds are inclusive, so the whole array runs from 0 to count - 1.
        sortCells(0, count -1, cells);
        
        // 2. Draw all sorted cells
        for(index=0; index < count; index++) 
        {
        drawCell(cells[index].x, cells[index].y);
        }
    }

    /**
     * The larger z value gives -1 and sorts first, unless tmpBackCompare reverses the result; for
     * example, z values 4 and 2 give -1, or 1 with tmpBackCompare set. Any cell marked with x -1
     * compares equal to everything.
     */
    private int compare(int cell1,int cell2, Point[] cells)
    {
    if(cells[cell1].x==-1||cells[cell2].x==-1)
    	return 0;
	
    ValueList zValues = getZValues();
    
    double z1,z2;
    
    z1 = zValues.getValue(this.getIndex(cells[cell1].x,cells[cell1].y));
    z2 = zValues.getValue(this.getIndex(cells[cell2].x,cells[cell2].y));
    
    int result;
    if ( z1 < z2) result = 1;
    else if ( z1 > z2) result = -1;
    else result = 0;
    
    if (tmpBackCompare) result = -result;
    
    return result; 
    
    }

    /**
     * Recursive quicksort over the inclusive range L to R. The pivot is tracked by index, not by
     * value, so when a swap moves the pivot element, the index follows it. For L 0 and R 80 the
     * first pivot is 40.
     */
    private void sortCells(int L, int R, Point[] cells) {
    int i, j;
    int pivot;
    
    pivot = (L + R) >> 1;
    
    i = L;
    j = R;
    
    while(i < j) {
    int compareResult;
    
    do{
    	compareResult = compare(i,pivot,cells);
    	if(compareResult<0)
    		i++;
    } while (compareResult< 0);
    
    do{
    	compareResult = compare(pivot, j, cells);
    	if(compareResult<0)
    		j--;
    } while (compareResult< 0);
    
    if (i < j) {
            Point temp = cells[i];
            cells[i] = cells[j];
            cells[j] = temp;
            
            if (i == pivot) pivot = j;
            else if (j == pivot) pivot = i;
    }  
    
    // Stepping past the swapped pair keeps the loop moving even when both entries compare equal to
    // the pivot.
    if (i <= j) {
    i++;
    j--;
    }
    }
    
    if (L < j) sortCells(L, j, cells);
    if (i < R) sortCells(i, R, cells);
    }
    
    private void drawCells() {
    	int z;		

		int Inc = bWaterFall ? 0 : 1;

		if (chart.getAxes().getDepth().getInverted()) {
			iNextZCell=1;
			
			if (!this.drawValuesForward()) {
				iNextXCell=1;
				for (int x = iNumXValues-1; x >= 1; x--) {
					for (z = 1; z <= iNumZValues - Inc; z++) {
						drawCell(x, z);
                    }
                }
			} else {
				iNextXCell = -1;
				for (int x = 2; x <= iNumXValues; x++) {
					for (z = 1; z <= iNumZValues - Inc; z++) {
						drawCell(x, z);
                    }
                }
			}
		} else {	
			iNextZCell = -1;

			if (!this.drawValuesForward()) {
				iNextXCell=1;
				for (int x = iNumXValues-1; x >= 1; x--) {
					for (z = iNumZValues; z >= Inc + 1; z--) {
						drawCell(x, z);
                    }
                }
			} else {
				iNextXCell=-1;
				for (int x = 2; x <= iNumXValues; x++) {
					for (z = iNumZValues; z >= Inc + 1; z--) {
						drawCell(x, z);
                    }
                }
			}
		}
    }

    /**
     * True only without full-rotation support, with a perspective above zero, and with the
     * rotation modulo 360 at 0 or 180; for example, 540 gives 180 and true, while 190 gives false.
     */
    private boolean perspectiveCorrection() {
		boolean result = !chart.getGraphics3D().getSupportsFullRotation() && chart.getAspect().getPerspective()>0;

		if (result) {
			int rot=chart.getAspect().getRotation() % 360;
			result=(rot==360) || (rot==180) || (rot==0);
    	}
			
		return result;
    }

    /**
     * One side-wall edge: p0 is the surface point, p1 is the same x on the base line, and z is the
     * depth position of the value.
     */
    private final class SidePoint {
        Point p0;
        Point p1;
    	int z;
    }
    
    private SidePoint calcOnePoint(int axisX, int axisZ, int yOrigin) {
    	SidePoint result = new SidePoint();

        int index = getIndex(axisX, axisZ);

    	result.p0 = calcPointPos(index);
    	result.p1 = new Point(result.p0.x, yOrigin);
    	result.z = calcZPos(index);
    	
    	return result;
    }
    
    private int calcOnePoint(int valIndex, Point dest0, Point dest1) {
    	int result;

    	if (valIndex!=-1) {
            dest1.x = calcPointPos(valIndex).x;
            dest1.y = tmpYOrigin;
    		result = calcZPos(valIndex);
    	} else {
    		result = 0;
    	}
    	
    	return result;
    }
    
    private void drawSideCell(int axisX, int axisZ, int nextX, int nextZ, int yOrigin, IGraphics3D canvas) {
		SidePoint p1=calcOnePoint(axisX, axisZ, yOrigin);
		SidePoint p2=calcOnePoint(nextX, nextZ, yOrigin);
		
		Point[] rect=new Point[4];
		
		rect[0] = canvas.calc3DPoint(p1.p0, p1.z);
		rect[1] = canvas.calc3DPoint(p1.p1, p1.z);
		rect[2] = canvas.calc3DPoint(p2.p1, p2.z);
		rect[3] = canvas.calc3DPoint(p2.p0, p2.z);
		
		if (Graphics3D.cull(rect)) {
			canvas.polygon(rect);
		}
	}
    
    /**
     * Loop bounds for the cell walk. End values are exclusive and the loops test with !=, so
     * stepping by Inc from Init must land exactly on End.
     */
    public final class CellsOrientation {
      public int InitX;
      public int InitZ;
      public int EndX;
      public int EndZ;
      public int IncX;
      public int IncZ;
    }    

    /**
     * Chooses column and row directions from drawValuesForward and backFaced, and sets iNextXCell
     * and iNextZCell so drawCell pairs each cell with the matching neighbour. With 10 columns, a
     * forward walk visits x 2 to 10 paired with x - 1; otherwise it visits 9 down to 1 paired with
     * x + 1, covering the same nine pairs. A waterfall (Inc 0) visits every row, 1 to 10 or 10 to
     * 1, instead of nine.
     */
    public CellsOrientation cellsOrientation() {
    	final CellsOrientation result=new CellsOrientation();

    	final int Inc = getWaterFall()?0:1;
		
		final int z1=Math.min(iNumZValues, gridIndex.size());
		final int x1=Math.min(iNumXValues, gridIndex.size());

		if (backFaced()) { 
			iNextZCell=1;

            result.InitZ=1;
            result.EndZ=z1-Inc+1; // end is exclusive
            result.IncZ=1;
			
        } else {
			iNextZCell=-1;

            result.InitZ=z1;
            result.EndZ=Inc+1-1; // end is exclusive
            result.IncZ=-1;
        }

		if (drawValuesForward()) { 
			iNextXCell=-1;

			result.InitX=2;
			result.EndX=x1+1; // end is exclusive
			result.IncX=1;
            
        } else {
			iNextXCell=1;

 			result.InitX=x1-1;
 			result.EndX=0;
 			result.IncX=-1;
        }
		
		return result;
    }
	
    private int tmpYOrigin;
    
    /**
     * tmpYOrigin, the screen y of the base that the walls hang down to, comes from the smallest y
     * value, or the largest when the vertical axis is inverted; the calcOnePoint calls below read
     * it.
     */
    private void drawSides(boolean frontPass) {
		IGraphics3D canvas = chart.getGraphics3D();

		canvas.setBrush(sideBrush);
		canvas.setPen(getSideLines());
		tmpYOrigin = calcYPosValue(getVertAxis().getInverted() ? vyValues.getMaximum() :
                vyValues.getMinimum());
		
		boolean drawLeft = chart.drawLeftWallFirst();
		boolean drawRight = chart.drawRightWallAfter();
				
		// The same walls are chosen for frontPass true and false, but with the opposite
		// result, so one pass draws the back sides and the other draws the front sides.
		if ((drawLeft && !frontPass) || (!drawLeft && frontPass)) {
			drawZSide(getHorizAxis().getInverted() ? iNumXValues : 1);
        }
			
		if ((drawRight && !frontPass) || (!drawRight && frontPass)) {
			drawZSide(getHorizAxis().getInverted() ? 1 : iNumXValues);
        }

		// drawFrontSideFirst returns true when the wall rectangle at depth z shows its front.
		boolean frontFirst = !drawFrontSideFirst(endZ);

		if ((frontFirst && frontPass) || ((!frontFirst && !frontPass))) {
			drawXSide(chart.getAxes().getDepth().getInverted() ? 1 : iNumZValues);
        }

		frontFirst = !drawFrontSideFirst(0);
		
		if ((frontFirst && !frontPass) || ((!frontFirst && frontPass))) {
			int z = chart.getAxes().getDepth().getInverted() ? iNumZValues : 1;
			drawXSide(z);

            // Closes the corner at the last column with a vertical line from the surface down to
            // the base, in the side-lines pen.
            SidePoint p=calcOnePoint(iNumXValues, z, tmpYOrigin);
            canvas.verticalLine(p.p0.x, p.p0.y, tmpYOrigin, p.z);
		}
	}
	
	/**
	 * Projects three corners of the chart rectangle at depth z (top right, bottom right, bottom
	 * left), with the bottom lowered by the bottom wall size, and lets Graphics3D.cull judge their
	 * winding.
	 */
	private boolean drawFrontSideFirst(int z) {
		Point[] rect={ new Point(), new Point(), new Point() };
		
		IGraphics3D canvas=chart.getGraphics3D();
		
    	Rectangle r=chart.getChartRect();
    	
    	canvas.calc3DPos(rect[0], r.getRight(), r.getTop(), z);
    	
    	int y=r.getBottom()+chart.getWalls().calcWallSize(chart.getAxes().getBottom());
    	
    	canvas.calc3DPos(rect[1], r.getRight(), y, z);
    	canvas.calc3DPos(rect[2], r.getLeft(), y, z);
		
		return Graphics3D.cull(rect);
	}
	
	private void drawXSide(int z) {
		for (int t=2; t<=iNumXValues; t++) {
			drawSidePortion(calcOnePoint(t, z, tmpYOrigin),
					calcOnePoint(t-1, z, tmpYOrigin));
        }
	}
	
	/**
	 * The corners go surface, base, base, surface, so the four points run around the
	 * quadrilateral.
	 */
	protected void drawSidePortion(SidePoint p1, SidePoint p2) {
		Point[] rect=new Point[4];
		
    	rect[0]=p1.p0;
    	rect[1]=p1.p1;
    	rect[2]=p2.p1;
    	rect[3]=p2.p0;
		
		drawSidePortion(rect, p1.z, p2.z);
	}

	/**
	 * The side face p: p[0] and p[3] on the surface, p[1] and p[2] on the base line below them;
	 * p[0] and p[1] at depth z0, p[2] and p[3] at z1.
	 */
	protected void drawSidePortion(Point[] p, int z0, int z1) {
		chart.getGraphics3D().planeFour3D(z0, z1, p);
	}
	
    /**
     * One wall portion for each pair of adjacent rows at column axisX, from the last row down to
     * rows 2 and 1.
     */
    private void drawZSide(int axisX) {
		for (int t=iNumZValues; t>=2; t--) {
			drawSidePortion(calcOnePoint(axisX, t, tmpYOrigin),
							calcOnePoint(axisX, t-1, tmpYOrigin));
        }
	}
	
	/**
	 * On success, fills the shared points with the screen positions of valueIndex0 to valueIndex3;
	 * otherwise points keeps whatever the previous cell left.
	 */
	protected boolean fourGridIndex(int axisX, int z) {
		if (existFourGridIndex(axisX, z)) {
            points[0] = calcPointPos(valueIndex0);
            points[1] = calcPointPos(valueIndex1);
            points[2] = calcPointPos(valueIndex2);
            points[3] = calcPointPos(valueIndex3);

			return true;
		} else {
			return false;
        }
	}

    /**
     * A waterfall strip is filled with the pen hidden, unless wire frame is on, and its top edge
     * is then drawn with the series pen, plus water lines at both ends when they are visible. Dot
     * frame plots each corner in its own value colour, corners 0 and 1 at z0 and corners 2 and 3
     * at z2. Every other mode draws one plane between the two depths.
     */
    private void drawTheCell(int z0, int z2) {
        IGraphics3D canvas = chart.getGraphics3D();

        if (bWaterFall) {
            int y0 = getVertAxis().iEndPos;

            if (!wireFrame) {
                canvas.getPen().setVisible(false);
                canvas.plane(points[0], points[1], new Point(points[1].x, y0),
                        new Point(points[0].x, y0), z0);
            }

            canvas.setPen(getPen());

            canvas.line(points[0], points[1], z0);

            if ((waterLines!=null) && (waterLines.getVisible())) {
                canvas.setPen(waterLines);
                canvas.verticalLine(points[0].x, points[0].y, y0, z0);
                canvas.verticalLine(points[1].x, points[1].y, y0, z0);
            }
        } else {
			if (dotFrame) {
                canvas.setPixel(points[0].x, points[0].y, z0,
						getValueColor(valueIndex0));
                canvas.setPixel(points[1].x, points[1].y, z0,
						getValueColor(valueIndex1));
                canvas.setPixel(points[2].x, points[2].y, z2,
						getValueColor(valueIndex2));
                canvas.setPixel(points[3].x, points[3].y, z2,
						getValueColor(valueIndex3));
			} else {
                canvas.planeFour3D(z0, z2, points);
            }
        }
    }

	/**
	 * Scratch corners for the current cell, written by fourGridIndex or drawCell and read by
	 * drawTheCell.
	 */
	protected transient Point[] points = new Point[4];
	
    /**
     * Skips the cell when a corner is missing or the first corner's colour is null. Otherwise it
     * sets the pen or brush colour, then draws the cell. A waterfall cell needs only axisX and
     * axisX + iNextXCell on the same row.
     */
    public void drawCell(int axisX, int axisZ) {
    	boolean proceed;
    	int z0, z2;

    	if (bWaterFall) {
            valueIndex0 = getIndex(axisX, axisZ);

            if (valueIndex0 > -1) {
                valueIndex1 = getIndex(axisX + iNextXCell, axisZ);

                if (valueIndex1 > -1) {
                    proceed = true;
                    z2 = 0;
                    points[0] = calcPointPos(valueIndex0);
                    points[1] = calcPointPos(valueIndex1);

                    z0 = 0;
                } else {
                    proceed = false;
                    z2 = 0;
                    z0 = 0;
                }
            } else {
                proceed = false;
                z2 = 0;
                z0 = 0;
            }
	    } else {	    
            proceed = fourGridIndex(axisX, axisZ);

	        if (proceed)
	    	{
	            z0 = calcZPos(valueIndex0);
	            z2 = calcZPos(valueIndex2);
	    	}
	        else
	        {
	         z0 = 0;// to prevent compiler warning
		     z2= 0;
	        }
	    }

		if (proceed) {
			Color tmpColor = getValueColor(valueIndex0);

			if (!tmpColor.isNull()) {
                // Recomputed in both modes, so a waterfall strip, whose z0 was 0 above, is drawn
                // at its row's depth.
                z0 = calcZPos(valueIndex0);

				if (sameBrush) {
					// For example, corner y values 1, 2, 3 and 6 average to 3, and the palette
					// colour for 3 is used.
					if (smoothPalette) {
						tmpColor = getValueColorValue(0.25*(vyValues.value[valueIndex0] +
								vyValues.value[valueIndex1] + vyValues.value[valueIndex2] +
								vyValues.value[valueIndex3]));
 					}

					if (wireFrame) {		
						// A pen or brush alpha below 255 is copied into the cell colour, so
						// per-cell colouring keeps the series transparency.
						if (getPen().getColor().getAlpha() < 255) {
							tmpColor = Color.fromArgb(getPen().getColor().getAlpha(),
                                    tmpColor);
                        }
						
                        chart.getGraphics3D().getPen().setColor(tmpColor);
					} else {
						if (getBrush().getColor().getAlpha() < 255) {
							tmpColor= Color.fromArgb(getBrush().getColor().getAlpha(),
                                    tmpColor);
                        }
						
			        	chart.getGraphics3D().getBrush().setColor(tmpColor);
                    }
				} else {
			      // Without a shared brush, only a wire frame is recoloured, with its fill hidden;
			      // other modes keep the brush set in prepareCanvas.
			      if (wireFrame)
				  {
				    chart.getGraphics3D().getBrush().setVisible(false);
					if (getPen().getColor().getAlpha() < 255) {
						tmpColor = Color.fromArgb(getPen().getColor().getAlpha(),
                                tmpColor);
                    }					
				    chart.getGraphics3D().getPen().setColor(tmpColor);
                  }
				}
				
			    drawTheCell(z0, z2);
            }
        }
    }

    private static void fastDraw() {
		// full-rotation drawing does nothing
	}
}
