package com.talverex.teechart.drawing;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;

/**
 * The fill of an area: color, gradient, image and transparency.
 */
public class ChartBrush extends TeeBase {

	private static final long serialVersionUID = 1L;

	protected Color color;
	protected boolean visible = true;

	public ChartBrush(IBaseChart c) {
		super(c);
	}

	public ChartBrush(IBaseChart c, Color color) {
		this(c);
		this.color = color;
	}

	public ChartBrush(IBaseChart c, boolean visible) {
		this(c);
		this.visible = visible;
	}

	public ChartBrush(IBaseChart c, Color color, boolean visible) {
		this(c, color);
		this.visible = visible;
	}
}
