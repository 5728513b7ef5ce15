package com.talverex.teechart.drawing;

import com.talverex.teechart.IBaseChart;

/**
 * Base of the drawing surfaces that write vector output, such as PDF.
 * <p>
 * Besides the primitives of every surface, a vector surface writes these shapes in its own
 * terms.
 */
public abstract class Graphics3DVectorial extends Graphics3D {

	/**
	 * Graphics3D's constructor calls reset(). An override of reset here would run before this
	 * class's own fields are initialized.
	 */
	public Graphics3DVectorial(IBaseChart chart) {
		super(chart);
	}

	/**
	 * Told when a drawing object the surface uses, sender, has changed.
	 */
	public abstract void changed(Object sender);

	/**
	 * The point x, y in the output's coordinates, as written in it.
	 */
	public abstract String pointToStr(double x, double y);

	/**
	 * An ellipse inside x0, y0 - x1, y1; with alpha, its fill keeps the brush transparency.
	 */
	public abstract void ellipse(int x0, int y0, int x1, int y1, boolean alpha);

	/**
	 * A sphere of the given radius centred at xCenter, yCenter, at depth z. The overload below
	 * adds a transparent flag.
	 */
	public abstract void sphere(int xCenter, int yCenter, int z, int radius);

	public abstract void sphere(int xCenter, int yCenter, int z, int radius, boolean transparent);

	/**
	 * A cone standing (vertical) or lying in the box left, top - right, bottom from depth z0 to z1,
	 * its base drawn when drawBase, its side made of numFaces faces.
	 */
	public abstract void cone(boolean vertical, int left, int top, int right, int bottom, int z0, int z1,
			boolean drawBase, int numFaces);

	/**
	 * A ring segment of the ellipse inside x0, y0 - x1, y1 from startAngle to endAngle, with a
	 * hole of holePercent of its size.
	 */
	public abstract void donut(int x0, int y0, int x1, int y1, double startAngle, double endAngle, int holePercent);

	/**
	 * Bezier curves through points: the first point, then three points for each curve.
	 */
	public abstract void drawBeziers(Point[] points);
}
