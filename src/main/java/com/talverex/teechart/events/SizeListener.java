package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Told when a tool resizes something.
 */
public interface SizeListener extends EventListener {

	/**
	 * The event's source is the object that was resized.
	 */
	void resized(ChangeEvent e);
}
