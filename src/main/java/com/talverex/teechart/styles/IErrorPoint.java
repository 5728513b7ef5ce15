package com.talverex.teechart.styles;

/**
 * The position and sizes of the point whose errors are being drawn.
 */
public class IErrorPoint {

	/**
	 * The point's screen position and depth, in pixels.
	 */
	public int XPos, YPos, ZPos;

	/**
	 * The index of the point that these positions belong to.
	 */
	public int ValueIndex;

	/**
	 * Half the length of the caps at the ends of the horizontal and of the vertical error bars.
	 */
	public int ErrorHorizSize, ErrorVertSize;
}
