package com.talverex.teechart.exports;

/**
 * The data of a PDF document being written: its stream, fonts, images and segments.
 */
public class PDFData {

	/**
	 * The segments of the page content stream.
	 */
	public static class PDFSegmentList {
	}

	/**
	 * The images used in the document.
	 */
	public static class PDFImages {
	}
}
