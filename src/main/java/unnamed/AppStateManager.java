/*
 * Holds one started flag, volatile so that a write on one thread is seen by readers on other
 * threads.
 */
package unnamed;

/**
 * Whether an activity of the app has started since the process began (ActivityTracker sets it).
 */
public final class AppStateManager {
    private static volatile boolean started;

    private AppStateManager() {
    }

    public static void setStarted(boolean isStarted) {
        started = isStarted;
    }
}
