package com.talverex.teechart.events;

/**
 * Lets a calendar series change the date it shows.
 */
public interface DateTimeResolver {
}
