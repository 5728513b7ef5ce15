package com.talverex.teechart.events;

/**
 * Lets a tool change a number it calculates, such as an animation step.
 */
public interface NumberResolver {

	/**
	 * Returns the number to use instead of value; sender is the tool asking.
	 */
	int getNumber(Object sender, int value);
}
