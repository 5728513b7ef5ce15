package com.talverex.teechart.axis;

/**
 * The resolver used by axes that have no resolver of their own.
 */
public class AxisCalcAdapter implements AxisCalcResolver {
}
