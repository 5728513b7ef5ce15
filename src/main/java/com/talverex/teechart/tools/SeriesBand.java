/*
 * Fills a polygon between a series and either a second series or a horizontal line at boundValue.
 * One paint listener is attached to each series set; it calls doBeforeDrawValues when a series
 * starts painting and doAfterDrawValues when it ends, and drawBehindSeries chooses which of the
 * two draws. The flags iSerie1Drawed and iSerie2Drawed, cleared by chartEvent before the series
 * part is drawn, record which series has painted. This makes the band draw once per pass when two
 * series are set. drawBandTool then builds and fills the polygon clipped to the chart rectangle.
 */
package com.talverex.teechart.tools;

import com.talverex.teechart.Chart;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.events.SeriesPaintAdapter;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.styles.Series;

public class SeriesBand extends ToolSeries {
	private static final long serialVersionUID = 1L;

	private double boundValue;

	private Series series2;
	private boolean iSerie2Drawed;
	private boolean iSerie1Drawed;

	private boolean drawBehindSeries = true;

	// The one paint listener the band adds to its series; the painting series is the sender.
	private transient SeriesPaintAdapter events;

	public SeriesBand() {
		this((IBaseChart) null);
	}

	public SeriesBand(IBaseChart ochart) {
		super(ochart);

		// By default the band is white with no outline.
		getBrush().setColor(Color.WHITE);
		getPen().setVisible(false);
	}

	public double getBoundValue() {
		return this.boundValue;
	}

	public void setBoundValue(double value) {
		this.boundValue = value;
	}

	public boolean getDrawBehindSeries() {
		return drawBehindSeries;
	}

	public void setDrawBehindSeries(boolean value) {
		if (drawBehindSeries != value) {
			drawBehindSeries = value;
			// Repaints so the band moves in front of or behind the series.
			invalidate();
		}
	}

	public String getDescription() {
		return Language.getString("SeriesBandTool");
	}

	public String getSummary() {
		return Language.getString("SeriesBandSummary");
	}

	public Series getSeries2() {
		return series2;
	}

	public void setSeries2(Series value) {
		SetSeries2(value);
	}

	/**
	 * Created on first use; the constructor calls this, so bBrush exists afterwards.
	 */
	public ChartBrush getBrush() {
		if (bBrush == null)
			bBrush = new ChartBrush(chart);

		return bBrush;
	}

	public void setBrush(ChartBrush value) {
		bBrush = value;
	}

	public ChartPen getPen() {
		if (pPen == null)
			pPen = new ChartPen(chart, Color.BLACK);

		return pPen;
	}

	public void setPen(ChartPen value) {
		// Copies the settings into the pen made in the constructor, keeping that object; null is
		// ignored.
		if (value != null)
			pPen.assign(value);
	}

	public int getTransparency() {
		return getBrush().getTransparency();
	}

	public void setTransparency(int value) {
		getBrush().setTransparency(value);
	}

	public Gradient getGradient() {
		// Uses bBrush directly, which the constructor has already created.
		return bBrush.getGradient();
	}

	public void setGradient(Gradient value) {
		bBrush.setGradient(value);
	}

	private void setEvents(final Series oldSeries, final Series aSeries) {
		// The listener is taken off the series replaced, or set again, before it is added.
		if (oldSeries != null)
			oldSeries.removeSeriesPaintListener(events);

		if (aSeries != null) {
			// One listener serves both series; the sender tells doBeforeDrawValues and
			// doAfterDrawValues which one is painting.
			if (events == null)
				events = new SeriesPaintAdapter() {
					public void seriesPainting(ChartDrawEvent event) {
						doBeforeDrawValues(event.getSource());
					}

					public void seriesPainted(ChartDrawEvent event) {
						doAfterDrawValues(event.getSource());
					}
				};

			aSeries.addSeriesPaintListener(events);
		}
	}

	@Override
	public void chartEvent(ChartDrawEvent event) {
		super.chartEvent(event);

		if (event.getID() == Chart.BEFOREDRAW) {
			if (event.getDrawPart() == Chart.PARTSERIES) {
				// Flags are cleared before the series part is drawn, so each pass starts with no
				// series marked as painted.
				iSerie1Drawed = false;
				iSerie2Drawed = false;
			}
		}
	}

	@Override
	public void setSeries(Series aSeries) {
		// The old series is read before super replaces iSeries, so its listener can be removed.
		Series oldSeries = iSeries;
		super.setSeries(aSeries);

		setEvents(oldSeries, iSeries);
	}

	protected void SetSeries2(Series aSeries) {
		// Setting the same series again skips the listener change.
		if (series2 != aSeries) {
			setEvents(series2, aSeries);
			series2 = aSeries;
		}
	}

	protected void doBeforeDrawValues(Object sender) {
		if (drawBehindSeries) {
			if (iSeries != null) {
				if (sender == iSeries)
					iSerie1Drawed = true;
			}

			if (series2 != null) {
				if (sender == series2)
					iSerie2Drawed = true;
			}

			if (series2 != null) {
				// Draws when the first of the two series starts painting; when the second starts,
				// both flags are set and nothing more is drawn.
				if ((iSerie1Drawed == false) || (iSerie2Drawed == false))
					drawBandTool();
			} else
				drawBandTool();
		}
	}

	protected void doAfterDrawValues(Object sender) {
		if (!drawBehindSeries) {
			if (iSeries != null) {
				if (sender == iSeries)
					iSerie1Drawed = true;
			}

			if (series2 != null) {
				if (sender == series2)
					iSerie2Drawed = true;
			}

			// Draws only once the first series, and the second if set, has finished painting.
			if (iSerie1Drawed && ((iSerie2Drawed) || (series2 == null)))
				drawBandTool();
		}
	}

	protected void drawBandTool() {
		int pointIndex;
		Point[] points;
		int z;
		int tmpC1;
		int tmpC2;
		IGraphics3D g;

		g = chart.getGraphics3D();

		if (getActive()) {
			if ((chart != null) && (iSeries != null)) {
				iSeries.calcFirstLastVisibleIndex();

				if (series2 != null)
					series2.calcFirstLastVisibleIndex();

				// The band is drawn when the first series, and the second if set, has a visible
				// point.
				if (((series2 != null) && ((iSeries.getFirstVisible() != -1) && (series2
						.getFirstVisible() != -1)))
						|| ((series2 == null) && (iSeries.getFirstVisible() != -1))) {
					// Counts visible points; with drawBetweenPoints one more is added for the
					// point before the first visible one. For example, visible 3..7 gives 5, or 6
					// with drawBetweenPoints.
					tmpC1 = iSeries.getLastVisible() - iSeries.getFirstVisible()
							+ 1;
					if (iSeries.drawBetweenPoints) {
						if (iSeries.getFirstVisible() > 0)
							tmpC1++;
					}

					// Without a second series the polygon gets two closing points on the bound
					// line.
					if (series2 != null) {
						tmpC2 = series2.getLastVisible()
								- series2.getFirstVisible() + 1;
						if (iSeries.drawBetweenPoints) {
							if (series2.getFirstVisible() > 0)
								tmpC2++;
						}
					} else
						tmpC2 = 2;

					// create a polygon...
					points = new Point[tmpC1 + tmpC2];

					pointIndex = 0;

					if (iSeries.getFirstVisible() != -1) {
						// tmpC1 is reused here as the first index to add, not as a count.
						tmpC1 = Math.max(0, iSeries.getFirstVisible() - (iSeries.drawBetweenPoints ? 1 : 0));
						for (int t = tmpC1; t <= iSeries.getLastVisible(); t++) {
							points[pointIndex] = new Point(iSeries.calcXPos(t),
									iSeries.calcYPos(t));
							pointIndex++;
						}
					}

					if (series2 != null) {
						if (series2.getFirstVisible() != -1) {
							tmpC1 = Math.max(0, series2.getFirstVisible() - (iSeries.drawBetweenPoints ? 1 : 0));
							// The second series is walked from right to left so the outline
							// returns along it and the polygon closes without crossing.
							for (int t = series2.getLastVisible(); t >= tmpC1; t--) {
								points[pointIndex] = new Point(series2.calcXPos(t),
										series2.calcYPos(t));
								pointIndex++;
							}
						}
					} else {
						// Drops from the last point of the first series to the boundValue height,
						// then runs back under the first point.
						points[pointIndex] = new Point(points[pointIndex - 1].x,
								iSeries.calcYPosValue(boundValue));
						points[pointIndex + 1] = new Point(points[0].x, points[pointIndex].y);
					}

					// With two series, the polygon sits at the larger start Z of the two.
					z = iSeries.getStartZ();
					if (series2 != null)
						z = Math.max(iSeries.getStartZ(), series2.getStartZ());

					g.setBrush(bBrush);
					g.setPen(pPen);

					// Clips to the chart rectangle across the full 3D depth before drawing.
					g.clipCube(chart.getChartRect(), 0, chart.getAspect()
							.getWidth3D());
					g.polygon(z, points);
					g.unClip();
				}
			}
		}
	}
}
