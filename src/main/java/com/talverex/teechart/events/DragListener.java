package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Told while a tool drags something.
 */
public interface DragListener extends EventListener {

	/**
	 * Called as the drag moves; dragFinished tells when it ends.
	 */
	void dragMoving(ChangeEvent e);

	void dragFinished(ChangeEvent e);
}
