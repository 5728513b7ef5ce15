package com.talverex.teechart.events;

/**
 * Holds listeners as pairs of listener class and listener.
 */
public class EventListenerList {
}
