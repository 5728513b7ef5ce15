package com.talverex.teechart;

/**
 * The standard date-time axis and period steps, in days.
 */
public final class DateTimeStep {
}
