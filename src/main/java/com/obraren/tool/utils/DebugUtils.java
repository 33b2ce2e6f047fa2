/*
 * Holds one static debug flag, false until setDebug is called, kept apart from DebugLogger's own
 * flag.
 */
package com.obraren.tool.utils;

/**
 * The app's debug switch (BucketConfig sets it).
 */
public final class DebugUtils {
    private static boolean debug;

    private DebugUtils() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
