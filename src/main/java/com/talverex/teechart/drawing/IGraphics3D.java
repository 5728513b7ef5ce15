package com.talverex.teechart.drawing;

/**
 * The drawing surface the chart paints on, with 3D projection.
 */
public interface IGraphics3D {
}
