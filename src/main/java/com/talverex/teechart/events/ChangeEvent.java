package com.talverex.teechart.events;

import java.util.EventObject;

/**
 * Tells that the source has changed.
 */
public class ChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * source is the object that changed; EventObject rejects a null source.
	 */
	public ChangeEvent(Object source) {
		super(source);
	}
}
