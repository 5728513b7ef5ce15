package com.talverex.teechart.editors.gallery;

/**
 * The list of sub-styles a series type offers in the gallery.
 */
public class Gallery {
}
