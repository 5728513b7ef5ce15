package com.talverex.teechart;

import com.talverex.teechart.drawing.Point;

import java.io.Serializable;

/**
 * A rectangle given by its left, top, width and height, in pixels.
 */
public class Rectangle implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The shared empty rectangle. Utils compares against this very instance to tell an empty
	 * rectangle.
	 */
	public static final Rectangle EMPTY = new Rectangle();

	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * The rectangle from its four edges; right and bottom are exclusive, so width is right - left.
	 */
	public static Rectangle fromLTRB(int left, int top, int right, int bottom) {
		return new Rectangle(left, top, right - left, bottom - top);
	}

	public int getLeft() {
		return x;
	}

	public int getTop() {
		return y;
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	/**
	 * Moves the left edge and keeps the right edge where it is.
	 */
	public void setLeft(int value) {
		// Width changes by the distance moved before x is set: moving x from 10 to 4 widens it by
		// 6.
		width += x - value;
		x = value;
	}

	/**
	 * Moves the top edge and keeps the bottom edge where it is.
	 */
	public void setTop(int value) {
		// Height changes before y is set, as in setLeft.
		height += y - value;
		y = value;
	}

	public void setRight(int value) {
		// x stays; only the width follows the new right edge.
		width = value - x;
	}

	public void setBottom(int value) {
		height = value - y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	/**
	 * True when the point lies inside; the right and bottom edges are outside.
	 */
	public boolean contains(int px, int py) {
		// A rectangle with zero or negative width or height contains no point.
		return (px >= x) && (py >= y) && (px < x + width) && (py < y + height);
	}

	public boolean contains(Point p) {
		return contains(p.x, p.y);
	}

	public Rectangle copy() {
		return new Rectangle(x, y, width, height);
	}

	public void offset(int dx, int dy) {
		x += dx;
		y += dy;
	}

	/**
	 * Grows the rectangle by dx on the left and right and by dy on the top and bottom; negative
	 * values shrink it.
	 */
	public void inflate(int dx, int dy) {
		x -= dx;
		y -= dy;
		// Width changes by twice dx: inflate(-5, 0) on a width of 100 gives 90.
		width += 2 * dx;
		height += 2 * dy;
	}

	/**
	 * The same as inflate.
	 */
	public void grow(int dx, int dy) {
		inflate(dx, dy);
	}

	public Point center() {
		// Integer division rounds toward zero: width 5 at x 0 gives a center x of 2.
		return new Point(x + width / 2, y + height / 2);
	}

	/**
	 * Makes this rectangle the part it shares with r; with nothing shared it becomes empty at 0, 0.
	 */
	public void intersect(Rectangle r) {
		intersect(this, r, this);
	}

	/**
	 * Writes the part r1 and r2 share into result, which may be one of them. With nothing shared,
	 * result becomes empty at 0, 0.
	 */
	public static void intersect(Rectangle r1, Rectangle r2, Rectangle result) {
		// All four edges are read before result is written, so result may be r1 or r2.
		int left = Math.max(r1.x, r2.x);
		int top = Math.max(r1.y, r2.y);
		int right = Math.min(r1.getRight(), r2.getRight());
		int bottom = Math.min(r1.getBottom(), r2.getBottom());

		// Rectangles that only touch share an edge but no area, and count as sharing nothing.
		if ((right > left) && (bottom > top)) {
			result.x = left;
			result.y = top;
			result.width = right - left;
			result.height = bottom - top;
		} else {
			result.x = 0;
			result.y = 0;
			result.width = 0;
			result.height = 0;
		}
	}
}
