/*
 * Posts and removes tasks on one Handler bound to the main looper, so the tasks run on the main
 * thread whatever thread posts them.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, later or at once, and takes them back.
 */
public final class HandlerUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        // Needs the same Runnable instance that was posted, and drops every pending post of it.
        MAIN.removeCallbacks(runnable);
    }
}
