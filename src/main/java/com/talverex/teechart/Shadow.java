package com.talverex.teechart;

/**
 * The shadow drawn under a shape or text.
 */
public class Shadow extends TeeBase {

	private static final long serialVersionUID = 1L;

	/**
	 * size is the default size of the shadow.
	 */
	public Shadow(IBaseChart c, int size) {
		super(c);
	}
}
