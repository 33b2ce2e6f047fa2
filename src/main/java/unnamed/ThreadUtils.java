/*
 * A static pass-through to ThreadUtils2.runDelayed with the same arguments. It adds no scheduling
 * of its own.
 */
package unnamed;

import com.obraren.tool.utils.ThreadUtils2;

/**
 * Runs a task on the main thread after a delay (through the tool module's ThreadUtils2).
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils2.runDelayed(runnable, delayMillis);
    }
}
