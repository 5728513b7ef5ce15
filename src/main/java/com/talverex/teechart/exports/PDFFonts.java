package com.talverex.teechart.exports;

import com.talverex.teechart.drawing.ChartFont;

import java.util.ArrayList;

/**
 * The fonts used in a PDF document.
 */
public class PDFFonts {

	private final ArrayList fonts = new ArrayList();

	/**
	 * The index of the entry for the name and style of font, added at the end when there is none.
	 */
	public int findFont(ChartFont font) {
		// Size and color are not compared, so fonts that differ only in these share one entry.
		for (int t = 0; t < fonts.size(); t++)
			if (get(t).matches(font))
				return t;

		// fonts.size() before the add is the index of the new entry.
		fonts.add(new PDFFont(font, fonts.size()));
		return fonts.size() - 1;
	}

	public PDFFont get(int index) {
		return (PDFFont) fonts.get(index);
	}

	/**
	 * A font of the document: the family and style of a chart font, and the name the page
	 * content calls it by.
	 */
	public static class PDFFont {

		private final String name;
		private final boolean bold;
		private final boolean italic;
		private final String dictFontName;

		PDFFont(ChartFont font, int index) {
			name = font.getName();
			bold = font.getBold();
			italic = font.getItalic();
			// Index 0 gives /F1, so the name follows the list position.
			dictFontName = "/F" + (index + 1);
		}

		boolean matches(ChartFont font) {
			return name.equals(font.getName()) && (bold == font.getBold()) && (italic == font.getItalic());
		}

		/**
		 * The resource name, such as /F1.
		 */
		public String getDictFontName() {
			return dictFontName;
		}
	}
}
