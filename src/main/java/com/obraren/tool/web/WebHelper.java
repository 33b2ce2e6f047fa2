/*
 * Switches remote debugging of every WebView in the process on or off, following
 * DebugUtils.isDebug() at the moment init runs.
 */
package com.obraren.tool.web;

import android.app.Application;
import android.webkit.WebView;

import com.obraren.tool.utils.DebugUtils;

/**
 * Sets up the app's web pages: their WebViews can be inspected from a desktop browser in debug
 * builds only.
 */
public final class WebHelper {

    private WebHelper() {
    }

    public static void init(Application app) {
        // The setting is process-wide, so calling init again re-reads the debug flag.
        WebView.setWebContentsDebuggingEnabled(DebugUtils.isDebug());
    }
}
