/*
 * Runs the wrapped task once, then drops the reference so later calls do nothing. If the task
 * throws, the reference stays and a later call runs it again. delayMillis is only stored.
 */
package unnamed;

/**
 * 安全的一次runnable,使用之后不会再引用其他，一定程度上避免内存泄露
 */
public class SafeOnceRunnable implements Runnable {
    private Runnable task;
    public long delayMillis;

    public SafeOnceRunnable(Runnable task, long delayMillis) {
        this.task = task;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            if (task != null) {
                task.run();
                task = null;
            }
        } catch (Throwable t) {
            // NoClassDefFoundError is swallowed silently; any other throwable is printed and not
            // rethrown.
            if (!(t instanceof NoClassDefFoundError)) {
                t.printStackTrace();
            }
        }
    }
}
