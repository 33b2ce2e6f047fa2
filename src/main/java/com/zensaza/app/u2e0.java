/*
 * Its one method returns its argument exactly as given.
 */
package com.zensaza.app;

/**
 * Second holder of hidden strings; its one method hands its argument back unchanged.
 */
public final class u2e0 {
    private u2e0() {
    }

    public static String ឡ(String value) {
        return value;
    }
}
