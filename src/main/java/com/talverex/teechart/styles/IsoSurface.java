/*
 * Draws a surface as filled bands of palette colour. Each grid cell is split along the contour
 * lines where its corner values cross each palette level's upToValue, and the sides can be banded
 * the same way. draw caches the value lists, the palette length and the screen y of the optional
 * fixed plane, then hands off to the base surface drawing. drawCell handles one grid cell:
 * calcFirstLevel finds the cell's lowest corner and first level. loopLevels then climbs level by
 * level and uses calcXZ to interpolate contour points along the cell edges. Several fields carry
 * per-cell state between these steps, so they only hold useful values during a draw.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Point3D;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

public class IsoSurface extends Surface {
	
	private double yPosition;
	private boolean useY;
	private ChartPen bandPen;
	/**
	 * Side settings: its pen draws the level lines on the sides, and its levels flag makes the
	 * side fill take each band's palette colour.
	 */
	private SurfaceSides sides = new SurfaceSides(this);
	
	private boolean hasImage;
	private int paletteLength;
	/**
	 * Screen y of yPosition, worked out once per draw; it is used in place of each corner's own
	 * height when useY is on in 3D.
	 */
	private int iCalcYPos;
	private boolean iTransp;
	
	private ValueList xv;
	private ValueList zv;
	private ValueList v;
	/**
	 * tmpMax and tmpMin are point indexes, not values: the highest and lowest corners of the
	 * current cell, set by calcFirstLevel.
	 */
	private int tmpMax;
	private int tmpMin;
	/**
	 * The current level's upToValue, shared by loopLevels with calcXZ, which interpolates toward
	 * it.
	 */
	private double tmpValue;
	/**
	 * P3D and isZ are set by drawSidePortion and read by fill, so fill is only valid inside a
	 * side-portion call.
	 */
	private Point3D[] P3D;
	private boolean isZ;
	private Point[] iPoints2D;
	
	public IsoSurface() {
		this(null);
	}
	
	public IsoSurface(IBaseChart parent) {
		super(parent);
		// The net effect is colour range off and palette on.
		bUseColorRange = bUsePalette = false;
		bUsePalette = true;
	}
	
	@Override
	public void draw() {
		IGraphics3D g3d = chart.getGraphics3D();
		boolean bRot = g3d.getSupportsFullRotation();
		xv = vxValues;
		zv = vzValues;
		v = mandatory;
		// Clearing statsOk on the three lists makes their statistics be worked out again for this
		// draw.
		xv.statsOk = false;
		zv.statsOk = false;
		v.statsOk = false;
		hasImage = getBrush().getImage() != null;
		paletteLength = getPalette().size();
		if (bUseColorRange) {
			// Runs after paletteLength is read, so every level present at draw time gets its
			// colour from getValueColorValue of its upToValue.
			generatePalette();
		}
		
		// Flattening the cell to the fixed plane in drawCell is limited to a transparent brush on
		// a graphics object without full rotation.
		iTransp = ((getBrush().getTransparency() > 0) && (!g3d.getSupportsFullRotation()));
		iCalcYPos = calcYPosValue(yPosition);
		super.draw();
		// Drops the 2D polygon buffer that fillPolygon built up during this draw.
		iPoints2D = null;
	}

	private void generatePalette() {
		GridPalette p;
		for (int t = 0; t<paletteLength; t++) {
			p = getPalette().getPalette(t);
			p.color = getValueColorValue(p.upToValue);
			getPalette().set(t, p);
		}
	}
	
	protected boolean shouldDrawFast() {
		return false;
	}
	
	@Override
	public void createSubGallery(Gallery gal) {
		super.createSubGallery(gal);
		gal.createSubChart(Language.getString("WireFrame"));
		gal.createSubChart(Language.getString("DotFrame"));
		gal.createSubChart(Language.getString("Sides"));
		gal.createSubChart(Language.getString("NoBorder"));
	}
	
	@Override
	public void setSubGallery(int index) {
		// Indexes 0 and 1 choose plain or colour-range filling; 2 to 5 switch on wireframe, dot
		// frame, the side brush or hide the band pen.
		switch (index) {
		case 0:
			bUseColorRange = bUsePalette = false;
			break;
		case 1:
			bUseColorRange = true;
			bUsePalette = false;
			break;
		case 2:
			setWireFrame(true);
			getBandPen().setVisible(true);
			break;
		case 3:
			setDotFrame(true);
			getBandPen().setVisible(true);
			break;
		case 4:
			getSideBrush().setVisible(true);
			break;
		case 5:
			getBandPen().setVisible(false);
			break;
		}
	}
	
	/**
	 * Fills one side strip, p[0..3], in horizontal bands, one per palette level, working upward
	 * from the bottom edge. When zPos1 differs from zPos2, the strip runs in depth and is drawn
	 * through P3D; otherwise it lies in x and is drawn with planeFour3D. A slanted end edge is
	 * followed by moving x or z by fact per pixel of height. Example: yMin 100, yMax 200, z from 0
	 * to 50 gives fact 0.5, and a level at y 140 moves the edge by round(40*0.5) = 20.
	 */
	protected void drawSidePortion(Point[]p, int zPos1, int zPos2) {
		
		double fact;
		int yMin, yMax;
		int yLast;
		int yPrev;
		int upToPos;
		int offset;
		int i;
		
		IGraphics3D g3d = chart.getGraphics3D();
		
		P3D = new Point3D[] { new Point3D(), new Point3D(), new Point3D(), new Point3D() };
		
		yMin = p[0].y;
		yMax = p[3].y;
		// yLast keeps p[3].y from before the swap below, so the later test yLast==yMax is true
		// when p[3] was the lower end.
		yLast = yMax;
		isZ = (zPos1 != zPos2);
		
		if (yMax==yMin)
			fact=0;
		else
			if (isZ) {
				fact = Math.abs((double)(zPos2-zPos1)/(yMax-yMin));
				P3D[0].x = p[0].x;
				P3D[1].x = p[1].x;
				P3D[2].x = p[2].x;
				P3D[3].x = p[3].x;
				P3D[0].z = zPos1;
				P3D[1].z = zPos1;
				P3D[2].z = zPos2;
				P3D[3].z = zPos2;
			} else {
				fact = Math.abs((double)(p[0].x-p[3].x)/(yMax-yMin));
			}
		// After this swap yMin is the smaller y and yMax the larger, whichever corner each came
		// from.
		if (yMin > yMax) {
			upToPos = yMax;
			yMax = yMin;
			yMin = upToPos;
		}
		yPrev = p[1].y;
		
		g3d.setBrush(getSideBrush());
		g3d.setPen(getSides().getPen());

		// yPrev is the top of the last band drawn; a level only adds a band when its screen y lies
		// above it.
		for (i = 0; i<paletteLength; i++) {
			upToPos = getVertAxis().calcYPosValue(getPalette().getPalette(i).upToValue);
			if (upToPos < yPrev) {
				p[1].y = yPrev;
				p[2].y = yPrev;
				if (upToPos < yMax) {
					// Clamping to the strip's top makes the last band stop at the edge instead of
					// overshooting it.
					if (upToPos < yMin)
						upToPos = yMin;
					// If the band starts below the strip, the part from yMax up to yPrev is filled
					// first as a full-width rectangle.
					if (yPrev > yMax) {
						p[0].y = yMax;
						p[3].y = yMax;
						fill(false, i, p, zPos1, zPos2);
						drawLine(p, zPos1, zPos2);
						p[1].y = yMax;
						p[2].y = yMax;
					}
					p[0].y = upToPos;
					p[3].y = upToPos;
					// the last point was the lower one
					if (yLast==yMax) {
						offset = Utils.round((upToPos - yMin)*fact);
						if (isZ)
							P3D[3].z = P3D[0].z - offset;
						else
							p[3].x = p[0].x-offset;
						fill(false, i, p, zPos1, zPos2);
						if (isZ)
							P3D[2].z = P3D[3].z;
						else
							p[2].x = p[3].x;
					} else {
						offset = Utils.round((upToPos -yMin)*fact);
						if (isZ)
							P3D[0].z = P3D[3].z+offset;
						else
							p[0].x = p[3].x+offset;
						fill(false, i, p, zPos1, zPos2);
						if (isZ)
							P3D[1].z=P3D[0].z;
						else
							p[1].x = p[0].x;
					}
				}
				else {
					p[0].y = upToPos;
					p[3].y = upToPos;
					fill(true, i, p, zPos1, zPos2);
				}

				// Once a band reaches yMin the strip is full, so the remaining levels are skipped.
				if (upToPos>yMin) {
					drawLine(p, zPos1, zPos2);
					yPrev = upToPos;
				} else
					return;
			}
		}
	}

	private void drawLine(Point[] p, int z1, int z2) {
		
		IGraphics3D g3d = chart.getGraphics3D();
		
		if (sides.getPen().getVisible()) {
			g3d.setPen(sides.getPen());
			// Both ends are raised one pixel, so the level line sits just above the band edge.
			g3d.moveTo(p[1].x, p[1].y-1, z1);
			g3d.lineTo(p[2].x, p[2].y-1, z2);
		}
	}
	
	private void fill(boolean color, int i, Point[] p, int z1, int z2) {
		
		IGraphics3D g3d = chart.getGraphics3D();
		
		// With levels on, each band takes its palette colour, and a transparent level is not drawn
		// at all.
		if (sides.getLevels()) {
			g3d.getBrush().setColor(getPalette().getPalette(i).color);
		
			if (g3d.getBrush().getColor() == Color.transparent)
			    return;
		}
		
		if (isZ) {
			P3D[0].y = p[0].y;
			P3D[1].y = p[1].y;
			P3D[2].y = p[2].y;
			P3D[3].y = p[3].y;
			// Without side lines the polygon is drawn with the pen hidden; the pen's visibility is
			// put back afterwards.
			if (sideLines.getVisible())
				g3d.polygon(P3D);
			else
				drawPenLessPolygon(P3D);
		} else {
			if (sideLines.getVisible())
				g3d.planeFour3D(z1, z2, p);
			else {
				boolean pVisible = g3d.getPen().getVisible();
				g3d.getPen().setVisible(false);
				g3d.planeFour3D(z1, z2, p);
				g3d.getPen().setVisible(pVisible);
			}
		}
	}
	
	public void prepareForGallery(boolean asBar) {
		super.prepareForGallery(asBar);
		getBandPen().setVisible(false);
	}
	
	@Override
	protected boolean shouldDrawSides() {
		return super.shouldDrawSides() || sides.getPen().getVisible();
	}
	
	@Override
	public void drawCell(int x, int y) {
		
		IGraphics3D g3d = chart.getGraphics3D();
		
		// fourGridIndex must succeed first, because it supplies the four corner indexes read by
		// calcFirstLevel and loopLevels.
		if (fourGridIndex(x, y)) {
			if (internalColor(valueIndex0) != Color.EMPTY) {
				int firstLevel = calcFirstLevel();
				if (firstLevel != -1) {
					// This flattens the cell onto the fixed y plane, but only for a transparent
					// brush in 3D with useY on.
					if (iTransp && chart.getAspect().getView3D() && getUseYPosition()) {
						points[0].y = iCalcYPos; 
						points[1].y = iCalcYPos;
						points[2].y = iCalcYPos;
						points[3].y = iCalcYPos;
					}

					loopLevels(firstLevel);
				}
			}
		}	
	}
	
	/* First palette level above the cell's minimum value */
	private int calcFirstLevel() {
		
		double tmpMinZ;
		int level, t;
		int[] checkValues = { valueIndex0, valueIndex1, 
				valueIndex2, valueIndex3};
		
		// The loop starts with corner 0 as both minimum and maximum and updates either one, so
		// tmpMin and tmpMax end as the indexes of the extreme corners.
		tmpMin = checkValues[0];
		tmpMinZ = v.getValue(tmpMin);
		tmpMax = tmpMin;
		double tmpMaxZ = tmpMinZ;
		
		for (t = 1; t <= 3; t++)  {
			if (v.getValue(checkValues[t]) < tmpMinZ) {
				tmpMinZ = v.getValue(checkValues[t]);
				tmpMin = checkValues[t];
			}
			else if (v.getValue(checkValues[t]) > tmpMaxZ) {
				tmpMaxZ = v.getValue(checkValues[t]);
				tmpMax = checkValues[t];
			}
		}

		level = -1;
		// Returns the first level above the lowest corner, or -1 when none is. Example: corner
		// values 2, 5, 3 and 7 with upToValues 1, 4 and 8 give level 1.
		for (t = 0; t < paletteLength; t++) {
			if (getPalette().getPalette(t).upToValue > tmpMinZ) {
				level = t;
				break;
			}
		}
		
		return level;
	}

	private Color internalColor(int index) {
		return getValueColor(index);
	}
	
	private void loopLevels(int firstLevel) {
		
		IGraphics3D g3d = chart.getGraphics3D();
		
		boolean leftDone, rightDone, oppositeDone, hexagonDone, drawnBefore;
		Point3D p4b0, p4b1, p4b2 = new Point3D();
		Point3D p4b3 = new Point3D(), p3b = new Point3D(), p3c = new Point3D();
		int tmpL, tmpR, tmpOpp, tmpBase;
		Point[] P2D = { new Point(), new Point(), new Point(), new Point() };
		
		// p4b0 and p4b1 both start at the lowest corner, so the first band grows from that single
		// point.
		p4b0 = calcPoint(this.tmpMin);
		p4b1 = new Point3D(p4b0.x, p4b0.y, p4b0.z);
		
		// This local shadows the field, so it can move on to the opposite corner as levels pass
		// without changing the cell's recorded minimum.
		int tmpMin = this.tmpMin;
		Point p = new Point(0, 0);
		calcLR(tmpMin, p);
		tmpL = p.x;
		tmpR = p.y;
		tmpOpp = calcOpposite(tmpMin);
		
		Point3D pL = calcPoint(tmpL);
		Point3D pR = calcPoint(tmpR);
		Point3D pOpp = calcPoint(tmpOpp);
		
		tmpBase = tmpMin;
		drawnBefore = false;
		leftDone = false;
		rightDone = false;
		oppositeDone = false;
		hexagonDone = false;
		/* for each level */
		for (int tmpLevel = firstLevel; tmpLevel < paletteLength; tmpLevel ++) {

			// Each pass draws the band between the previous contour (p4b0 to p4b1) and the contour
			// at this level's upToValue (p4b2 to p4b3). leftDone, rightDone and oppositeDone record
			// that the left, right and opposite corners already lie inside a drawn band, so later
			// levels start from the right edges.
			tmpValue = getPalette().getPalette(tmpLevel).upToValue;
			// The series brush's colour and visibility are saved here and restored after the band,
			// because prepareBrush goes through it.
			Color tmpColor = getBrush().getColor();
			boolean tmpVisible = getBrush().getVisible();
			if (getPalette().getPalette(tmpLevel).color == Color.EMPTY)
				prepareBrush(Color.transparent);
			else
				prepareBrush(getPalette().getPalette(tmpLevel).color);
			
			if (!drawnBefore && (tmpValue >=v.getValue(tmpMax))) { /* If tmpValue is equal to or larger than MaxZ, then this is the last level and is of full cell, so no calculation required */
				
 				if (chart.getAspect().getView3D()) {
					
 					g3d.calc3DPos(P2D[0], p4b0.x, p4b0.y, p4b0.z);
					g3d.calc3DPos(P2D[1], pL.x, pL.y, pL.z);
					g3d.calc3DPos(P2D[2], pOpp.x, pOpp.y, pOpp.z);
					g3d.calc3DPos(P2D[3], pR.x, pR.y, pR.z);

					drawPenLessPolygon(P2D);
					return;
 				} else
 					fillPolygon(new Point3D[] { p4b0, pL, pOpp, pR });
				return;
 			} else {
 				if (chart.getAspect().getView3D()) {
 					
					// In 3D the contour height is the fixed plane or the level value, capped at
					// the cell's maximum.
					if (getUseYPosition())
						p4b2.y = iCalcYPos;
					else
						p4b2.y = calcYPosValue(Math.min(v.getValue(tmpMax), tmpValue));

					p4b3.y = p4b2.y;
				}
				
 				// The branches below pick the polygon shape by which corners the level has now
 				// passed. Each shape joins the previous contour, the passed corners and the new
 				// contour points on the edges not yet crossed.
 				if (!leftDone && (tmpValue >= v.getValue(tmpL))) {
					/* Left hand side */
					if (rightDone && (tmpValue>=v.getValue(tmpMin))) {
						fillPolygon(new Point3D[] { p4b0, p4b1, calcPoint(tmpMin), pL });
						tmpBase = tmpOpp;
						leftDone = true;
					} else {
						if (!rightDone && (tmpValue >= v.getValue(tmpR))) {
 							if (tmpValue >= v.getValue(tmpOpp)) {
								fillPolygon(new Point3D[] { p4b0, p4b1, pR, pOpp, pL });
								tmpMin = tmpOpp;
								tmpBase = tmpMin;
								leftDone = true;
								rightDone = true;
								oppositeDone = true;
							} else {
								calcXZ(tmpOpp, tmpL, p4b2);
								calcXZ(tmpOpp, tmpR, p4b3);
								fillPolygon(new Point3D[] { p4b1, p4b0, pL, p4b2, p4b3, pR });
								tmpMin = tmpOpp;
								tmpBase = tmpMin;
								leftDone = true;
								rightDone = true;
							}
						} else {
 							if (tmpValue >= v.getValue(tmpOpp)) {
								if (!oppositeDone) {
									calcXZ(tmpOpp, tmpR, p4b2);
									calcXZ(tmpMin, tmpR, p4b3);
									fillPolygon(new Point3D[] {p4b0, pL, pOpp, p4b2, p4b3 });
									tmpBase = tmpOpp;
									leftDone = true;
									oppositeDone = true;
								} else {
									fillPolygon(new Point3D[] {p4b0, pL, p3b});
									tmpBase = tmpOpp;
									leftDone = true;
								}
							} else {
								calcXZ(tmpL, tmpOpp, p4b2);
								calcXZ(tmpMin, tmpR, p4b3);
								fillPolygon(new Point3D[] {pL, p4b0, p4b1, p4b3, p4b2 });
								tmpBase = tmpOpp;
								leftDone = true;
							}
						}
					}
				} else if (!rightDone && (tmpValue >= v.getValue(tmpR))) {
					/* Right hand side */
					if (!oppositeDone) {
 						if (leftDone && (tmpValue >= v.getValue(tmpBase))) {
							fillPolygon(new Point3D[] { p4b0, p4b1, pR, calcPoint(tmpBase) });
							tmpMin = tmpOpp;
							rightDone = true;
						} else {
 							if (!leftDone && (tmpValue >= v.getValue(tmpL))) {
								calcXZ(tmpOpp, tmpL, p4b2);
								calcXZ(tmpOpp, tmpR, p4b3);
								fillPolygon(new Point3D[] { p4b0, p4b1, pL, p4b2, p4b3, pR });
								tmpMin = tmpOpp;
								tmpBase = tmpMin;
								leftDone = true;
								rightDone = true;
							} else {
 								if (tmpValue >= v.getValue(tmpOpp)) {
									calcXZ(tmpL, tmpBase, p4b2);
									calcXZ(tmpOpp, tmpL, p4b3);
									fillPolygon(new Point3D[] {  p4b0, p4b1, pR, pOpp, p4b3, p4b2 });
									rightDone = true;
									oppositeDone = true;
									tmpMin = tmpOpp;
								} else {
									calcXZ(tmpL, tmpBase, p4b2);
									calcXZ(tmpOpp, tmpR, p4b3);
									fillPolygon(new Point3D[] {  p4b0, p4b1, pR, p4b3, p4b2 });
									tmpMin = tmpOpp;
									rightDone = true;
								}
							}
						}
					} else {
 						if (!hexagonDone) {
							fillPolygon(new Point3D[] { p4b0, p4b1, pR });
							rightDone = true;
						} else {
							p4b0 = new Point3D(p3c.x, p3c.y, p3c.z);
							fillPolygon(new Point3D[] { p4b1, pR, p3c });
							rightDone = true;
						}
					}
				} else if (tmpValue >= v.getValue(tmpOpp)) {
					
 					if (leftDone && rightDone) {
						fillPolygon(new Point3D[] { p4b0, p4b1, pOpp });
						oppositeDone = true;
					} else {
 						if (rightDone) {
							calcXZ(tmpL, tmpBase, p4b2);
							calcXZ(tmpL, tmpOpp, p4b3);
							fillPolygon(new Point3D[] { p4b0, p4b1, pOpp, p4b3, p4b2 });
							tmpMin = tmpOpp;
							oppositeDone = true;
						} else if (leftDone) {
							calcXZ(tmpR, tmpOpp, p4b2);
							calcXZ(tmpR, tmpMin, p4b3);
							fillPolygon(new Point3D[] { p4b0, p4b1, p4b3, p4b2, pOpp});
							tmpBase = tmpOpp;
							oppositeDone = true;
						} else {
							// The level passes the opposite corner before either side corner,
							// leaving a band that touches both side edges. p3b and p3c get the
							// same height as the contour points, and p4b1 moves to p3b so the next
							// band starts from that edge.
							calcXZ(tmpL, tmpBase, p4b2);
							calcXZ(tmpR, tmpMin, p4b3);
							p3b.y = p4b2.y;
							p3c.y = p4b3.y;
							calcXZ(tmpL, tmpOpp, p3b);
							calcXZ(tmpR, tmpOpp, p3c);
							fillPolygon(new Point3D[] { p4b0, p4b2, p3b, pOpp, p3c, p4b3 });
							p4b1 = new Point3D(p3b.x, p3b.y, p3b.z);
							oppositeDone = true;
							hexagonDone = true;
						}
					}
				} else {
					calcXZ(tmpL, tmpBase, p4b2);
					calcXZ(tmpMin, tmpR, p4b3);
					fillPolygon(new Point3D[] { p4b0, p4b1, p4b3, p4b2 });
				}
			}
 			getBrush().setColor(tmpColor);
			getBrush().setVisible(tmpVisible);

			// The line drawn runs from p4b0 to p4b1, which still hold this band's starting edge;
			// on the first pass both are the lowest corner.
			if (getBandPen().getVisible() || getWireFrame() || getDotFrame()) {
				if (getDotFrame())
				  	g3d.setPixel(p4b1.x, p4b1.y, p4b1.z, getPalette().getPalette(tmpLevel).color);
				else
				   if (getWireFrame()) {
						Color penColor = bandPen.getColor();
						g3d.setPen(bandPen);
						g3d.getPen().setColor(getPalette().getPalette(tmpLevel).color);
						g3d.moveTo(p4b0);
						g3d.lineTo(p4b1);
						bandPen.setColor(penColor);
				   } else {
					   g3d.setPen(bandPen);
					   g3d.moveTo(p4b0);
					   g3d.lineTo(p4b1);
				   }
			}
			// A level above the cell's maximum has filled what was left, so no later level can add
			// anything.
			if (tmpValue > v.getValue(tmpMax))
				return;
			// These are copies because calcXZ writes into p4b2 and p4b3 in place; without copying,
			// the next band's starting edge would move with them.
			p4b0 = new Point3D(p4b2.x, p4b2.y, p4b2.z);
			p4b1 = new Point3D(p4b3.x, p4b3.y, p4b3.z);
			drawnBefore = true;
		}
	}
	
	private void fillPolygon(Point3D[] polygon) {
		if (chart.getAspect().getView3D())
			drawPenLessPolygon3D(polygon);
		else {
			int l = polygon.length;
			// In 2D the polygon is drawn from its x and y only, through the iPoints2D buffer.
			iPoints2D = updateArray(l, iPoints2D);
			
			for (int t = 0; t < l; t++)
				iPoints2D[t] = new Point(polygon[t].x, polygon[t].y);
			
			drawPenLessPolygon(iPoints2D);
		}
	}

	private void drawPenLessPolygon(Point[] pp) {
		
		IGraphics3D g3d = chart.getGraphics3D();
		
		// The pen's visibility is saved and restored, so the fill draws no outline and the
		// caller's pen is left as it was.
		boolean pVisible = g3d.getPen().getVisible();
		
		g3d.getPen().setVisible(false);
		g3d.polygon(pp);
		g3d.getPen().setVisible(pVisible);
	}
	
	private void drawPenLessPolygon3D(Point3D[] pp) {
		
		IGraphics3D g3d = chart.getGraphics3D();
		
		boolean pVisible = g3d.getPen().getVisible();
		g3d.getPen().setVisible(false);
		g3d.polygon(pp);
		g3d.getPen().setVisible(pVisible);
	}

	private void drawPenLessPolygon(Point3D[] p) {
		
		IGraphics3D g3d = chart.getGraphics3D();
		
		boolean pVisible = g3d.getPen().getVisible();
		g3d.getPen().setVisible(false);
		g3d.polygon(p);
		g3d.getPen().setVisible(pVisible);
	}
	
	/**
	 * Places p on the edge from corner from toward corner to, where the value equals tmpValue, by
	 * linear interpolation. Example: values 2 and 6 with tmpValue 3 give a fraction of 0.25, so x
	 * moving from 100 toward 140 becomes 100 - round(-40*0.25) = 110.
	 */
	private void calcXZ(int from, int to, Point3D p) {
		
		p.x = calcXPos(from);
		if (chart.getAspect().getView3D())
			p.z = calcZPos(from);
		else
			p.y = getVertAxis().calcYPosValue(getZValues().getValue(from));
		double valueStep = v.getValue(to) - v.getValue(from);

		// A flat edge would divide by zero; a step of 1 keeps the fraction finite.
		if (valueStep == 0)
			valueStep = 1;
		double fraction = (tmpValue-v.getValue(from))/valueStep;

		// Each coordinate is only interpolated when the two corners differ in it, which saves the
		// second position lookup.
		if (xv.getValue(from) != xv.getValue(to))
			p.x-=Utils.round((p.x-calcXPos(to))*fraction);
		
		if (zv.getValue(from) != zv.getValue(to))
			if (chart.getAspect().getView3D())
				p.z-=Utils.round((p.z-calcZPos(to))*fraction);
			else
				p.y-=Utils.round((p.y-getVertAxis().calcYPosValue(getZValues().getValue(to)))*fraction);
	}
	
	/**
	 * Screen position of one corner: in 3D the height is the fixed plane or the value's height,
	 * plus depth; in 2D the z value is plotted on the vertical axis.
	 */
	private Point3D calcPoint(int index) {
		
		Point3D p = new Point3D();
		
		p.x = calcXPos(index);
		
		if (chart.getAspect().getView3D()) {
			if (getUseYPosition())
				p.y = iCalcYPos;
			else
				p.y = calcYPos(index);
			p.z = calcZPos(index);
		} else
			p.y = getVertAxis().calcYPosValue(getZValues().getValue(index));
		
		return p;
	}
	
	/**
	 * Maps 0 to 2 and 1 to 3 both ways; any other index gives corner 0.
	 */
	private int calcOpposite(int corner) {
		if (corner == valueIndex3)
			return valueIndex1;
		if (corner == valueIndex1)
			return valueIndex3;
			
		if (corner == valueIndex0)
			return valueIndex2;
		else
			return valueIndex0;
	}
	
	/**
	 * Left and right are the neighbours before and after corner in the ring 0-1-2-3, wrapping
	 * around. The incoming values of p are overwritten.
	 */
	private void calcLR(int corner, Point p) {
		
		int left, right;
		
		if (corner == valueIndex0) {
			left = valueIndex3;
			right = valueIndex1;
		} else if (corner == valueIndex1) {
			left = valueIndex0;
			right = valueIndex2;
		} else if (corner == valueIndex2) {
			left = valueIndex1;
			right = valueIndex3;
		} else {
			left = valueIndex2;
			right = valueIndex0;
		}
		
		p.x = left;
		p.y = right;
	}
	
	private void prepareBrush(Color color) {
		Color levelColor;

		IGraphics3D g3d = chart.getGraphics3D();
		g3d.setBrush(getBrush());
		
		if (getWireFrame() || getDotFrame())
			g3d.getBrush().setVisible(false);
		else {
			// A brush with some transparency keeps its alpha on each level colour, so transparent
			// fills stay transparent across bands.
			if (getBrush().getColor().getAlpha() < 255)
				levelColor = Color.fromArgb(getBrush().getColor().getAlpha(), color);
			else
				levelColor = color;
			
			g3d.getBrush().setColor(levelColor);
		}
	}
	
	private void pointsTo2D(int pFront, int pBack, Point[] P2D){
		
		IGraphics3D g3d = chart.getGraphics3D();
		
		// Corners 0 and 1 are projected at depth pFront and corners 2 and 3 at pBack.
		P2D[0] = g3d.calc3DPos(points[0], pFront);
		P2D[1] = g3d.calc3DPos(points[1], pFront);
		P2D[2] = g3d.calc3DPos(points[2], pBack);
		P2D[3] = g3d.calc3DPos(points[3], pBack);
	}
	
	/**
	 * When true, 3D cells are drawn flat at yPosition instead of at their values' heights.
	 */
	public boolean getUseYPosition() {
		return useY;
	}
	
	public void setUseYPosition(boolean value) {
		useY = value;
	}
	
	public double getYPosition() {
		return yPosition;
	}
	
	/**
	 * The value is only turned into a screen position in draw, so a change shows on the next draw.
	 */
	public void setYPosition(double value) {
		yPosition = value;
	}
	
	public ChartPen getBandPen() {
		// Created on first use as a visible black pen, so callers can style it without creating it
		// themselves.
		if (bandPen == null)
			bandPen = new ChartPen( chart, Color.BLACK, true);
		
		return bandPen;
	}
	
	public void setBandPen(ChartPen value) {
		bandPen = value;
	}
	
	public SurfaceSides getSides() {
		return sides;
	}
	
	public void setSides(SurfaceSides value) {
		sides = value;
	}
	
	@Override
	public String getDescription() {
		return Language.getString("GalleryISOSurface");
	}
	
	@Override
	protected boolean setSameBrush() {
		// Returns true.
		return true;
	}
}
