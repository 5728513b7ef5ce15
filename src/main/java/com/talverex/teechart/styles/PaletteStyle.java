/*
 * Holds five fixed choices, numbered 0 to 4 in the order declared; because the constructor is
 * private, these constants are the only instances.
 */
package com.talverex.teechart.styles;

/**
 * The palette a 3D series fills its default palette with.
 */
public final class PaletteStyle extends com.talverex.teechart.misc.Enum {

	public static final PaletteStyle PALE = new PaletteStyle(0);
	public static final PaletteStyle STRONG = new PaletteStyle(1);
	public static final PaletteStyle GRAYSCALE = new PaletteStyle(2);
	public static final PaletteStyle INVERTED_GRAYSCALE = new PaletteStyle(3);
	public static final PaletteStyle RAINBOW = new PaletteStyle(4);

	private PaletteStyle(int value) {
		super(value);
	}
}
