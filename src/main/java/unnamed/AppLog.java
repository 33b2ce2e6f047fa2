/*
 * Writes debug lines to logcat under one tag. String.valueOf turns a null message into the text
 * "null" instead of failing.
 */
package unnamed;

import android.util.Log;

/**
 * The app's debug log.
 */
public final class AppLog {
    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
