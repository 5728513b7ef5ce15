package com.talverex.teechart.exports;

import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.misc.MemoryOutputStream;

import java.util.ArrayList;

/**
 * The data of a PDF document being written: its stream, fonts, images and segments.
 */
public class PDFData {

	/**
	 * All four are made once per document and shared through the getters.
	 */
	private final MemoryOutputStream stream = new MemoryOutputStream();
	private final PDFFonts fonts = new PDFFonts();
	private final PDFSegmentList segments = new PDFSegmentList();
	private final PDFImages images = new PDFImages();

	/**
	 * The page content being written.
	 */
	public MemoryOutputStream getStream() {
		return stream;
	}

	public PDFFonts getFonts() {
		return fonts;
	}

	public PDFSegmentList getSegments() {
		return segments;
	}

	public PDFImages getImages() {
		return images;
	}

	/**
	 * The segments of the page content stream.
	 * <p>
	 * Each segment is a stretch of content bytes followed by a reference to a font or image
	 * resource: the byte length, the resource index + 1 (-1 for the end of the content) and the
	 * length of the resource name.
	 */
	public static class PDFSegmentList {

		private final ArrayList segments = new ArrayList();

		/**
		 * Stored as a new int[3] in the order length, resource, nameLength.
		 */
		public void add(int length, int resource, int nameLength) {
			segments.add(new int[] { length, resource, nameLength });
		}
	}

	/**
	 * The images used in the document.
	 */
	public static class PDFImages {

		private final ArrayList images = new ArrayList();

		/**
		 * The index of the entry for image, added at the end when there is none.
		 */
		public int findImage(Image image) {
			// Matches by identity, so two separate but equal images get two entries.
			for (int t = 0; t < images.size(); t++)
				if (get(t).image == image)
					return t;

			images.add(new PDFImage(image, images.size()));
			// The index of the new entry, which its name was built from.
			return images.size() - 1;
		}

		public PDFImage get(int index) {
			return (PDFImage) images.get(index);
		}
	}

	/**
	 * An image of the document and the name the page content calls it by.
	 */
	public static class PDFImage {

		final Image image;
		private final String imageName;

		PDFImage(Image image, int index) {
			this.image = image;
			// Index 0 is named /Im1 and index 2 /Im3, so the names follow the list order.
			imageName = "/Im" + (index + 1);
		}

		/**
		 * The resource name, such as /Im1.
		 */
		public String getImageName() {
			return imageName;
		}
	}
}
