/*
 * Keeps the application context in a static field for code that has no context of its own. get
 * returns null until set has run.
 */
package net.app;

import android.content.Context;

/**
 * The application context, handed over by the app's start.
 */
public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static void set(Context appContext) {
        // Taking the application context means an Activity passed in is not held.
        context = appContext.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
