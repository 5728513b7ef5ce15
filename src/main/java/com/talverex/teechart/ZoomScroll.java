package com.talverex.teechart;

import com.talverex.teechart.drawing.Point;

public class ZoomScroll extends TeeBase
{
	private transient boolean active;

	public transient int x0;
	public transient int y0;
	public transient int x1;
	public transient int y1;

	public ZoomScroll(IBaseChart ch)
	{
		super(ch);
	}

	/**
	 * Inner, non-static class, so instances need an enclosing ZoomScroll.
	 */
	public class ZoomSnapshot 
	{
		public double[] AxesMinMax;
		public int CustomCount;
		public double[][] CustomMinMax;
	} 
	
	/**
	 * Indicates if zooming or scrolling behaviour is active
	 */
	public boolean getActive()
	{
		return this.active;
	}
	
	public void setActive(boolean value)
	{
		this.active = value;
	}

	/**
	 * Assures x0 is lower value than x1, and y0 lower than y1
	 */
	public void check()
	{
		int tmp;
		
		if (this.x0 > this.x1)
		{
			tmp = x0;
			x0 = x1;
			x1 = tmp;
		}

		if (this.y0 > this.y1)
		{
			tmp = y0;
			y0 = y1;
			y1 = tmp;
		}
	}

	public final void activate(Point p)
	{
		this.activate(p.x, p.y);
	}
	
	/**
	 * Starts a drag with both corners at the press point, which is an empty rectangle until x1 and
	 * y1 move.
	 */
	public void activate(int x, int y)
	{
		this.x0 = x;
		this.y0 = y;
		
		this.y1 = y;
		this.x1 = x;

		this.active = true;
	}
}
