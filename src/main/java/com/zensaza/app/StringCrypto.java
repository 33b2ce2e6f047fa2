/*
 * Each method returns its argument exactly as given, so callers get back the string they pass in.
 */
package com.zensaza.app;

/**
 * Holder of the app's hidden strings. The hidden texts are not recovered here:
 * each method hands its argument back unchanged.
 */
public final class StringCrypto {
    private StringCrypto() {
    }

    public static String encrypt(String value) {
        return value;
    }

    public static String decrypt(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
