/*
 * Represents a colour as one packed ARGB int plus two flags: empty, for no colour chosen, and
 * none, for transparent. Named constants, factory methods and the derived-colour methods all build
 * new instances; no method here changes the packed value after construction. Transparency is
 * expressed as 0 to 100 and converted to and from the 0 to 255 alpha channel.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.misc.Utils;

import java.io.Serializable;
import java.util.Random;

public class Color extends android.graphics.Color implements Serializable {

	private static final long serialVersionUID = 618526816881161077L;

	/**
	 * Left at 0 for EMPTY, TRANSPARENT and the no-argument constructor, so their getRGB and
	 * getAlpha both give 0.
	 */
	private int color;
	private boolean empty, none;

	public static final Color EMPTY = new Color(true, false);
	public static final Color transparent = new Color(false, true);
	public static final Color TRANSPARENT = transparent;

	public static final Color black = new Color(0xFF000000);
	public static final Color BLACK = black;

	public static final Color darkGray = new Color(0xFFA9A9A9);
	public static final Color DARK_GRAY = darkGray;

	public static final Color yellow = new Color(0xFFFFFF00);
	public static final Color YELLOW = yellow;

	public static final Color red = new Color(0xFFFF0000);
	public static final Color RED = red;

	public static final Color green = new Color(0xFF00FF00);
	public static final Color GREEN = green;

	public static final Color blue = new Color(0xFF0000FF);
	public static final Color BLUE = blue;

	public static final Color silver = new Color(0xFFC0C0C0);
	public static final Color SILVER = silver;

	public static final Color gray = new Color(0xFF888888);
	public static final Color GRAY = gray;

	public static final Color white = new Color(0xFFFFFFFF);
	public static final Color WHITE = white;

	public static final Color whiteSmoke = new Color(0xFFF5F5F5);
	public static final Color WHITE_SMOKE = whiteSmoke;

	public static final Color navy = new Color(0xFF000080);
	public static final Color NAVY = navy;

	public static final Color gold = new Color(0xFFFFD700);
	public static final Color GOLD = gold;

	public static final Color lightYellow = new Color(0xFFFFFFE0);
	public static final Color LIGHT_YELLOW = lightYellow;

	public static final Color fuchsia = new Color(0xFFFF00FF);
	public static final Color FUCHSIA = fuchsia;

	public static final Color teal = new Color(0xFF008080);
	public static final Color TEAL = teal;

	public static final Color maroon = new Color(0xFF800000);
	public static final Color MAROON = maroon;

	public static final Color lime = new Color(0xFF00FF00);
	public static final Color LIME = lime;

	public static final Color olive = new Color(0xFF808000);
	public static final Color OLIVE = olive;

	public static final Color purple = new Color(0xFF800080);
	public static final Color PURPLE = purple;

	public static final Color aqua = new Color(0xFF00FFFF);
	public static final Color AQUA = aqua;

	public static final Color greenYellow = new Color(0xFFADFF2F);
	public static final Color GREEN_YELLOW = greenYellow;

	public static final Color skyBlue = new Color(0xFF87CEEB);
	public static final Color SKY_BLUE = skyBlue;

	public static final Color bisque = new Color(0xFFFFE4C4);
	public static final Color BISQUE = bisque;

	public static final Color indigo = new Color(0xFF4B0082);
	public static final Color INDIGO = indigo;

	public static final Color pink = new Color(200, 200, 0, 255);
	public static final Color PINK = pink;

	public static final Color orange = new Color(200, 0, 0, 255);
	public static final Color ORANGE = orange;

	public static final Color magenta = new Color(0xFFFF00FF);
	public static final Color MAGENTA = magenta;

	public static final Color cyan = new Color(0xFF00FFFF);
	public static final Color CYAN = cyan;

	public static final Color lightGray = new Color(0xFFCCCCCC);
	public static final Color LIGHT_GRAY = lightGray;

	private Color(boolean mEmpty, boolean mTransparent) {
		empty = mEmpty;
		none = mTransparent;
	}

	/**
	 * Same flags as EMPTY but a separate object, so a reference test against EMPTY is false for
	 * it.
	 */
	public Color() {
		this(true, false);
	}

	public Color(int red, int green, int blue, int alpha) {
		color = android.graphics.Color.argb(alpha, red, green, blue);
	}

	public Color(int red, int green, int blue) {
		this(red, green, blue, 255);
	}

	/**
	 * Only red, green and blue are kept and alpha is forced to 255, e.g. 0x80FF0000 becomes
	 * 0xFFFF0000; fromArgb(int) and fromCode go through here.
	 */
	public Color(int rgb) {
		int red = android.graphics.Color.red(rgb);
		int green = android.graphics.Color.green(rgb);
		int blue = android.graphics.Color.blue(rgb);
		color = android.graphics.Color.argb(255, red, green, blue);
	}

	/**
	 * Copies only the RGB channels: the result is opaque and its empty and none flags are false
	 * whatever the source held.
	 */
	public Color(Color source) {
		this(source.color);
	}

	public boolean isEmpty() {
		return empty;
	}

	public boolean getEmpty() {
		return empty;
	}

	public void setEmpty(boolean value) {
		empty = value;
	}

	public boolean isNull() {
		return none;
	}

	public boolean getNone() {
		return none;
	}

	public void setNone(boolean value) {
		none = value;
	}

	public static Color fromArgb(int color) {
		return new Color(color);
	}

	/**
	 * Keeps the source's red, green and blue while setting opacity from the argument.
	 */
	public static Color fromArgb(int alpha, Color source) {
		return new Color(source.getRed(), source.getGreen(), source.getBlue(), alpha);
	}

	public static Color fromArgb(int alpha, int red, int green, int blue) {
		return new Color(red, green, blue, alpha);
	}

	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse; any alpha in
	 * the code is then dropped by the int constructor.
	 */
	public static Color fromCode(String hexCode) {
		return new Color(android.graphics.Color.parseColor(hexCode));
	}

	public static Color fromArgb(int red, int green, int blue) {
		return new Color(red, green, blue);
	}

	/**
	 * nextFloat stays below 1, so each channel falls in 0 to 254, and the result is always opaque.
	 */
	public static Color random() {
		Random rand = new Random();
		return new Color((int) (rand.nextFloat() * 255), (int) (rand.nextFloat() * 255),
				(int) (rand.nextFloat() * 255));
	}

	/**
	 * Alpha is (100 - transparency) × 2.55 rounded, so 100 gives 0 and lower values give more
	 * opacity; the channels are kept.
	 */
	public Color transparentColor(final int transparency) {
		return new Color(this.getRed(), this.getGreen(), this.getBlue(), Utils.round((100 - transparency) * 2.55));
	}

	/**
	 * Reverses transparentColor: 255 gives 0, 0 gives 100, and between them (255 - alpha) ×
	 * 0.39216 truncated, e.g. alpha 127 gives 128 × 0.39216 = 50.2, so 50.
	 */
	public static int transparencyOf(Color color) {
		int ta = color.getAlpha();
		return (ta == 255) ? 0 : (ta == 0) ? 100 : (int) ((255 - ta) * 0.39216);
	}

	/**
	 * Subtracts the level from each channel and stops at 0, e.g. red 100 at level 30 gives 70
	 * while green 20 gives 0; alpha is kept.
	 */
	public Color applyDark(int darkLevel) {
		int red = getRed(), green = getGreen(), blue = getBlue();

		if (red > darkLevel)
			red = red - darkLevel;
		else
			red = 0;
		if (green > darkLevel)
			green = green - darkLevel;
		else
			green = 0;
		if (blue > darkLevel)
			blue = blue - darkLevel;
		else
			blue = 0;

		return new Color(red, green, blue, getAlpha());
	}

	/**
	 * Adds the level to each channel and stops at 255, e.g. 240 + 30 gives 255; alpha is kept.
	 */
	public Color applyBright(int brightLevel) {
		int red = getRed() + brightLevel;
		if (red >= 256)
			red = 255;
		int green = getGreen() + brightLevel;
		if (green >= 256)
			green = 255;
		int blue = getBlue() + brightLevel;
		if (blue >= 256)
			blue = 255;

		return new Color(red, green, blue, getAlpha());
	}

	public int getRGB() {
		return color;
	}

	public int getAlpha() {
		return android.graphics.Color.alpha(color);
	}

	public int getRed() {
		return android.graphics.Color.red(color);
	}

	public int getGreen() {
		return android.graphics.Color.green(color);
	}

	public int getBlue() {
		return android.graphics.Color.blue(color);
	}

}
