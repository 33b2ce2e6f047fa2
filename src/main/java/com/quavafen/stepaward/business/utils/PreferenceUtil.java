/*
 * Adds string get and put to the shared settings file; pending puts belong to the instance that
 * made them until its apply().
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;

/**
 * The app's preference store (the settings file of SharedPrefsUtils): reads at once, writes
 * gathered until apply().
 */
public final class PreferenceUtil extends SharedPrefsUtils {

    private PreferenceUtil(Context context) {
        super(context);
    }

    public static PreferenceUtil getInstance(Context context) {
        // A new object on every call, so a put on one instance followed by apply() on another
        // writes nothing.
        return new PreferenceUtil(context);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }
}
