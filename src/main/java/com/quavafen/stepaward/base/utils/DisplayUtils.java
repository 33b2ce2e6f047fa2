/*
 * Converts dp to pixels with the system display density.
 */
package com.quavafen.stepaward.base.utils;

import android.content.res.Resources;

/**
 * Screen size conversions on the device's display density.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5, so 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
