/*
 * Gates logging on a static flag set through setDebug. log and d write at debug level, i writes at
 * info level, and e writes at error level under the class's own tag.
 */
package com.obraren.tool.utils;

import android.util.Log;

/**
 * Log output of the tool modules, written only when debug logging is on.
 */
public final class DebugLogger {
    private static final String TAG = "DebugLogger";
    /**
     * False until setDebug(true), so nothing is written by default. This flag is separate from the
     * one in DebugUtils.
     */
    private static boolean debug;

    private DebugLogger() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void d(String tag, String message) {
        if (debug) {
            // String.valueOf keeps a null message from reaching Log as null.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (debug) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void e(String message) {
        if (debug) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
