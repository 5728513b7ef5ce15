package com.talverex.teechart.styles;

/**
 * The position and sizes of the point whose errors are being drawn.
 */
public class IErrorPoint {
}
