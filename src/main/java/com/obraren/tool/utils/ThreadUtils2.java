/*
 * Schedules runnables on one shared Handler bound to the main looper; runDelayed makes the same
 * call as postDelayed.
 */
package com.obraren.tool.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work later on the main thread.
 */
public final class ThreadUtils2 {
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils2() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // A delay of 0 still runs the runnable later, after the messages already queued.
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}
