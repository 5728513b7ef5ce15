/*
 * Enumerated choice between FAST and SEGMENTS; each constant's construction increments upperBound,
 * so size() reports 2. fromInt maps 0 to FAST and every other value to SEGMENTS.
 */
package com.talverex.teechart.styles;

public final class ContourConstruction extends com.talverex.teechart.misc.Enum {
	private static final long serialVersionUID = 1L;

	private static int upperBound;
	
	public static final ContourConstruction FAST = new ContourConstruction(0);
	public static final ContourConstruction SEGMENTS =  new ContourConstruction(1);

	private ContourConstruction(int index) {
		super(index);
		upperBound++;
	}

	public static int size() {
		return upperBound;
	}

	public static ContourConstruction fromInt(int value) {
		
		switch (value) {
		case 0: 
			return FAST;
		default: return SEGMENTS;
		}		
	}
	
}
