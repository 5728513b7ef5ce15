package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Holds listeners as pairs of listener class and listener.
 */
public class EventListenerList {

	/**
	 * Shared empty array, so the list is never null, even when empty.
	 */
	private static final Object[] NULL_ARRAY = new Object[0];

	private Object[] listenerList = NULL_ARRAY;

	/**
	 * Returns the pairs laid out flat: the class of a listener at an even index, the listener
	 * right after it. The array is never null and is replaced, not changed, by add and remove, so
	 * a caller may walk it while listeners are added or removed.
	 */
	public Object[] getListenerList() {
		return listenerList;
	}

	/**
	 * Adds the listener under the given class. A null listener is ignored.
	 */
	public synchronized void add(Class t, EventListener l) {
		if (l == null)
			return;

		// add does not check for duplicates, so a listener added twice is stored twice.
		Object[] tmp = new Object[listenerList.length + 2];
		System.arraycopy(listenerList, 0, tmp, 0, listenerList.length);
		tmp[listenerList.length] = t;
		tmp[listenerList.length + 1] = l;
		listenerList = tmp;
	}

	/**
	 * Removes the last pair holding this very listener under the given class.
	 */
	public synchronized void remove(Class t, EventListener l) {
		if (l == null)
			return;

		for (int i = listenerList.length - 2; i >= 0; i -= 2) {
			// Compares class and listener by identity, not with equals.
			if ((listenerList[i] == t) && (listenerList[i + 1] == l)) {
				Object[] tmp = new Object[listenerList.length - 2];
				System.arraycopy(listenerList, 0, tmp, 0, i);
				System.arraycopy(listenerList, i + 2, tmp, i, listenerList.length - i - 2);
				// Falls back to the shared empty array when the last pair goes.
				listenerList = (tmp.length == 0) ? NULL_ARRAY : tmp;
				return;
			}
		}
	}
}
