package com.talverex.teechart;

/**
 * The size of a text of one or more lines.
 */
public class MultiLine {
}
