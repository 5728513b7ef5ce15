package com.talverex.teechart.languages;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Allow to localize their names of axes, series titles, legend items and tools
 * add to the chart.
 * 
 */
public final class Language {

	private static final String languages = "com.talverex.teechart.languages.languages";

	/**
	 * Returns a localized string from the TeeChart languages resource file.
	 * 
	 * @param name
	 *            The property name in the resource bundle
	 * @return A String with the given localized property name.
	 */
	public static String getString(String name) {

		// The first lookup activates the OS default locale.
		if (bundle == null)
			activate();

		// In design-time mode activate() loads no bundle, so the key itself is returned.
		if (bundle == null)
			return name;

		try {
			return (String) bundle.getObject(name);
		} catch (MissingResourceException e) {
			try {
				// Second try with the key in upper case; if that also fails, the key itself is
				// returned.
				return (String) bundle.getObject(name.toUpperCase());
			} catch (MissingResourceException ex) {
				return name;
			}
		}
	}

	private static ResourceBundle bundle;
	public static String lineSeparator;
	public static String columnSeparator;

	public static Locale currentLocale;
	public static boolean isDesignTime;

	/**
	 * Currently activated locale used by TeeChart
	 * 
	 * @param newLocale
	 *            The locale name, e.g. "en US"
	 */
	public static void activate(String newLocale) {

		if (newLocale.isEmpty())
			activate();
		else {
			// Text before the first space is the language and the rest is the country: "en US"
			// becomes Locale("en", "US").
			int i = newLocale.indexOf(" ");
			if (i == -1) // language only, no locale
				activate(new Locale(newLocale));
			else {
				String language = newLocale.substring(0, i);
				String locale = newLocale.substring(i + 1);
				activate(new Locale(language, locale));
			}
		}
	}

	/**
	 * Activates a new TeeChart locale
	 * 
	 * @param newLocale
	 *            The locale to activate
	 */
	public static void activate(Locale newLocale) {
		currentLocale = newLocale;

		if (!isDesignTime) {
			try {
				// If no bundle is found for this locale, the lookup is retried with the default
				// locale.
				bundle = ResourceBundle.getBundle(languages, newLocale);
			} catch (MissingResourceException e) {
				bundle = ResourceBundle.getBundle(languages);
			}

			// Read only after bundle is set, because getString looks the keys up in it.
			lineSeparator = getString("LineSeparator");
			columnSeparator = getString("ColumnSeparator");
		} else {
			lineSeparator = "\n";
			columnSeparator = "\t";
		}
	}

	/**
	 * Activates the current OS default Locale.
	 */
	public static void activate() {
		activate(Locale.getDefault());
	}
}
