package com.talverex.teechart.styles;

/**
 * The formats of single marks of a series, where they differ from the marks' own.
 */
public class MarksItems extends java.util.ArrayList {

	private static final long serialVersionUID = 1L;
}
