package com.talverex.teechart.events;

/**
 * Lets a tool change a number it calculates, such as an animation step.
 */
public interface NumberResolver {
}
