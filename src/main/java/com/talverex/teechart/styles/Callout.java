/*
 * Draws a callout marker: a connector line from orig to arrowTo in the arrow pen, with a line
 * head, a solid head or no head. Only when the head style is NONE does it also draw the pointer
 * shape at orig, projected into 3D when the chart's view is 3D. Each setter invalidates the chart
 * only when the value actually changes.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;

public class Callout extends SeriesPointer {

	private static final long serialVersionUID = 1L;

	private ArrowHeadStyle arrowHead = ArrowHeadStyle.NONE;

	private int distance = 0;
	private int arrowHeadSize = 8;

	private ChartPen arrow;

	private static final boolean CHECKMARKARROWCOLOR = false;

	public Callout(ISeries series) {
		// Takes the chart from the series when there is one, null otherwise.
		super((series != null) ? series.getChart() : null, series);

		this.setStyle(PointerStyle.RECTANGLE);
		this.getBrush().setDefaultColor(Color.BLACK);
		this.draw3D = false;
		this.bVisible = true;
	}

	public Callout() {
		this((ISeries) null);
	}

	/**
	 * The connector is drawn only when the arrow pen is visible. A 3D view draws at depth z with
	 * moveTo/lineTo, otherwise a flat line.
	 */
	public void draw(Color brushColor, Point orig, Point arrowTo, int z) {
		
		IGraphics3D g = this.chart.getGraphics3D();

		if ( getArrow().getVisible() ) {
			
			this.prepareCanvas( g, getColor() );
			
			g.setPen(getArrow());

			if (arrowHead == ArrowHeadStyle.LINE) {
				int ahs = this.arrowHeadSize;
				
				g.arrow(false, orig, arrowTo, ahs, ahs, z);
			}
			
			else if (arrowHead == ArrowHeadStyle.SOLID) {
				int ahs = this.arrowHeadSize;
				g.arrow(true, orig, arrowTo, ahs, ahs, z);
			}
			
			else if (arrowHead == ArrowHeadStyle.NONE)
				if (this.chart.getAspect().getView3D()) {
					g.moveTo(orig, z);
					g.lineTo(arrowTo, z);
				}
				else
					g.line(orig, arrowTo); 
		}

		if (arrowHead == ArrowHeadStyle.NONE && this.getVisible()) {
			
			this.prepareCanvas( g, brushColor );
			
			// Projects orig to screen coordinates so the shape sits on the end of the 3D
			// connector.
			if ( this.chart.getAspect().getView3D() ) {
				Point p = g.calc3DPoint(orig, z);
				
				orig = p;
			}
			
			super.draw(g, this.chart.getAspect().getView3D(), orig.x,
					orig.y, getHorizSize(), getVertSize(),brushColor,
					getStyle());
			
		}
	}

	/**
	 * Lazily creates a white pen for the connector.
	 */
	public ChartPen getArrow() {
		if (this.arrow == null)
			this.arrow = new ChartPen(this.chart,Color.WHITE);

		return this.arrow;
	}

	/**
	 * Copies the settings into the existing pen, keeping the same instance.
	 */
	public void setArrow(ChartPen value) {
		getArrow().assign(value);
	}

	public ArrowHeadStyle getArrowHead() {
		return this.arrowHead;
	}

	public void setArrowHead(ArrowHeadStyle value) {
		if (this.arrowHead != value) {
			this.arrowHead = value;
			this.invalidate();
		}
	}

	public int getArrowHeadSize() {
		return this.arrowHeadSize;
	}

	public void setArrowHeadSize(int value) {
		if (this.arrowHeadSize != value) {
			this.arrowHeadSize = value;
			this.invalidate();
		}
	}

	public int getDistance() {
		return this.distance;
	}

	public void setDistance(int value) {
		if (this.distance != value) {
			this.distance = value;
			this.invalidate();
		}
	}
}
