package com.talverex.teechart.tools;

/**
 * The tools of a chart, in their order.
 */
public class ToolsCollection extends java.util.ArrayList {

	private static final long serialVersionUID = 1L;
}
