/*
 * Wraps one SharedPreferences file with a lazily made editor. Puts go into that editor, and
 * apply() hands them to the system to write in the background. apply() then drops the editor, so
 * the next put starts a new batch.
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: puts are collected and written by apply(). Each getInstance gives a
 * handle on the same file (the system keeps the file's values cached).
 */
public class SharedPrefsUtils {
    private static final String FILE_NAME = "app_settings";

    protected final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    protected SharedPrefsUtils(Context context) {
        // The application context keeps the handle from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefsUtils getInstance(Context context) {
        return new SharedPrefsUtils(context);
    }

    public synchronized void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    protected synchronized SharedPreferences.Editor editor() {
        // One editor per batch, made on the first put after construction or after the last apply.
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    /**
     * Reads go to the file's values, so puts still waiting in the editor are not seen.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public synchronized void apply() {
        // With no pending puts, apply does nothing.
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
