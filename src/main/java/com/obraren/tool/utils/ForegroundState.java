/*
 * Stores whether the app is in the foreground.
 */
package com.obraren.tool.utils;

/**
 * Whether the app is in the foreground (ActivityTracker sets it when the first activity starts
 * and when the last one stops).
 */
public final class ForegroundState {
    /**
     * Volatile, so a value set on one thread is visible to reads on any other thread without
     * locking.
     */
    private static volatile boolean foreground;

    private ForegroundState() {
    }

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }
}
