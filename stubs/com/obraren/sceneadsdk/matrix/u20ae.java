// Stand-in for the in-house ad SDK's matrix handler u20ae: the SDK is not here, so the
// handed-over url and data are only logged.
package com.obraren.sceneadsdk.matrix;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public final class u20ae {

    static final String TAG = "u20ae";

    private u20ae() {
    }

    public static void ₮(String url, String data) {
        LogUtils.logi(TAG, url + " " + data);
    }
}
