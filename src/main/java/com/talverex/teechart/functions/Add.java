package com.talverex.teechart.functions;

/**
 * Adds the values of its source series.
 */
public class Add extends Function {

	/**
	 * Calls the no-argument Function constructor and sets nothing more.
	 */
	public Add() {
	}
}
