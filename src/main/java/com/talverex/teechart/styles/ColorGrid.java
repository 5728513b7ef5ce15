/*
 * Draws a grid series as a flat mosaic of coloured cells placed by X and Z values, with Z on the
 * vertical axis. draw() works out the visible cell range, then either paints each cell as its own
 * rectangle (irregular grid, sized by cellBounds) or fills an off-screen image with one pixel per
 * cell and stretches it over the axis range, then draws grid lines with the series pen if it is
 * visible. Axis extents come from the min/max overrides, which shift by half a cell when points
 * are centred. calcXVal and calcZVal also set the regular-step flags that clicked() later reads.
 * setImage turns a picture into one point per pixel.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.languages.Language;

public class ColorGrid extends Custom3DGrid {
	private static final long serialVersionUID = 1L;

	private ChartBrush cBrush;
	private boolean centered;

	private transient Image bitmap;

	// Temp for draw
	private transient int tmpDec;
	/**
	 * draw() resets these flags and steps on each pass, and calcXVal/calcZVal set them when every
	 * gap between neighbouring columns or rows matches the last gap to within the axis minimum
	 * increment.
	 */
	private transient boolean FXRegularSteps;
	private transient boolean FZRegularSteps;
	private transient double FXRegularStep;
	private transient double FZRegularStep;
	/**
	 * Both steps stay 1 here; drawGrid divides its loop bound by them and drawMark uses half of
	 * them as the mark offset on irregular grids.
	 */
	private transient double xStep = 1d;
	private transient double zStep = 1d;
	private transient int FXGridEvery;
	private transient int FZGridEvery;

	@Override	
	public void createSubGallery(Gallery gallery) {
		super.createSubGallery(gallery);
		gallery.createSubChart(Language.getString("NoGrid"));
	}
	
	@Override
	public void setSubGallery(int index) {
		// Index 2 hides the pen, which makes draw() skip drawGrid; any other index goes to the
		// inherited handler.
		if (index == 2) {
			getPen().setVisible(false);
		}		
		else super.setSubGallery(index);
		
	}	
	
	public String getDescription() {
		return Language.getString("GalleryColorGrid");
	}

	public ColorGrid() {
		this((IBaseChart) null);
	}

	public ColorGrid(IBaseChart chartOwner) {
		super(chartOwner);
		// A zero callout length keeps each mark exactly where drawMark places it.
		getMarks().getCallout()
			.setLength(0);
	}

	/**
	 * With centred points a cell starts half a unit before its value, so 3 becomes 2.5.
	 */
	public double calcMinValue(double value) {
		return getCenteredPoints() ? value - 0.5 : value;
	}

	/**
	 * Example with a maximum of 9: centred and regular gives 9.5, centred and irregular gives 8.5,
	 * uncentred and regular gives 10 so the last cell is a full unit wide. Uncentred and irregular
	 * stays 9, because calcXVal/calcZVal have already added the step.
	 */
	private double calcMaxValue(double value) {
		if (getCenteredPoints()) 
		{
			value += 0.5;
			if (this.getIrregularGrid())
				value --;
		}
		else {
			if (!this.getIrregularGrid())
				value++;
		}
		return value;		
	}

	@Override
	public int calcYPos(int valueIndex) {
		int result = calcYPosValue(getZValues().value[valueIndex]);
		if (!getCenteredPoints()) {			
			// Uncentred values mark a cell's start edge, so the point moves half a cell into the
			// cell; this is upward, which means a smaller pixel y.
			result -= calcYSizeValue(0.5);
		}
		return result;
	}

	@Override
	public int calcXPos(int valueIndex) {
		int result = calcXPosValue(getXValues().value[valueIndex]);
		if (!getCenteredPoints()) {			
			result += calcXSizeValue(0.5);
		}
		return result;
	}

	@Override
	public int clicked(int x, int y) {
		// Converts the pixel back into axis values. The regular path truncates (value + half −
		// minimum) to a zero-based column or row, e.g. minimum 0, uncentred, zGrid 3.7 gives row
		// 3, and centred zGrid 2.6 gives 3.1, which is also row 3.
		double xGrid = getHorizAxis().calcPosPoint(x);
		double zGrid = getVertAxis().calcPosPoint(y);
		int R = -1;
		int zValue = 0;
		int xValue;

		// Irregular grids whose spacing is even on both axes still take the arithmetic path below.
		boolean irregular = this.getIrregularGrid() && (!FXRegularSteps || !FZRegularSteps);

		double half;
		if (getCenteredPoints())
			half = 0.5;
		else
			half = 0d;

		if (!irregular) 
		{		    			
			double dValue = (zGrid + half - getZValues().getMinimum());
			// A negative offset is sent to −1 explicitly, because the int cast truncates toward
			// zero and would turn −0.4 into row 0.
			if (dValue >= 0)
				zValue = (int) dValue;
			else
				zValue = -1;

			if ((zValue < 0) || (zValue >= this.getNumZValues()))
				zValue = -1;

			if (zValue == -1)
				return R;
			else {
				dValue = (xGrid + half - getXValues().getMinimum());
				if (dValue >= 0)
					xValue = (int) dValue;
				else
					xValue = -1;

				if ((xValue >= 0) && (xValue < this.getNumXValues()))
					R = getIndex(xValue + 1, zValue + 1);
			}			
			return R;
		} 
		else 
		{
			// This scan reads Z at zValue·NumX and returns xValue + zValue·NumX, so it relies on
			// points stored row by row with X varying fastest.
			if (getXValues().getCount() > 0) 
			{
				for (zValue = 0; zValue < getNumZValues(); zValue++) {
					// A row matches when the click lies between its start and the next row's
					// start, or on the last row within one regular step of its start.
					if ((getZValues().getValue(zValue * getNumXValues()) - half <= zGrid)
							&& (getZValues().getValue((zValue + 1) * getNumXValues()) - half > zGrid) ||
							((zValue == getNumZValues() - 1) && FZRegularSteps && ((getZValues().getValue(zValue * getNumXValues()) - half) + FZRegularStep >= zGrid))) 
					{
						// found zValue
						break;
					}
				}

				if (zValue == getNumZValues()) 
					return R;
				else 
				{
					for (xValue = 0; xValue < getNumXValues(); xValue++) 
					{
						if ((getXValues().getValue(xValue) - half <= xGrid)
								&& (getXValues().getValue(xValue + 1) - half > xGrid) ||
								((xValue == getNumXValues() - 1) && FXRegularSteps && ((getXValues().getValue(xValue) - half) + FXRegularStep >= xGrid))) 
						{
							// Found xValue
							return xValue + zValue * getNumXValues();							 
						}
					}
					return R;
				}
			} else
				return R;
		}			
	}

	private ChartBrush getCellBrush() {
		// Created on first use by drawCellByCell and reused for every cell, with only its colour
		// changed.
		if (cBrush == null)		
			cBrush = new ChartBrush(chart);		

		return cBrush;
	}

	private void setCellBrush(ChartBrush value) {
		cBrush = value;
	}

	public boolean getCenteredPoints() {
		return centered;
	}

	public void setCenteredPoints(boolean value) {
		centered = this.setBooleanProperty(centered, value);
	}

	public Image getImage() {
		return bitmap;
	}

	public void setImage(Image value) 
	{
		// Colour range and palette are switched off before each point is added with its own
		// colour, and the grid is sized to the image's width by height.
		bitmap = value;

		clear();		
		setUseColorRange(false);		
		setUsePalette(false);

		int W = bitmap.getWidth(null);
		int H = bitmap.getHeight(null);

		setNumXValues(W);
		setNumZValues(H);

		int color;

		// beginUpdate/endUpdate wrap the W×H additions as one batch.
		beginUpdate();
		for (int x = 0; x < W; x++)
			for (int y = 0; y < H; y++) 
			{
				color = bitmap.getRGB(x, y);
				// The point's Y value is the raw RGB int. The image row is flipped so that the top
				// row (y = 0) gets the highest z, H − 1, matching an upward vertical axis.
				this.add(x, color, H-(y+1), "", Color.fromArgb(color));
			}
		endUpdate();
	}

	private void drawGrid(Rectangle crect) 
	{				
		IGraphics3D g3d = chart.getGraphics3D();
		g3d.setPen(getPen());

		double half;
		if (centered)  		
			half = 0.5;  		
		else 
			half = 0d;

		int val;
		int tmpCellIdx;
		double tmp;
		int startValue = (int) Math.round(getZValues().getMinimum());
		// With tmpDec 0, a minimum of 0, 5 rows and a step of 1, L runs from 0 to 4 and tmpZ from
		// 1 to 5: one line at each row's start edge across crect.
		int endValue = getNumZValues() - tmpDec - 1;		

		for (int L = startValue; L <= (endValue / this.zStep); L++)
		{
			int tmpZ = (int) (L * this.zStep) + 1;
			// Row tmpZ is located through its first column's cell. If that is empty, the diagonal
			// cell is tried, then index 0.
			tmpCellIdx = gridIndex.getPCells(1).getCells(tmpZ);
			if (tmpCellIdx<0) {
				tmpCellIdx = gridIndex.getPCells(tmpZ).getCells(tmpZ);
				if (tmpCellIdx<=-1) tmpCellIdx = 0;
			}
			tmp = this.getZValues().getValue(tmpCellIdx) - half;				
			val = getVertAxis().calcPosValue(tmp);

			if (chart.getAspect().getView3D())
				g3d.horizontalLine(crect.getLeft(), crect.getRight(), val, getMiddleZ());
			else g3d.horizontalLine(crect.getLeft(), crect.getRight(), val);

		}

		startValue = (int) Math.round(getXValues().getMinimum());
		endValue = getNumXValues() - tmpDec - 1;			

		for (int L = startValue; L <= (endValue / this.xStep); L++)
		{			
			int tmpX =  (int) (L * this.xStep) + 1;
			// Columns are located the same way, through their cell in the first row.
			tmpCellIdx = gridIndex.getPCells(tmpX).getCells(1);
			if (tmpCellIdx<0) {
				tmpCellIdx = gridIndex.getPCells(tmpX).getCells(tmpX);
				if (tmpCellIdx<=-1) tmpCellIdx = 0;
			}
			tmp = this.getXValues().getValue(tmpCellIdx) - half;				
			val = getHorizAxis().calcPosValue(tmp);

			if (chart.getAspect().getView3D())
				g3d.verticalLine(val, crect.getTop(), crect.getBottom(), getMiddleZ());
			else g3d.verticalLine(val, crect.getTop(), crect.getBottom());			
		}
	}

	@Override
	protected void draw() {
		// An empty series draws nothing, not even grid lines.
		if (this.getCount() > 0) 
		{
			// Resetting here means the regular-step state reflects only the extent calculations
			// made during this pass.
			tmpDec = 0;
			FXRegularSteps = false;
			FZRegularSteps = false;
			FXRegularStep = -1d;
			FZRegularStep = -1d;

			int sx, dx, sy, dy;
			// The axis start and end pixels are turned into truncated axis values. One is added on
			// the far side so the last partly visible cell is included.
			sx = (int) getHorizAxis().calcPosPoint(getHorizAxis().iStartPos);
			dx = (int) getHorizAxis().calcPosPoint(getHorizAxis().iEndPos);
			if (getHorizAxis().getInverted())
				sx += 1;
			else dx += 1;

			sy = (int) getVertAxis().calcPosPoint(getVertAxis().iStartPos);				
			dy = (int) getVertAxis().calcPosPoint(getVertAxis().iEndPos);
			if (getVertAxis().getInverted())
				dy += 1;
			else sy += 1;

			Rectangle sR;
			sR = Rectangle.fromLTRB(sx, sy, dx, dy);
			sR = chart.getGraphics3D().orientRectangle(sR);

			// Shifts the rectangle into cell counts from the grid origin; for example, visible X
			// from 10 and a minimum X value of 10 gives x = 0.
			sR.x = (int) (sR.x - Math.rint(getMinXValue()));
			sR.y = (int) (sR.y - Math.rint(getMinZValue()));

			if ((FXStartIndex != 0) && (sR.x < 1)) {
				sR.x = 1;
			}
			if ((FZStartIndex != 0) && (sR.y < 1)) {
				sR.y = 1;
			}

			// Clips to the grid size; for example, 8 columns and a right edge of 10 shrink the
			// width so the right edge becomes 8.
			if (sR.getRight() > this.getNumXValues())
				sR.width = this.getNumXValues() - sR.getLeft();
			if (sR.getBottom() > this.getNumZValues())
				sR.height = this.getNumZValues() - sR.getTop();			

			Rectangle R = new Rectangle(0, 0, 0, 0);		    

			if (this.getIrregularGrid()) 			
				R = drawCellByCell(sR);			
			else 
			{				
				// The bitmap holds one pixel per cell and is later stretched to the axis
				// rectangle; R is whichever rectangle the chosen path reports, and it bounds the
				// grid lines.
				Image tmpBit = new Image(iNumXValues - tmpDec, iNumZValues - tmpDec, chart.getParent().getControl());
				fillBitmap(tmpBit);				
				R = drawBitmap(tmpBit, R);
			}

			if (getPen().getVisible())
				drawGrid(R);
		}			
	}	

	/**
	 * x and y are one-based cell coordinates. The left and top edges come from the cell's own
	 * value, and the right and bottom edges come from the next cell's value.
	 */
	private Rectangle cellBounds(int x, int y) 
	{	
		int index0 = 0;
		int ax1, ay1, ax2, ay2;
		
		int cellIndex = gridIndex.getPCells(x).getCells(y);
		ax1 = getHorizAxis().calcPosValue(calcMinValue(getXValues().getValue(cellIndex)));
		
		if (x < getNumXValues()) 		
		{
			int neighbourIndex = gridIndex.getPCells(x + 1).getCells(y);
			ax2 = getHorizAxis().calcPosValue(calcMinValue(getXValues().getValue(neighbourIndex)));
		}			
		else 
		{
			// For the last column with others before it, the width is copied from the previous
			// column's pixel distance, e.g. ax1 200 and a previous column at 180 give a right edge
			// of 220, or 221 when centred.
			if (getNumXValues() == 1)
				ax2 = getHorizAxis().calcPosValue(getXValues().getMaximum() + 1);
			else 
			{
				if (x > 1) {
					int neighbourIndex = gridIndex.getPCells(x - 1).getCells(y);
					ax2 = getHorizAxis().calcPosValue(calcMinValue(getXValues().getValue(neighbourIndex)));
					ax2 = ax1 - ax2;
				} else
					ax2 = 1;

				if (this.getCenteredPoints())
					ax2++;
				ax2 = ax1 + ax2;
			}
		}
		
		index0 = gridIndex.getPCells(x).getCells(y);
		ay1 = getVertAxis().calcPosValue(calcMinValue(getZValues().getValue(index0)));
		if (y < getNumZValues()) {
			int neighbourIndex = gridIndex.getPCells(x).getCells(y + 1);
			ay2 = getVertAxis().calcPosValue(calcMinValue(getZValues().getValue(neighbourIndex)));
		} else
		{
			// A single row reaches one unit past the maximum; otherwise the last row repeats the
			// previous row's pixel height, with no centred adjustment.
			if (getNumZValues() == 1)
				ay2 = getVertAxis().calcPosValue(getZValues().getMaximum() + 1);
			else {
				if (y > 1) {
					int neighbourIndex = gridIndex.getPCells(x).getCells(y - 1);
					ay2 = ay1 - getVertAxis().calcPosValue(calcMinValue(getZValues().getValue(neighbourIndex)));
				} else
					ay2 = 1;
				ay2 = ay1 + ay2;
			}

		}

		return Rectangle.fromLTRB(ax1, ay1, ax2, ay2);		
	}

	private Rectangle calcDestRectangle(Rectangle rect) {
		double tmpM, tmpN;
		int minX, maxX, minY, maxY;

		Axis horizAxis = getHorizAxis();
		// With no start index, the span is scaled by pixels per unit, iAxisSize / (max − min),
		// using 1 for a zero range. Example: 400 px over 0..20 is 20 px per unit; a minimum at
		// pixel 50 and a span of 10 units give maxX 250, or −150 when inverted.
		if (FXStartIndex == 0) {
			if ((horizAxis.getMaximum() - horizAxis.getMinimum()) == 0)
				tmpM = 1;
			else tmpM = (horizAxis.getMaximum() - horizAxis.getMinimum());    

			tmpM = horizAxis.iAxisSize / tmpM;
			tmpN = getMinXValue();
			minX = horizAxis.calcPosValue(tmpN);
			if (horizAxis.getInverted())
				maxX = (int) Math.round(minX - tmpM * (getMaxXValue() - getMinXValue()));
			else maxX = (int) Math.round(minX + tmpM * (getMaxXValue() - getMinXValue()));
		} else {
			// Otherwise the edges are clamped to the visible cells: regular grids take the smaller
			// of the series end and the rectangle edge, and irregular grids take the larger of max
			// + 1 and the edge.
			minX = horizAxis.calcPosValue(Math.max(getMinXValue(), calcMinValue(rect.getLeft())));
			if (!this.getIrregularGrid())
				maxX = horizAxis.calcPosValue(Math.min(getMaxXValue(), calcMaxValue(rect.getRight())));
			else 			
				maxX = horizAxis.calcPosValue(Math.max(getMaxXValue() + 1, calcMaxValue(rect.getRight())));
		}

		Axis vertAxis = getVertAxis();
		if (FZStartIndex == 0) {			
			if ((vertAxis.getMaximum() - vertAxis.getMinimum()) == 0)
				tmpM = 1;
			else tmpM = vertAxis.getMaximum() - vertAxis.getMinimum();
			tmpM = vertAxis.iAxisSize / tmpM;
			tmpN = getMinZValue();
			minY = getVertAxis().calcPosValue(tmpN);
			// Screen y grows downward, so a non-inverted vertical axis subtracts the span.
			if (vertAxis.getInverted())
				maxY = (int) Math.round(minY + tmpM * (getMaxZValue() - getMinZValue()));
			else maxY = (int) Math.round(minY - tmpM * (getMaxZValue() - getMinZValue()));
		} else {
			minY = vertAxis.calcPosValue(Math.max(getMinZValue(), calcMinValue(rect.getTop())));				
			if (!this.getIrregularGrid()) 
				maxY = vertAxis.calcPosValue(Math.min(getMaxZValue(), calcMaxValue(rect.getBottom())));
			else maxY = vertAxis.calcPosValue(Math.max(getMaxZValue() + 1, calcMaxValue(rect.getBottom())));
		}
		
		return Rectangle.fromLTRB(minX, minY, maxX, maxY);
	}

	private Rectangle drawCellByCell(Rectangle srcRect) 
	{		
		Rectangle dstRect = new Rectangle(0, 0, 0, 0);				
		int cellIndex;

		IGraphics3D g3d = chart.getGraphics3D();
		boolean oldVisible = g3d.getPen().getVisible();		
		// The pen is hidden so the cells have no outlines, and its previous visibility is restored
		// after the loop.
		g3d.getPen().setVisible(false); 

		for (int zCount = 1; zCount <= getNumZValues(); zCount++) {
			for (int xCount = 1; xCount <= getNumXValues(); xCount++) {
				cellIndex = gridIndex.getPCells(xCount).getCells(zCount);
				if (cellIndex != -1) {									
					Color c = getValueColor(cellIndex);
					// Cells with no point (−1) or an EMPTY colour are skipped and left unpainted.
					if (c != Color.EMPTY) {						
						dstRect = cellBounds(xCount, zCount);
						getCellBrush().setColor(c);
						g3d.setBrush(getCellBrush());
						g3d.rectangle(dstRect, this.getMiddleZ());
					}
				}
			}
		}

		g3d.getPen().setVisible(oldVisible);							
		// The rectangle returned for grid lines comes from the axis extents, not from the cells
		// actually painted.
		return calcDestRectangle(srcRect);
	}	

	private Rectangle drawBitmap(Image tmpBit, Rectangle R) {

		final Axis horizAxis = getHorizAxis();
		R.x = horizAxis.calcPosValue(getMinXValue());
		R.width = horizAxis.calcPosValue(getMaxXValue()) - R.x;

		final Axis vertAxis = getVertAxis();
		int min = vertAxis.calcPosValue(getMinZValue());
		int max = vertAxis.calcPosValue(getMaxZValue());

		// The vertical pixels of min and max swap when the axis is inverted, so the top is the
		// smaller one and the height is their distance.
		R.y = (min > max) ? max : min;

		R.height = Math.abs(max - min);

		IGraphics3D g3d = chart.getGraphics3D();
		g3d.prepareDrawImage();				

		if (chart.getAspect().getView3D()) {
			// In 3D the rectangle is projected at the series' middle depth before the image is
			// stretched onto it.
			g3d.draw(g3d.calcRect3D(R, this.getMiddleZ()), tmpBit, false);		    
		} else g3d.draw(R, tmpBit, false);

		return R;
	}

	private void fillBitmap(Image tmpBit)
	{
		int zCount, xCount;
		int cellIndex;
		// Bitmap pixels are zero-based while grid cells start at 1; rows run down from the last z.
		for (zCount = 1; zCount <= iNumZValues - tmpDec; zCount++)
			for (xCount = 1; xCount <= iNumXValues - tmpDec; xCount++) {				
				cellIndex = gridIndex.getPCells(xCount).getCells(zCount);
				if (cellIndex != -1) {					
					// Example: with 4 rows, z 1 goes to pixel row 3 and z 4 to row 0, so higher z
					// ends up higher in the image.
					tmpBit.setRGB(xCount - 1, iNumZValues - tmpDec - zCount, getValueColor(cellIndex).getRGB());					
				}
			}
	}


	@Override
	protected void drawMark(int valueIndex, String s,
			SeriesMarksPosition pos) {
		double m, n;
		if (getIrregularGrid()) {
			// Uncentred values mark a cell's start, so the mark moves half a step into the cell
			// before being centred on its own size.
			m = this.centered ? 0.0d : zStep / 2;
			n = this.centered ? 0.0d : xStep / 2;
		} else {
			m = this.centered ? 0.0d : 0.5d;
			n = this.centered ? 0.0d : 0.5d;
		}

		pos.leftTop.y = (getVertAxis().calcPosValue(getZValues().value[valueIndex]
				+ m))
				- (pos.height / 2);
		pos.leftTop.x = (getHorizAxis().calcPosValue(vxValues.value[valueIndex] + n))
				- (pos.width / 2);
		marks.internalDraw(valueIndex, getValueColor(valueIndex), s, pos);
	}

	public void galleryChanged3D(boolean is3D) {		
		super.galleryChanged3D(is3D);
		// Whatever is3D is, the view is forced back to 2D with clipping on.
		chart.getAspect().setView3D(false);		
		chart.getAspect().setClipPoints(true);
	}

	private double calcXVal() {

		// A regular grid returns the plain maximum, and calcMaxValue adds the final unit.
		if (!this.getIrregularGrid()) {
			return getXValues().getMaximum();
		}

		int incrementZ = getNumZValues();

		// If any of the first NumZ values differ, X changes between neighbouring points and
		// columns are 1 apart. If they are all equal, columns are NumZ points apart.
		for (int t = 1; t <= getNumZValues() - 1; t++) {
			if (getXValues().getValue(t) != getXValues().getValue(t - 1)) {
				incrementZ = 1;
				break;				
			}
		}

		double incrementX = 0d;
		double dDiff = 0d;

		Axis horizAxis = getHorizAxis();

		if (this.getNumXValues() > 1) 		
		{
			// The last gap sets the expected step, and every earlier gap must match it. For
			// example, columns 0, 2, 4, 6 give step 2 and return 8. One mismatched gap returns the
			// plain maximum with the flag off.
			dDiff = getXValues().getValue((getNumXValues() - 1) * incrementZ) - getXValues().getValue((getNumXValues() - 2) * incrementZ);
			incrementX = Math.abs(dDiff);
			FXRegularSteps = true;

			if (this.getNumXValues() > 2) {				
				for (int tz = 2; tz <= this.getNumXValues() - 1; tz++) {
					dDiff =  (getXValues().getValue((getNumXValues() - tz) * incrementZ) - 
							getXValues().getValue((getNumXValues() - tz - 1) * incrementZ));					
					if (Math.abs((Math.abs(dDiff) - incrementX)) > horizAxis.getMinAxisIncrement()) {
						FXRegularSteps = false;
						return getXValues().getMaximum();
					} else FXRegularStep = incrementX;
				}
			}
		}
		else {
			if (this.getNumXValues() == 1) {
				dDiff = getXValues().getValue(0);
				incrementX = dDiff;
			}
		}

		// A step below the axis minimum increment, including a single column at 0, falls back to
		// 1.
		if (incrementX < horizAxis.getMinAxisIncrement()) {
			incrementX = 1d;
			FXRegularStep = 1d;
		}			

		return getXValues().getMaximum() + incrementX;
	}

	private double calcZVal() {
		if (!getIrregularGrid()) {
			return getZValues().getMaximum();
		}

		Axis vertAxis = getVertAxis();
		double incrementZ = 0d;
		double dDiff = 0d;

		if (getZValues().getCount() > 0) 
		{

			if (this.getNumZValues() > 1) {
				dDiff = getZValues().getValue(getNumZValues() - 1) - getZValues().getValue(getNumZValues() - 2);
				// The step is truncated to a whole number, so a spacing of 2.5 is taken as 2, and
				// true 2.5 gaps then differ from it by 0.5.
				incrementZ = (int) Math.abs(dDiff);
				FZRegularSteps = true;

				if (this.getNumZValues() > 2) {
					for (int tz = 2; tz <= this.getNumZValues() - 1; tz++) {						
						dDiff = (getZValues().getValue(getNumZValues() - tz) - getZValues().getValue(getNumZValues() - tz - 1));								
						if (Math.abs(Math.abs(dDiff) - incrementZ) > vertAxis.getMinAxisIncrement()) {
							FZRegularSteps = false;							
							return getZValues().getMaximum();
						} else FZRegularStep = incrementZ;
					}
				}
			} else {
				if (this.getNumZValues() == 1) {
					dDiff = getZValues().getValue(0);
					incrementZ = dDiff;
				}
			}
		}

		// A tiny or zero step is recorded in FZRegularStep, and 1 is used as the extension
		// instead.
		if (incrementZ < vertAxis.getMinAxisIncrement()) 
		{
			FZRegularStep = incrementZ;
			incrementZ = 1;
		}

		return getZValues().getMaximum() + incrementZ;
	}

	@Override
	public double getMinXValue() {
		return calcMinValue(getXValues().getMinimum());
	}

	@Override
	public double getMaxXValue() {
		return calcMaxValue(calcXVal());
	}

	/**
	 * The Y extents mirror Z so that the vertical axis is scaled to the Z values.
	 */
	@Override
	public double getMaxYValue() {
		return getMaxZValue();
	}

	@Override
	public double getMinYValue() {
		return getMinZValue();
	}

	@Override
	public double getMaxZValue() {
		return calcMaxValue(calcZVal());
	}

	@Override
	public double getMinZValue() {
		return calcMinValue(getZValues().getMinimum());
	}
}
