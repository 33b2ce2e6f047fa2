/*
 * Thin wrappers over android.util.Log.
 */
package com.quavafen.stepaward.business.utils;

import android.util.Log;

/**
 * The business module's debug log.
 */
public final class LogUtils2 {
    private static final String TAG = "LogUtils2";

    private LogUtils2() {
    }

    public static void log(String message) {
        // String.valueOf makes a null message log as the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
