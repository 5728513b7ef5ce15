package com.talverex.teechart.tools;

import com.talverex.teechart.Chart;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.HatchStyle;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.languages.Language;

/**
 * The GridBand class is used to color the background rectangle tableau of bar
 * Chart.
 */
public class GridBand extends ToolAxis {

	private static final long serialVersionUID = 1L;

	private ChartBrush band1;
	private ChartBrush band2;
	private ChartBrush tmpBand;

	/**
	 * Creates a new default {@link GridBand} instance.
	 */
	public GridBand() {
		this((IBaseChart) null);
	}

	/**
	 * Creates a new {@link GridBand} instance belonging to the given chart.
	 * 
	 * @param chart
	 *            the chart which will «own» this tool
	 */
	public GridBand(IBaseChart chart) {
		super(chart);

		getBand1().setColor(Color.BLACK);
		getBand2().setColor(Color.BLACK);
	}

	/**
	 * Returns a brief description of this tool.
	 */
	public String getDescription() {
		return Language.getString("GridBandTool"); //$NON-NLS-1$
	}

	/**
	 * Returns a very detailed explanation of this tool.
	 */
	public String getSummary() {
		return Language.getString("GridBandSummary"); //$NON-NLS-1$
	}

	/**
	 * Shows the color, the background pattern and picture of each axis' first
	 * band and every second band after it.
	 * 
	 * @return The ChartBrush properties displayed as gridlines of every second
	 *         row.
	 */
	public ChartBrush getBand1() {

		// A new band brush starts as a backward-diagonal hatch; one set solid later stays solid.
		// Only a new brush invalidates the chart, so drawing, which reads the bands, asks for no
		// repaint.
		if (band1 == null) {
			band1 = new ChartBrush(chart);
			band1.setStyle(HatchStyle.BACKWARDDIAGONAL);

			if (chart != null)
				chart.invalidate();
		}

		return band1;
	}

	/**
	 * Shows the color, the background pattern and picture of each axis' every
	 * second row.
	 * 
	 * @return The ChartBrush properties displayed as gridlines of every second
	 *         row.
	 */
	public ChartBrush getBand2() {
		if (band2 == null) {
			band2 = new ChartBrush(chart);
			band2.setStyle(HatchStyle.BACKWARDDIAGONAL);

			if (chart != null)
				chart.invalidate();
		}

		return band2;
	}

	private void drawBand(int p0, int p1) {
		Rectangle rect = chart.getChartRect();
		Graphics3D g = (Graphics3D) chart.getGraphics3D();

		g.setBrush(tmpBand);
		// The pen visibility is saved and restored so the band rectangles are drawn without
		// outlines and the shared pen is left unchanged for later drawing.
		final boolean visible = g.getPen().getVisible();
		g.getPen().setVisible(false);

		// A horizontal axis gives a band spanning the chart rectangle's full height between p0 and
		// p1. A vertical axis gives one spanning its full width, with the top shifted up one pixel
		// and the right edge pulled in one.
		if (iAxis.getHorizontal())
			rect = Rectangle.fromLTRB(p0, rect.getTop(), p1, rect.getBottom());
		else
			rect = Rectangle.fromLTRB(rect.getLeft(), p0 - 1, rect
					.getRight() - 1, p1);

		chart.getGraphics3D().rectangle(rect, chart.getAspect().getWidth3D());
		g.getPen().setVisible(visible);
	}

	public void chartEvent(ChartDrawEvent e) {
		super.chartEvent(e);

		// Grids are drawn only before the series part is drawn, and only when a chart and an
		// axis are attached.
		if (e.getID() == Chart.BEFOREDRAW)
			if (e.getDrawPart() == Chart.PARTSERIES) {
				if (chart != null && getAxis() != null)
					drawGrids();
			}

	}

	private void drawGrids() {

		if (!getActive())
			return;

		// No ticks means nothing to draw. With a single tick, w stays 0, so centered and
		// non-centered layouts coincide.
		int tickCount = iAxis.axisDraw.getNumTicks();
		if (tickCount <= 0)
			return;

		// Bands alternate between band1 and band2. Each drawn band toggles tmpBand, so the color
		// order depends on how many edge segments were drawn before the loops.
		tmpBand = getBand1();
		int lastTick = tickCount - 1;
		// start is 2 and position is 0. The centered loops begin at tick index 2 because the first
		// centered band is drawn by the edge code, and the non-centered loops begin at 1 to pair
		// each tick with its predecessor.
		final int start = 2;
		final int position = 0;

		int w = 0;

		if (tickCount > 1) {
			// w is half the spacing of the last two ticks and is used as the half-band offset for
			// centered grids. For example, ticks at 100 and 140 give w=20.
			w = (iAxis.axisDraw.ticks[lastTick] - iAxis.axisDraw.ticks[lastTick - 1]) / 2;
		}

		// First the band between the axis end and the outermost tick is drawn. Which tick counts
		// as outermost (index 0 or lastTick) depends on orientation and inversion.
		if (iAxis.getHorizontal()) {
		    // Horizontal axis. From right to left.
			if (iAxis.getInverted()) {
			    // Inverted axis from right to left
				if (iAxis.getGridCentered()) {
				    // Centered
					if (iAxis.axisDraw.ticks[lastTick] + w < iAxis.iEndPos) {
					    // Have second half
						drawBand(iAxis.axisDraw.ticks[lastTick] - w,
								iAxis.axisDraw.ticks[lastTick] + w);
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
						drawBand(iAxis.axisDraw.ticks[lastTick] + w,
								iAxis.iEndPos - 1);
					} else {
					    // No second half
						drawBand(iAxis.axisDraw.ticks[lastTick] - w,
								iAxis.iEndPos - 1);
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
					}
				} else {
				    // Not centered
					if (iAxis.axisDraw.ticks[lastTick] < iAxis.iEndPos) {
						drawBand(iAxis.iEndPos - 1,
								iAxis.axisDraw.ticks[lastTick]);
						tmpBand = getBand2();
					}
				}
			} else {
			    //Non inverted Axis from right to left
				if (iAxis.getGridCentered()) {
				    //Have Centered
					if (iAxis.axisDraw.ticks[position] - w > iAxis.iEndPos) {
					    // Have the only half
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
						drawBand(iAxis.axisDraw.ticks[position] + w,
								iAxis.iEndPos - 1);
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
					} else {
						// Have two halves
						drawBand(iAxis.axisDraw.ticks[position] + w,
								iAxis.axisDraw.ticks[position] - w);
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
						drawBand(iAxis.axisDraw.ticks[position] - w,
								iAxis.iEndPos - 1);
					}
				} else {
					// Not centered
					// Have the second half
					if (iAxis.axisDraw.ticks[position] < iAxis.iEndPos) {
						drawBand(iAxis.iEndPos - 1,
								iAxis.axisDraw.ticks[position]);
						tmpBand = getBand2();
					}
				}
			}

		} else {
		    // Not horizontal. From top to bottom.
			if (iAxis.getInverted()) {
			    // Inverted axis from top
				if (iAxis.getGridCentered()) {
				    // Centered
					if (iAxis.axisDraw.ticks[lastTick] + w > iAxis.iStartPos + 1) {
					    // Have two halves
						drawBand(iAxis.iStartPos + 1,
								iAxis.axisDraw.ticks[lastTick] + w);
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
						drawBand(iAxis.axisDraw.ticks[lastTick] + w,
								iAxis.axisDraw.ticks[lastTick] - w);
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
					} else {
					    // Have one half
						drawBand(iAxis.iStartPos + 1,
								iAxis.axisDraw.ticks[lastTick] - w);
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
					}
				} else {
					// Not be centered
					if (iAxis.axisDraw.ticks[lastTick] > iAxis.iStartPos) {
						drawBand(iAxis.iStartPos + 1,
								iAxis.axisDraw.ticks[lastTick]);
						tmpBand = getBand2();
					}
				}
			} else {
				// Non-inverted axis from top
				if (iAxis.getGridCentered()) {
				    // Centered
					if (iAxis.axisDraw.ticks[position] - w > iAxis.iStartPos + 1) {
					    // Have two halves
						drawBand(iAxis.iStartPos + 1,
								iAxis.axisDraw.ticks[position] - w);
						tmpBand = getBand2();
						drawBand(iAxis.axisDraw.ticks[position] - w,
								iAxis.axisDraw.ticks[position] + w);
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
					} else {
					    // Have one half
						drawBand(iAxis.iStartPos + 1,
								iAxis.axisDraw.ticks[position] + w);
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
					}
				} else {
				    // Not centered
					if (iAxis.axisDraw.ticks[position] > iAxis.iStartPos) {
						drawBand(iAxis.iStartPos + 1,
								iAxis.axisDraw.ticks[position]);
						tmpBand = getBand2();
					}
				}
			}
		}

		// Bands between consecutive ticks
		if (iAxis.getInverted()) {
		    // from right to left
			if (iAxis.getGridCentered()) {
				for (int tick = lastTick; tick > start - 1; tick--) {
					if (iAxis.axisDraw.ticks[tick - 1] - w < iAxis.iEndPos)
						drawBand(iAxis.axisDraw.ticks[tick - 1] - w,
									iAxis.axisDraw.ticks[tick] - w);
					else
						drawBand(iAxis.axisDraw.ticks[tick] - w,
									iAxis.iEndPos - 1);
					if (tmpBand == getBand1())
						tmpBand = getBand2();
					else
						tmpBand = getBand1();
				}
			} else {
				for (int tick = lastTick; tick > position; tick--) {
					drawBand(iAxis.axisDraw.ticks[tick - 1],
							iAxis.axisDraw.ticks[tick]);
					if (tmpBand == getBand1())
						tmpBand = getBand2();
					else
						tmpBand = getBand1();
				}
			}
		} else {
			//From left to right
			if (iAxis.getGridCentered()) {
				for (int tick = start; tick < tickCount; tick++) {
					if (iAxis.axisDraw.ticks[tick - 1] - w > iAxis.iStartPos)
						drawBand(iAxis.axisDraw.ticks[tick - 1] - w,
									iAxis.axisDraw.ticks[tick] - w);
					else
						drawBand(iAxis.iStartPos + 1,
							     iAxis.axisDraw.ticks[tick] - w);
					if (tmpBand == getBand1())
						tmpBand = getBand2();
					else
						tmpBand = getBand1();
				}
			} else {
				for (int tick = start - 1; tick < tickCount; tick++) {
					drawBand(iAxis.axisDraw.ticks[tick - 1],
							 iAxis.axisDraw.ticks[tick]);
					if (tmpBand == getBand1())
						tmpBand = getBand2();
					else
						tmpBand = getBand1();
				}
			}
		}

		// Finally the remaining gap between the first or last tick and the other axis end is
		// filled, continuing the alternating color.
		if (iAxis.getHorizontal()) {
			// From right to left
			if (iAxis.getInverted()) {
			    // For the inverted axis
				if (iAxis.getGridCentered()) {
					if (iAxis.axisDraw.ticks[position] - w < iAxis.iStartPos)
						drawBand(iAxis.iStartPos,
								iAxis.axisDraw.ticks[position] + w);
					else {
						drawBand(iAxis.axisDraw.ticks[position] - w,
								iAxis.axisDraw.ticks[position] + w);
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
						drawBand(iAxis.iStartPos,
								iAxis.axisDraw.ticks[position] - w);
					}
				} else if (iAxis.axisDraw.ticks[position] > iAxis.iStartPos)
					drawBand(iAxis.axisDraw.ticks[position],
							 iAxis.iStartPos);
			} else {
			    // For non-inverted axis
				if (iAxis.getGridCentered()) {
					if (iAxis.axisDraw.ticks[lastTick] + w > iAxis.iStartPos) {
						drawBand(iAxis.axisDraw.ticks[lastTick] + w,
								iAxis.axisDraw.ticks[lastTick] - w);
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
						drawBand(iAxis.axisDraw.ticks[lastTick] + w,
								iAxis.iStartPos + 1);
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
					} else {
						drawBand(iAxis.iStartPos + 1,
								iAxis.axisDraw.ticks[lastTick] - w);
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
					}
				} else if (iAxis.axisDraw.ticks[lastTick] > iAxis.iStartPos)
					drawBand(iAxis.axisDraw.ticks[lastTick],
							 iAxis.iStartPos);
			}
		} else {
			// Axis from top to bottom
			if (iAxis.getInverted()) {
			    // For inverted axis 
				if (iAxis.getGridCentered()) {
					if (iAxis.axisDraw.ticks[position] - w < iAxis.iEndPos - 1)
						drawBand(iAxis.axisDraw.ticks[position] - w,
									iAxis.iEndPos - 1);
				} else {
					if (iAxis.axisDraw.ticks[position] < iAxis.iEndPos)
						drawBand(iAxis.axisDraw.ticks[position],
								 iAxis.iEndPos);
				}
			} else {
			    // For non-inverted axis
				if (iAxis.getGridCentered()) {
					if (iAxis.axisDraw.ticks[lastTick] - w < iAxis.iEndPos - 1)
						drawBand(iAxis.axisDraw.ticks[lastTick] - w,
								iAxis.iEndPos - 1);
					if (iAxis.axisDraw.ticks[lastTick] + w < iAxis.iEndPos - 1) {
						if (tmpBand == getBand1())
							tmpBand = getBand2();
						else
							tmpBand = getBand1();
						drawBand(iAxis.axisDraw.ticks[lastTick] + w,
								iAxis.iEndPos - 1);
					}

				} else {
					if (iAxis.axisDraw.ticks[lastTick] < iAxis.iEndPos)
						drawBand(iAxis.axisDraw.ticks[lastTick],
								 iAxis.iEndPos);
				}
			}
		}
	}
}
