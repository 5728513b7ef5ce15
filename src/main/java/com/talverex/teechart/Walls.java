package com.talverex.teechart;

import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.IGraphics3D;

/**
 * The 3D chart surrounding area: Back , Left , Right and Bottom of a 3D chart.
 */

public class Walls extends TeeBase {
	private static final long serialVersionUID = 1L;

	private boolean visible = true;
	private boolean view3D = true;

	private LeftWall left;
	private RightWall right;
	private BottomWall bottom;
	private BackWall back;

	public Walls(IBaseChart c) {
		super(c);

		left = new LeftWall(c, this);
		right = new RightWall(c, this);
		bottom = new BottomWall(c, this);
		back = new BackWall(c, this);
	}

	/**
	 * Left vertical plane at the left of the chart area. Painted only when
	 * Aspect.View3D is true.
	 */
	public LeftWall getLeft() {
		return left;
	}

	public void setLeft(LeftWall value) {
		left = value;
	}

	/**
	 * Right vertical plane at the right of the chart area. Painted only when
	 * Aspect.View3D is true.
	 * 
	 */
	public RightWall getRight() {
		return right;
	}

	public void setRight(RightWall value) {
		right = value;
	}

	/**
	 * Back plane at the back of the chart area.
	 * 
	 */
	public BackWall getBack() {
		return back;
	}

	public void setBack(BackWall value) {
		back = value;
	}

	/**
	 * Horizontal plane at the bottom.
	 */

	public BottomWall getBottom() {
		return bottom;
	}

	public void setBottom(BottomWall value) {
		bottom = value;
	}

	/** When true, the walls will be drawn. */
	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = setBooleanProperty(visible, value);
	}

	/**
	 * 3D setting of the walls.
	 * 
	 */
	public boolean getView3D() {
		return view3D;
	}

	public void setView3D(boolean value) {
		view3D = setBooleanProperty(view3D, value);
	}

	/**
	 * Paint order matters: right and back walls go first, then left and bottom over them. The
	 * chart may defer the right and back walls or take the left wall earlier, and those are
	 * skipped here to avoid painting them twice. The back wall is the only wall also drawn in 2D.
	 */
	public void paint(IGraphics3D g, Rectangle r) {
		boolean in3D = chart.getAspect().getView3D();

		if (visible) {
			if (in3D && right.getVisible() && !chart.drawRightWallAfter())
				right.paint(g, r);

			if (back.getVisible() && !chart.drawBackWallAfter(chart.getAspect().width3D))
				back.paint(g, r);

			if (in3D) {
				if (left.getVisible() && !chart.drawLeftWallFirst())
					left.paint(g, r);

				if (bottom.getVisible())
					bottom.paint(g, r);
			}
		}
	}

	/**
	 * Wall thickness adds to the axis space only in 3D with walls shown; it returns 0 for any axis
	 * other than left or bottom.
	 */
	public int calcWallSize(Axis axis) {
		if (chart.getAspect().getView3D() && visible) {
			if (axis == chart.getAxes().getLeft())
				return left.getSize();

			if (axis == chart.getAxes().getBottom())
				return bottom.getSize();
		}
		return 0;
	}

	/**
	 * Changes the 3D thickness of all Walls: left, right, back and bottom.
	 * 
	 */
	public void setSize(int value) {
		left.setSize(value);
		right.setSize(value);
		bottom.setSize(value);
		back.setSize(value);
	}

	/**
	 * Passes the new chart down to each wall so they refer to the same chart as their parent.
	 */
	public void setChart(IBaseChart value) {
		super.setChart(value);

		if (left != null)
			left.setChart(value);
		if (right != null)
			right.setChart(value);
		if (bottom != null)
			bottom.setChart(value);
		if (back != null)
			back.setChart(value);
	}

	/**
	 * Represents the horizontal plane of walls on the bottom of the chart.
	 * 
	 */
	public class BottomWall extends Wall {
		public BottomWall(IBaseChart ch, Walls parent) {
			super(ch);
			setColor(Color.WHITE);
		}

		public void paint(IGraphics3D g, Rectangle r) {
			prepareGraphics(g);

			int depth = chart.getAspect().getWidth3D();

			// A positive size draws a solid slab just under the rectangle; otherwise a flat plane
			// at the bottom edge spans the full depth.
			if (iSize > 0) {
				Rectangle rBottom = r.copy();

				rBottom.y = rBottom.getBottom();
				rBottom.height = iSize;

				g.cube(rBottom, 0, depth, getShouldDark());
			} else
				g.rectangleY(r.x, r.getBottom() - iSize, r.getRight(), 0, depth);
		}
	}

	/** Represents the back plane of walls of a 3D chart. */
	public class BackWall extends Wall {
		public BackWall(IBaseChart ch, Walls parent) {
			super(ch);
			setColor(Color.SILVER);
			ChartBrush brush = getBrush();
			brush.setDefaultColor(Color.SILVER);
			brush.setVisible(true);

			setTransparent(false);

			Gradient gradient = brush.getGradient();
			gradient.setVisible(true);
			gradient.setEndColor(Color.fromArgb(255, 255, 255));
			gradient.setMiddleColor(Color.EMPTY);
			gradient.setStartColor(Color.fromArgb(234, 234, 234));
			gradient.setUseMiddle(false);
		}

		public void paint(IGraphics3D g, Rectangle r) {
			prepareGraphics(g);

			if (chart.getAspect().getView3D()) {

				int depth = chart.getAspect().getWidth3D();

				if (iSize > 0) {
					Rectangle back3DRect = r.copy();

					// Extends the back wall down by the bottom wall's thickness so the two meet
					// without a gap.
					back3DRect.setBottom(back3DRect.getBottom()
							+ calcWallSize(chart.getAxes().getBottom()));

					// A thick back wall sits behind the depth, from depth to depth + size.
					g.cube(back3DRect, depth, depth + iSize, getShouldDark());

				} else
					g.rectangle(r, depth);
			} else
				g.rectangle(r);
		}

		protected boolean shouldSerializeTransparent() {
			return !getTransparent();
		}
	}

	/**
	 * Represents the Right wall plane of a 3D chart.
	 * 
	 */
	public class RightWall extends Wall {
		public RightWall(IBaseChart ch, Walls parent) {
			super(ch);
			// Unlike the other walls, the right wall starts hidden.
			visible = false;
			getBrush().setDefaultColor(Color.LIGHT_YELLOW);
		}

		public void paint(IGraphics3D g, Rectangle r) {
			prepareGraphics(g);

			// Side walls reach down past the rectangle by the bottom wall's thickness so their
			// corners line up with it.
			int wallBottom = r.getBottom()
					+ calcWallSize(chart.getAxes().getBottom());
			int depth = chart.getAspect().getWidth3D();

			// The depth includes the back wall's thickness so the side wall reaches its rear face;
			// the flat version adds one pixel instead.
			if (iSize > 0)
				g.cube(r.getRight(), r.y, r.getRight() + iSize,
						wallBottom, 0, depth
						+ getBack().getSize(), getShouldDark());
			else
				g.rectangleZ(r.getRight(), r.y, wallBottom, 0,
						depth + 1);
		}

		public boolean getVisible() {
			return super.getVisible();
		}

		public void setVisible(boolean value) {
			super.setVisible(value);
		}
	}

	/**
	 * Represents the Left wall plane of a 3D chart.
	 */

	public class LeftWall extends Wall {
		public LeftWall(IBaseChart ch, Walls parent) {
			super(ch);

			ChartBrush brush = getBrush();
			brush.setDefaultColor(Color.LIGHT_YELLOW);
		}

		public void paint(IGraphics3D g, Rectangle r) {
			prepareGraphics(g);

			int wallBottom = r.getBottom()
					+ calcWallSize(chart.getAxes().getBottom());

			int depth = chart.getAspect().getWidth3D();

			if (iSize > 0)
				g.cube(r.x - iSize, r.y, r.x, wallBottom, 0,
						depth + getBack().getSize(), getShouldDark());
			else
				g.rectangleZ(r.x, r.y, wallBottom, 0, depth);
		}

		public Color getColor() {
			return super.getColor();
		}

		public void setColor(Color value) {
			super.setColor(value);
		}
	}
}
