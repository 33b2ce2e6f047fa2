// Stand-in for the in-house ad SDK's LogUtils: writes to android.util.Log.
package com.obraren.sceneadsdk.base.utils.log;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logw(String tag, String msg) {
        Log.w(tag, msg);
    }
}
