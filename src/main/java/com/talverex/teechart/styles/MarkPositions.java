package com.talverex.teechart.styles;

/**
 * Where each mark of a series was drawn, one entry a point.
 */
public class MarkPositions extends java.util.ArrayList {

	private static final long serialVersionUID = 1L;
}
