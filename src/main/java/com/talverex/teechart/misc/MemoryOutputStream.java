package com.talverex.teechart.misc;

import java.io.ByteArrayOutputStream;

/**
 * An output stream that keeps what is written in memory.
 */
public class MemoryOutputStream extends ByteArrayOutputStream {

	/**
	 * The number of bytes written so far.
	 */
	public int getCount() {
		// Reads the inherited count field directly rather than going through size().
		return count;
	}
}
