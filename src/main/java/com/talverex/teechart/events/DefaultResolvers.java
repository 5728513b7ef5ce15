package com.talverex.teechart.events;

/**
 * The resolvers used when none has been set.
 */
public class DefaultResolvers {
}
