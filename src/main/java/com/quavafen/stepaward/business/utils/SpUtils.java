/*
 * Static key-value access to the business_sp file through AppContext. Each put is applied at once
 * on its own editor, unlike the batched writes of SharedPrefsUtils.
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.app.AppContext;

/**
 * The business screens' key-value store: one SharedPreferences file of the application.
 */
public final class SpUtils {
    private static final String FILE_NAME = "business_sp";

    private SpUtils() {
    }

    private static SharedPreferences prefs() {
        // Needs AppContext to be set first, as App.onCreate does before anything else.
        return AppContext.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes in the background, yet a following get in the same process already sees the
        // value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
