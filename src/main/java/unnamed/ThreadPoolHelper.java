/*
 * Lazily creates one shared scheduled pool under a class lock and runs or submits tasks on it.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolHelper {
    private static int poolSize = 2;
    private static ExecutorService executor;

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public static ExecutorService getExecutor() {
        synchronized(ThreadPoolHelper.class) {
            if (executor == null) {
                executor = Executors.newScheduledThreadPool(poolSize);
            }
        }

        return executor;
    }

    public static void setPoolSize(int size) {
        // Applies only before the first getExecutor call; once the pool exists it keeps its size.
        poolSize = size;
    }

    public static Future submit(Callable callable) {
        return getExecutor().submit(callable);
    }
}
