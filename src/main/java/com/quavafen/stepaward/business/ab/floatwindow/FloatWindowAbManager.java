/*
 * Hands one shared result object to each observer synchronously. Nothing in this class sets its
 * flags, so both readers return false for it.
 */
package com.quavafen.stepaward.business.ab.floatwindow;

/**
 * Hands the float-window A/B result to the pages that ask for it. The app holds no A/B
 * answer from a server, so the result is the default one: not blocked, not shown.
 */
public final class FloatWindowAbManager {
    private static final FloatWindowAbManager INSTANCE = new FloatWindowAbManager();
    private final FloatWindowABBean result = new FloatWindowABBean();

    private FloatWindowAbManager() {
    }

    public static FloatWindowAbManager getInstance() {
        return INSTANCE;
    }

    /**
     * Calls back at once on the caller's thread, exactly once; the observer is not kept.
     */
    public void observe(Observer observer) {
        observer.onResult(result);
    }

    /**
     * Reads the bean that is passed in, not the manager's own result.
     */
    public boolean isBlocked(FloatWindowABBean bean) {
        return bean.block;
    }

    public boolean isShown(FloatWindowABBean bean) {
        return bean.show;
    }

    public interface Observer {
        void onResult(FloatWindowABBean result);
    }
}
