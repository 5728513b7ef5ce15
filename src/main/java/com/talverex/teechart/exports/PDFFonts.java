package com.talverex.teechart.exports;

/**
 * The fonts used in a PDF document.
 */
public class PDFFonts {
}
