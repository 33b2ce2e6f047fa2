/*
 * Shares one fixed-size thread pool across the app for plain Runnables and AsyncTasks. The static
 * initializer builds the pool once, and both entry points submit to it.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理，异步请求管理。
 */
public class ThreadUtils2 {
    private static ExecutorService executor;

    //init thread pool.
    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Core and maximum are both 2n+1 for n processors, e.g. 4 processors give 9 threads; the
        // unbounded queue makes extra tasks wait rather than add threads.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(availableProcessors * 2 + 1, availableProcessors * 2 + 1,
                20, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Lets idle core threads exit after 20 seconds, so an unused pool holds no threads.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    /**
     * 使用线程池执行任务。
     *
     * @param runnable 任务。
     */
    public static void execute(Runnable runnable) {
        // A rejected submission is printed and dropped, so the caller never sees the error.
        try {
            executor.execute(runnable);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 使用线程池执行异步任务。
     *
     * @param task   异步任务。
     * @param params 任务参数。
     */
    public static <Params, Progress, Result> void executeAsync(AsyncTask<Params, Progress, Result> task, Params... params) {
        // executeOnExecutor exists from HONEYCOMB on; older versions fall back to AsyncTask's own
        // execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(executor, params);
        } else {
            task.execute(params);
        }
    }
}
