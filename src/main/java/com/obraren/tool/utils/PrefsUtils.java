/*
 * Reads and writes values in one private SharedPreferences file, tool_prefs, fetched from the
 * application context on every call. The boolean and number getters go through getAll and convert
 * between the two types, so a key written as one type can be read as the other. The setters use
 * apply, which writes to disk asynchronously.
 */
package com.obraren.tool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.app.AppContext;

/**
 * The tool modules' key-value store: one SharedPreferences file of the application.
 * A value is read across types the way MMKV reads it: a boolean read as a number is 1 or 0,
 * a number read as a boolean is true unless 0 (callers may keep both under one key).
 */
public final class PrefsUtils {
    private static final String FILE_NAME = "tool_prefs";

    private PrefsUtils() {
    }

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // getAll is used instead of getBoolean because getBoolean throws ClassCastException on a
        // key stored as a number. For example, putInt(k, 2) followed by getBoolean(k, false)
        // returns true.
        Object value = prefs().getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue() != 0;
        }
        // A string value or a missing key gives defValue.
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        // Goes through getLong, so a long value is narrowed: putLong(k, 4294967297L) reads back as
        // 1, and a stored true also reads as 1.
        return (int) getLong(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        Object value = prefs().getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        // A float value is truncated, so 2.9f reads as 2.
        return value instanceof Number ? ((Number) value).longValue() : defValue;
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key gives an empty string, never null. Unlike the getters above, a key stored
        // as another type makes getString throw ClassCastException.
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
