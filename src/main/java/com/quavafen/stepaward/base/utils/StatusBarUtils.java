/*
 * Reads the status bar height from the framework's dimension resource and applies it as a view's
 * top padding.
 */
package com.quavafen.stepaward.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Status bar helpers.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * The system status bar's height in pixels, 0 when the system does not give it.
     */
    public static int getStatusBarHeight(Resources resources) {
        // getIdentifier returns 0 when the framework has no such resource, which leads to the 0
        // result below.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Pads the view's top by the status bar's height, so that a page drawn under the status
     * bar keeps its content below it.
     */
    public static void setPadding(Context context, View view) {
        // Replaces the top padding rather than adding to it, so a second call does not double it;
        // the left, right and bottom padding are kept.
        view.setPadding(view.getPaddingLeft(), getStatusBarHeight(context.getResources()),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
