/*
 * Writes crash-reporter messages at info level, turning a null message into the text "null" before
 * it reaches Log.
 */
package com.obraren.tool.statistics.internal.crashreport;

import android.util.Log;

/**
 * The crash reporter's log.
 */
public final class CrashLogger {

    private CrashLogger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
