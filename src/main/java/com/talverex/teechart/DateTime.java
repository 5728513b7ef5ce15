package com.talverex.teechart;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A date and time, convertible to and from the double values the charts store.
 * <p>
 * The double is a count of days since 30 December 1899, midnight, with the time of day as its
 * fraction (noon of 1 January 1900 is 2.5). It holds local wall-clock time: no time zone is
 * applied when converting or formatting.
 */
public class DateTime implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Milliseconds in a day: 86,400,000.
	 */
	private static final long MILLISPERDAY = 24L * 60 * 60 * 1000;

	/** Days from 30 December 1899 to 1 January 1970. */
	private static final double EPOCHDAYS = 25569;

	/**
	 * Every calendar and formatter here works in UTC, so no zone offset or daylight shift is
	 * applied to the stored wall-clock value.
	 */
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private final double value;

	public DateTime(double value) {
		this.value = value;
	}

	/**
	 * month runs from 1 to 12. Values out of range roll over, so day 0 is the last day of the month
	 * before and month 13 is January of the next year.
	 */
	public DateTime(int year, int month, int day) {
		Calendar c = newCalendar();
		// Clearing zeroes the time fields, so the value is the day's midnight, a whole number of
		// days.
		c.clear();
		c.set(year, month - 1, day);
		value = fromMillis(c.getTimeInMillis());
	}

	/**
	 * The current local date and time.
	 */
	public static DateTime getNow() {
		long now = System.currentTimeMillis();
		// The zone offset is added once, here, so local wall-clock time is stored. Every later
		// read takes it as UTC. At 10:00 UTC in a zone two hours ahead, 12:00 is stored.
		return new DateTime(fromMillis(now + TimeZone.getDefault().getOffset(now)));
	}

	/**
	 * The number of days in month (1 to 12) of year; out of range months roll over as in the
	 * constructor.
	 */
	public static int getDaysInMonth(int year, int month) {
		Calendar c = newCalendar();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public double toDouble() {
		return value;
	}

	public int getYear() {
		return field(Calendar.YEAR);
	}

	/**
	 * 1 for January to 12 for December.
	 */
	public int getMonth() {
		return field(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return field(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 1 for Sunday to 7 for Saturday.
	 */
	public int getDayOfWeek() {
		return field(Calendar.DAY_OF_WEEK);
	}

	public int getHour() {
		return field(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return field(Calendar.MINUTE);
	}

	public int getSecond() {
		return field(Calendar.SECOND);
	}

	public int getMillisecond() {
		return field(Calendar.MILLISECOND);
	}

	/**
	 * The same day and time count months later (earlier for a negative count); a day past the end
	 * of the new month becomes its last day.
	 */
	public DateTime addMonths(int months) {
		Calendar c = toCalendar();
		// Calendar.add keeps the day within the new month, so 31 January plus one month gives the
		// last day of February.
		c.add(Calendar.MONTH, months);
		return new DateTime(fromMillis(c.getTimeInMillis()));
	}

	public String toShortDateString() {
		return toString(DateFormat.getDateInstance(DateFormat.SHORT));
	}

	public String toShortTimeString() {
		return toString(DateFormat.getTimeInstance(DateFormat.SHORT));
	}

	/**
	 * Formats with a SimpleDateFormat pattern, such as "dd/MM/yyyy".
	 */
	public String toString(String pattern) {
		return toString(new SimpleDateFormat(pattern));
	}

	/**
	 * Formats with a copy of format, so the given format is left as it was.
	 */
	public String toString(DateFormat format) {
		DateFormat f = (DateFormat) format.clone();
		// The time is read as UTC so the text shows the stored wall-clock time; the format's own
		// zone would shift it.
		f.setTimeZone(UTC);
		return f.format(new Date(toMillis()));
	}

	private int field(int calendarField) {
		return toCalendar().get(calendarField);
	}

	private Calendar toCalendar() {
		Calendar c = newCalendar();
		c.setTimeInMillis(toMillis());
		return c;
	}

	private long toMillis() {
		// Rounded to the millisecond: 25570.5 is 1.5 days after the 1970 epoch, 129,600,000 ms,
		// noon of 2 January 1970.
		return Math.round((value - EPOCHDAYS) * MILLISPERDAY);
	}

	private static double fromMillis(long millis) {
		// Times before 1970 give negative millis and values below 25569.
		return EPOCHDAYS + (double) millis / MILLISPERDAY;
	}

	private static Calendar newCalendar() {
		return new GregorianCalendar(UTC);
	}
}
