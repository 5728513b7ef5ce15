package com.talverex.teechart.functions;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

/**
 * Calculates a smooth curve through the points of its source series.
 * <p>
 * Each gap between two source points is divided into <code>factor</code> steps. When
 * interpolating, the curve is a natural cubic spline that passes through every point; otherwise
 * it is a cubic B-spline that only approaches them, staying inside their hull.
 * </p>
 */
public class Smoothing extends Function {

	private static final long serialVersionUID = 1L;

	/**
	 * True when the library made the function for its own use, as for a smoothed line.
	 */
	public transient boolean InternalUse;

	private boolean interpolate = true;
	private int factor = 4;

	public Smoothing(IBaseChart aChart) {
		super(aChart);
	}

	public Smoothing() {
		this((IBaseChart) null);
	}

	public void setInterpolate(boolean value) {
		if (interpolate != value) {
			interpolate = value;
			recalculate();
		}
	}

	public void setFactor(int value) {
		// At least 1 step per gap; 0 or -3 become 1.
		value = Math.max(1, value);
		if (factor != value) {
			factor = value;
			recalculate();
		}
	}

	/**
	 * xValues are the source's positions (its non-mandatory values); the smoothed values are
	 * the function's value list of the source. The curve's points are added to the function
	 * series.
	 */
	@Override
	protected void doCalculation(Series source, ValueList xValues) {
		ValueList yValues = valueList(source);
		int n = source.getCount();
		double[] x = new double[n];
		double[] y = new double[n];
		// Copies only the first n values, so the work arrays hold exactly count entries.
		System.arraycopy(xValues.value, 0, x, 0, n);
		System.arraycopy(yValues.value, 0, y, 0, n);

		// Below 3 points there is nothing to smooth, so the points are passed on unchanged.
		if (n < 3) {
			for (int t = 0; t < n; t++)
				addFunctionXY(source.getYMandatory(), x[t], y[t]);
		} else if (interpolate)
			addSpline(source.getYMandatory(), x, y);
		else
			addBSpline(source.getYMandatory(), x, y);
	}

	/**
	 * With strictly increasing x the spline is y of x, so the curve's x keeps the source order.
	 * Otherwise x and y are both splines of the point index.
	 */
	private void addSpline(boolean yMandatory, double[] x, double[] y) {
		int n = x.length;
		boolean increasing = true;
		// A tie or a step back, as in 1, 3, 3, switches to the point indices as knots.
		for (int t = 1; t < n && increasing; t++)
			increasing = x[t] > x[t - 1];

		double[] knots = new double[n];
		for (int t = 0; t < n; t++)
			knots[t] = increasing ? x[t] : t;

		double[] my = secondDerivatives(knots, y);
		double[] mx = increasing ? null : secondDerivatives(knots, x);

		// Adds the first point once. Each segment then adds factor points, the last at u = 1 on
		// its right point. With n = 4 and factor 4, that is 1 + 3 * 4 = 13 points.
		addFunctionXY(yMandatory, x[0], y[0]);
		for (int i = 0; i < n - 1; i++) {
			double h = knots[i + 1] - knots[i];
			for (int s = 1; s <= factor; s++) {
				double u = (double) s / factor;
				double px = increasing ? x[i] + u * (x[i + 1] - x[i]) : splineAt(x, mx, i, h, u);
				addFunctionXY(yMandatory, px, splineAt(y, my, i, h, u));
			}
		}
	}

	/**
	 * The second derivatives of the natural cubic spline through (knots, v): zero at both ends,
	 * from the tridiagonal system solved by forward elimination and back substitution.
	 */
	private static double[] secondDerivatives(double[] knots, double[] v) {
		int n = knots.length;
		double[] m = new double[n];
		double[] c = new double[n];
		double[] d = new double[n];
		// Only rows 1 to n - 2 are solved; m[0] and m[n - 1] stay 0, the natural end condition.
		for (int i = 1; i < n - 1; i++) {
			double h0 = knots[i] - knots[i - 1];
			double h1 = knots[i + 1] - knots[i];
			double a = h0 / 6;
			double b = (h0 + h1) / 3 - a * c[i - 1];
			c[i] = (h1 / 6) / b;
			// h0 and h1 are never 0, because the knots are strictly increasing x or the indices 0,
			// 1, 2 and so on.
			d[i] = ((v[i + 1] - v[i]) / h1 - (v[i] - v[i - 1]) / h0 - a * d[i - 1]) / b;
		}
		for (int i = n - 2; i > 0; i--)
			m[i] = d[i] - c[i] * m[i + 1];
		return m;
	}

	/**
	 * The spline of segment i at fraction u of its width h.
	 */
	private static double splineAt(double[] v, double[] m, int i, double h, double u) {
		double w = 1 - u;
		// At u = 0 this gives v[i] and at u = 1 it gives v[i + 1], since the m terms vanish at
		// both ends.
		return w * v[i] + u * v[i + 1] + ((w * w * w - w) * m[i] + (u * u * u - u) * m[i + 1]) * h * h / 6;
	}

	/**
	 * The uniform cubic B-spline with the points as control points, the first and last repeated
	 * so the curve starts and ends at them.
	 */
	private void addBSpline(boolean yMandatory, double[] x, double[] y) {
		int n = x.length;
		addFunctionXY(yMandatory, x[0], y[0]);
		// The clamped indices make n + 1 segments, from -1 to n - 1. Segment -1 starts at x[0] and
		// segment n - 1 ends at x[n - 1]. With n = 3 and factor 4 that gives 1 + 4 * 4 = 17
		// points.
		for (int i = -1; i < n; i++) {
			int i0 = Math.max(0, i - 1);
			int i1 = Math.max(0, i);
			int i2 = Math.min(n - 1, i + 1);
			int i3 = Math.min(n - 1, i + 2);
			for (int s = 1; s <= factor; s++) {
				double u = (double) s / factor;
				double w = 1 - u;
				// The four weights sum to 1 for every u.
				double b0 = w * w * w / 6;
				double b1 = (3 * u * u * u - 6 * u * u + 4) / 6;
				double b2 = (-3 * u * u * u + 3 * u * u + 3 * u + 1) / 6;
				double b3 = u * u * u / 6;
				addFunctionXY(yMandatory, b0 * x[i0] + b1 * x[i1] + b2 * x[i2] + b3 * x[i3],
						b0 * y[i0] + b1 * y[i1] + b2 * y[i2] + b3 * y[i3]);
			}
		}
	}
}
