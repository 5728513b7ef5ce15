package com.talverex.teechart.events;

import com.talverex.teechart.DateTime;
import com.talverex.teechart.styles.Calendar;

/**
 * The resolvers used when none has been set: each hands its value back unchanged.
 */
public class DefaultResolvers {

	/**
	 * One shared instance of each, since these anonymous classes hold no state.
	 */
	public static final NumberResolver NUMBER_RESOLVER = new NumberResolver() {
		public int getNumber(Object sender, int value) {
			return value;
		}
	};

	public static final DateTimeResolver DATETIME_RESOLVER = new DateTimeResolver() {
		public DateTime getDate(Calendar sender, DateTime value) {
			return value;
		}
	};
}
