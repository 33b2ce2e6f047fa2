package com.quavafen.stepaward.business.utils;

import android.util.Log;

/**
 * The business modules' log.
 */
public final class LogUtils2 {
    private static final String TAG = "stepaward";

    private LogUtils2() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
