package com.talverex.teechart.events;

import com.talverex.teechart.DateTime;
import com.talverex.teechart.styles.Calendar;

/**
 * Lets a calendar series change the date it shows.
 */
public interface DateTimeResolver {

	/**
	 * Returns the date the calendar is to show when value is set on it.
	 */
	DateTime getDate(Calendar sender, DateTime value);
}
