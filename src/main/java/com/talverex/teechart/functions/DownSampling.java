/*
 * Reduces a source series to fewer points for drawing and fills the function's own series with the
 * result. addPoints takes the first source and, when a chart with a non-zero chart rectangle width
 * is attached, limits it to its visible index range. It then calls reduce, which walks the points
 * in consecutive groups and writes a few representative points per group into arrays the size of
 * the input. Groups are either a fixed number of points, when a displayed point count is set, or a
 * run of points within the tolerance along x. The output arrays then replace the series' value
 * lists directly, with per-point colors for the null-aware method.
 */
package com.talverex.teechart.functions;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;
import com.talverex.teechart.styles.ColorList;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueListOrder;

import java.util.ArrayList;

public class DownSampling extends Function {

	private static final long serialVersionUID = 1L;
	private ReduceResults r;
	/**
	 * Number of points written by the last reduce call from addPoints; the value list counts are
	 * set to it.
	 */
	private int reducedsize;

	/**
	 * Zero selects tolerance grouping in reduce; a positive value makes addPoints derive a
	 * points-per-group size from it.
	 */
	private int displayedPointCount = 0;
	
	// Groups the source points from firstIndex up to endIndex and writes the reduced
	// points to xout/yout. Returns the number of points written.
	public int reduce(DownSamplingMethod method, Series series, double tolerance, int firstIndex, int endIndex,
			double[] xout, double[] yout,ColorList colors, Color color) {
		int nullCount = 0;
		// In fixed-count mode the tolerance is a point count, rounded to whole points; tolerance
		// mode compares the unrounded value instead.
		int windowScale = Utils.round(tolerance);
		int i = 0;
		double xdat[] = series.getXValues().getValues();
		double ydat[] = series.getYValues().getValues();
		int p1, p2, p3;
		double sumy, maxx, miny, maxy, minx, firstx, firsty, lastx, lasty;
		// i is the first index of the current group, p3 its last, and p1 the next free output
		// slot; each pass consumes one group and restarts just past it.
		for (i = firstIndex, p1 = 0; i < endIndex; i = p3 + 1) {
			if (method == DownSamplingMethod.MINMAXFIRSTLASTNULL)
				if (series.isNull(i)) {
					nullCount = 1;
				}else
					nullCount = 0;
			
			// Every statistic starts from the group's first point, so a one-point group yields
			// that point unchanged.
			sumy = ydat[i];
			maxy = ydat[i];
			miny = ydat[i];
			firsty = ydat[i];
			firstx = xdat[i];
			maxx = xdat[i];
			minx = xdat[i];
			lasty = firsty;
			lastx = firstx;
			// a displayed point count groups a fixed number of points, otherwise the tolerance is used
			if (getDisplayedPointCount() > 0) {
				
				// p2 counts the points taken so far, so the loop stops at windowScale points or at
				// endIndex; e.g. windowScale 40 over 100 points gives groups of 40, 40 and 20.
				p2 = 1;
				p3 = i;
				while ((p3 + 1 < endIndex) && (p2 < windowScale)) {
					if (method == DownSamplingMethod.MINMAXFIRSTLASTNULL){
						if (series.isNull(p3+1))
							nullCount++;
						// points after the second null are skipped
						if (nullCount <= 1) {
							if (!series.isNull(p3 + 1)) {
								// If the running sum still holds the null value, it is replaced
								// rather than added to.
								if (sumy != series.getDefaultNullValue()) {
									sumy += ydat[p3 + 1];
								} else {
									sumy = ydat[p3 + 1];
								}
							}

							if (ydat[p3 + 1] > maxy) {
								maxy = ydat[p3 + 1];
								maxx = xdat[p3 + 1];
							}
							if (ydat[p3 + 1] < miny) {
								miny = ydat[p3 + 1];
								minx = xdat[p3 + 1];
							}
							lasty = ydat[p3 + 1];
							lastx = xdat[p3 + 1];
						}
					} else {
						sumy += ydat[p3 + 1];

						if (ydat[p3 + 1] > maxy) {
							maxy = ydat[p3 + 1];
							maxx = xdat[p3 + 1];
						}
						if (ydat[p3 + 1] < miny) {
							miny = ydat[p3 + 1];
							minx = xdat[p3 + 1];
						}
						lasty = ydat[p3 + 1];
						lastx = xdat[p3 + 1];
					}
					p3++;
					p2++;					
				}
			} else {
				// The group grows while a point's x lies less than tolerance from the group's
				// first x, so a tolerance of 0 puts each point in its own group.
				p3 = i;
				while (p3 + 1 < endIndex) {
						double distance = Math.abs(xdat[p3+1]-xdat[i]);	
						if ( distance < tolerance) {
							sumy += ydat[p3 + 1];
							if (ydat[p3 + 1] > maxy) {
								maxy = ydat[p3 + 1];
								maxx = xdat[p3 + 1];
							}
							if (ydat[p3 + 1] < miny) {
								miny = ydat[p3 + 1];
								minx = xdat[p3 + 1];
							}
							lasty = ydat[p3 + 1];
							lastx = xdat[p3 + 1];
							p3++;
						
						}else
							break;
				}
			}

			// These methods advance p1 themselves and use continue to skip the loop's closing
			// p1++; no group writes more points than it holds, so arrays sized to the input are
			// large enough.
			if (method == DownSamplingMethod.MINMAX
					|| method == DownSamplingMethod.MINMAXFIRSTLAST
					|| method == DownSamplingMethod.MINMAXFIRSTLASTNULL) {
				if (p1 > xout.length) {
					continue;
				}
				if (p3 - i != 0) {
					
					// MINMAX keeps the group's first and last x but pairs them with the minimum
					// and maximum y, in that order.
					if (method == DownSamplingMethod.MINMAX ){					
						xout[p1] = xdat[i];
						xout[p1 + 1] = xdat[p3];
						yout[p1] = miny;
						yout[p1 + 1] = maxy;
						p1 += 2;
						continue;
					}else if (p3 - i == 2) {
						if ((firsty != miny) && (lasty != miny)) {
							if ((firsty == maxy)|| (lasty == maxy)) {
								maxy = miny;
								maxx = minx;
							}else{
								lastx=0;
								lasty=0;
								maxy=0;
								firsty=0;
								maxx=0;
								firstx=0;
							}
						}
						xout[p1] = firstx;
						xout[p1 + 1] = maxx;
						xout[p1 + 2] = lastx;
						yout[p1] = firsty;
						yout[p1 + 1] = maxy;
						yout[p1 + 2] = lasty;
						// Only the null-aware method builds colors: a point whose y equals the
						// default null value gets a transparent color, and one color is added per
						// written point so the colors line up with the output.
						if (method == DownSamplingMethod.MINMAXFIRSTLASTNULL)
							for (int k = 0; k < 3; k++)
								colors.add(yout[p1 + k] == series.getDefaultNullValue() ? Color.TRANSPARENT : color);
						p1 += 3;
						continue;
					} else {
						// A two-point group is written unchanged.
						if (p3 - i < 2) {
							xout[p1] = xdat[i];
							xout[p1 + 1] = xdat[p3];
							yout[p1] = ydat[i];
							yout[p1 + 1] = ydat[p3];
							if (method == DownSamplingMethod.MINMAXFIRSTLASTNULL)
								for (int k = 0; k < 2; k++)
									colors.add(yout[p1 + k] == series.getDefaultNullValue() ? Color.TRANSPARENT : color);
							p1 += 2;
							continue;
						}else{
							// For four or more points, the first point comes first, then the
							// minimum and maximum in ascending x order so the output stays ordered
							// along x, then the last point.
							xout[p1] = firstx;
							yout[p1] = firsty;
							if (method == DownSamplingMethod.MINMAXFIRSTLASTNULL){								
								if (firsty == series.getDefaultNullValue()) {															
									colors.add(Color.TRANSPARENT);
								} else {																																								
									colors.add(color);
								}
								p1++;
								// The null-aware variant writes only distinct x positions, so a
								// group gives one to four points; p1 moves after each write, and
								// the loop's closing p1++ counts the last point.
								if (maxx<=minx){
									
									if (firstx != maxx){
										xout[p1] = maxx;
										yout[p1] = maxy;
										if (maxy == series.getDefaultNullValue()) {
											colors.add(Color.TRANSPARENT);
										} else {
											colors.add(color);
										}									
										p1++;
									}
									if ((firstx != minx) && (minx!=maxx)){
										xout[p1] = minx;
										yout[p1] = miny;
										if (miny == series.getDefaultNullValue()) {
											colors.add(Color.TRANSPARENT);
										} else {
											colors.add(color);
										}
										p1++;
	
									}
								}else{
									if (firstx != minx){
										xout[p1] = minx;
										yout[p1] = miny;
										if (miny == series.getDefaultNullValue()) {
											colors.add(Color.TRANSPARENT);
										} else {
											colors.add(color);
										}
										p1++;
									}
									if ((firstx != maxx) && (minx!=maxx)){
										xout[p1] = maxx;
										yout[p1] = maxy;
										if (maxy == series.getDefaultNullValue()) {
											colors.add(Color.TRANSPARENT);
										} else {
											colors.add(color);
										}									
										p1++;
	
									}
								}
								if ((lastx == firstx) || (lastx == minx) || (lastx == maxx)){
									continue;
								}
								xout[p1] = lastx;										
								yout[p1] = lasty;									
								if (lasty == series.getDefaultNullValue()) {
									colors.add(Color.TRANSPARENT);
								} else {
									colors.add(color);
								}
							}else{							
								// Without null handling all four slots are filled even when values
								// coincide; e.g. y 2, 9, 4, 1 at x 0..3 gives (0,2), (1,9), (3,1),
								// (3,1).
								if (maxx <= minx) {												
									xout[p1 + 1] = maxx;
									xout[p1 + 2] = minx;
									yout[p1 + 1] = maxy;
									yout[p1 + 2] = miny;
								} else {					
									xout[p1 + 2] = maxx;
									xout[p1 + 1] = minx;
									yout[p1 + 2] = maxy;
									yout[p1 + 1] = miny;
								}						
								xout[p1 + 3]  = lastx;						
								yout[p1 + 3]  = lasty;							
								p1 += 4;
								continue;
							}

						}
					}
				} else {
					// For a single-point group, miny still holds that point's y, and the closing
					// p1++ counts it.
					xout[p1] = xdat[i];
					yout[p1] = miny;
					if (method == DownSamplingMethod.MINMAXFIRSTLASTNULL){
						if (miny == series.getDefaultNullValue()) {
							colors.add(Color.TRANSPARENT);
						} else {
							colors.add(color);
						}
					}
				}
			} else {
				// AVERAGE, MAX and MIN write one point per group at the midpoint of its first and
				// last x; e.g. y 2, 4, 6 over x 0 to 2 gives (1, 4) for AVERAGE.
				xout[p1] = (xdat[p3]+ xdat[i])*0.5;
				if (method == DownSamplingMethod.AVERAGE) {					
					yout[p1] = sumy/(p3-i+1);					
				} else if (method == DownSamplingMethod.MAX) {
					yout[p1] = maxy;
				} else if (method == DownSamplingMethod.MIN) {
					yout[p1] = miny;
				}
			}
			p1++;
		}
		// Output entries past p1 are not written by this call.
		return p1;
	}

	public int getReducedSize(){
		return reducedsize;
	}
	
	public DownSampling(){
		this( (IBaseChart)null);
	}
	
	/**
	 * Starts with an x tolerance of 1 and the AVERAGE method, reading a single source.
	 */
	public DownSampling(IBaseChart aChart)
	{
		super(aChart);
		
		canUsePeriod = false;
		SingleSource = true;
		dPeriod = 1; 
		tolerance=1;
		method=DownSamplingMethod.AVERAGE;
		
	}
	
	/**
	 * Returns the number of points that should be displayed.
	 * 
	 * <p>{@code 0} means tolerance should be checked instead.</p>
	 * @return int the actual value.
	 */
	public int getDisplayedPointCount() {
		return this.displayedPointCount;
	}
	
	/**
	 * Determines the number of points that should be displayed.
	 * 
	 * <p>{@code 0} means tolerance should be checked instead.</p>
	 * @param aValue New value for the property.
	 */
	public void setDisplayedPointCount(int aValue) {
		this.displayedPointCount = aValue;
	}
	
	/**
	 * The group width along x in tolerance mode; in fixed-count mode addPoints passes its own
	 * derived value instead.
	 */
	private double tolerance;	
	
	public double getTolerance() {
		return tolerance;
	}
	
	/**
	 * A negative value is stored as 0, and a recalculation happens only when the value changes.
	 */
	public void setTolerance(double tolerance) {
		if (this.tolerance != tolerance) {
			this.tolerance = Math.max(0.0, tolerance);
			recalculate();
		}
	}

	private DownSamplingMethod method;

	public DownSamplingMethod getMethod() {
		return method;
	}
	public void setMethod(DownSamplingMethod method) {
		if (this.method != method) {
			this.method = method;
			recalculate();
		}
	}
	
	@Override
	public void addPoints(ArrayList sources) {
		// While updating, the current points are kept.
		if (!updating)
		{
			if ((sources != null) && (sources.size() > 0))
			{
				Series source = (Series)sources.get(0);
				int count = source.getCount();
				int startIndex=0;
				this.getSeries().clear();
				if (chart != null && chart.getChartRect().width != 0)
				{
					chart.image(chart.getWidth(), chart.getHeight());
					source.calcFirstLastVisibleIndex();
					count = source.getLastVisible() + 1 - Math.max(0, source.getFirstVisible());
					startIndex=source.getFirstVisible();
				}
				if (count > 0)
				{
					// Which list is kept ascending depends on whether the source and this series
					// agree on which value list is mandatory.
					if (source.getYMandatory()== this.getSeries().getYMandatory())
					{
						this.getSeries().getNotMandatory().setOrder(ValueListOrder.ASCENDING);
						this.getSeries().getMandatory().setOrder(ValueListOrder.NONE);
					}
					else
					{
						this.getSeries().getNotMandatory().setOrder(ValueListOrder.NONE);
						this.getSeries().getMandatory().setOrder(ValueListOrder.ASCENDING);
					}
					
					ColorList colors = new ColorList(count);
					
					double xout[] = new double[count];
					double yout[] = new double[count];
					
					double tolerancePP;
					
					// The group size suits the four-point methods: 1000 visible points with 100
					// displayed give 1000 / (100 / 4) = 40 points per group, 25 groups and up to
					// 100 points.
					if (getDisplayedPointCount() > 0) {
						tolerancePP = count/(getDisplayedPointCount() / 4.0);
					}else {
						tolerancePP = tolerance;
					}
					
					// The function's own series color is passed, so visible points of the
					// null-aware method keep it.
					reducedsize = reduce(method, source,tolerancePP, startIndex, startIndex +count, xout, yout, colors, series.getColor());
											 								
					// The reduced arrays become the value lists with counts set to the reduced
					// size, and statsOk is cleared since the values change without add calls.
					this.getSeries().getNotMandatory().count = reducedsize;
					this.getSeries().getMandatory().count = reducedsize;
					this.getSeries().getNotMandatory().statsOk = false;
					this.getSeries().getMandatory().statsOk = false;
												
					// xout goes to the not-mandatory list when the source has mandatory Y, and the
					// roles swap otherwise, so x and y keep their meaning from the source.
					if (source.getYMandatory()) {
						this.getSeries().getNotMandatory().value = xout;
						this.getSeries().getMandatory().value = yout;
					}else {
						this.getSeries().getNotMandatory().value = yout;
						this.getSeries().getMandatory().value = xout;
					}
					
					this.getSeries().setColors(colors);
				}
			}
		}
	}
	
	private final class ReduceResults{
		
		int size;
		double[] x=null;
		double[] y=null;
		
		public ReduceResults(final int max, final double[] inx, final double[] iny){
				this.size=max;
				this.x=inx;
				this.y=iny;
		}
	}

	@Override
	public String getDescription() {
		return Language.getString("FunctionDownSampling");
	}

}
