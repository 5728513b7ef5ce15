package com.talverex.teechart;

import java.io.Serializable;

/**
 * The chart model: axes, legend, titles, walls, series and tools, drawn by its parent view.
 */
public class Chart implements IBaseChart, Serializable {

	private static final long serialVersionUID = 1L;
}
