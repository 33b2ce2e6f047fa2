/*
 * Tracks activity lifecycle across the application through one set of lifecycle callbacks
 * registered by init, which must run before any listener is notified. Each callback logs, posts a
 * numeric event code on LiveDataBus and, on start and stop, reads and rewrites an int and a flag
 * kept in PrefsUtils. A start that makes the int 1 marks the app foreground, and a stop that
 * brings it to 0 marks it background and dispatches onAppBackground. Listeners added through
 * addListener live in one static copy-on-write list, which the private dispatch methods walk,
 * skipping null entries.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zensaza.app.StringCrypto;
import com.obraren.tool.core.bus.LiveDataBus;
import com.obraren.tool.utils.DebugLogger;
import com.obraren.tool.utils.ForegroundState;
import com.obraren.tool.utils.PrefsUtils;
import com.obraren.tool.utils.ProcessUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 负责持续跟踪activity的生命周期.
 */

public class ActivityTracker {
    /**
     * Copy-on-write, so a dispatch loop walks a snapshot and a listener may add or remove
     * listeners from inside a callback without a ConcurrentModificationException.
     */
    private static CopyOnWriteArrayList<ActivityListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 初始化.
     */
    public static void init(final Application app) {
        // Only the process whose name equals the package name resets the stored values, so a
        // secondary process calling init does not overwrite them.
        if (app.getPackageName().equals(ProcessUtils.getCurrentProcessName())) {
            PrefsUtils.putInt(startedCountKey, 0);
            PrefsUtils.putBoolean(backgroundKey, false);
        }
        // Callbacks are registered in every process that calls init, not only the main one.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                notifyCreated(activity);
                LiveDataBus.post(StringCrypto.encrypt(""), 1);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppStateManager.setStarted(true);
                DebugLogger.log(StringCrypto.encrypt(""), StringCrypto.encrypt("") + activity.getClass().getCanonicalName());
                LiveDataBus.post(StringCrypto.encrypt(""), 2);
                // Lifecycle callbacks arrive on the main thread, so this read-then-write increment
                // (default 0) does not interleave with the decrement in onActivityStopped.
                PrefsUtils.putInt(StringCrypto.encrypt(""), PrefsUtils.getInt(StringCrypto.encrypt(""), 0) + 1);
                // True only on the step from no started activities to one, e.g. 0 to 1; a second
                // activity starting makes it 2 and leaves foreground state alone.
                if (PrefsUtils.getInt(StringCrypto.encrypt(""), 0) == 1) {
                    ForegroundState.setForeground(true);
                }
                // The flag is read with default false and cleared before dispatching, so
                // onAppForeground fires once per set flag even if more activities start.
                if (PrefsUtils.getBoolean(StringCrypto.encrypt(""), false)) {
                    DebugLogger.log(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                    PrefsUtils.putBoolean(StringCrypto.encrypt(""), false);
                    dispatchForeground(activity);
                    LiveDataBus.post(StringCrypto.encrypt(""), 11);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                DebugLogger.log(StringCrypto.encrypt(""), StringCrypto.encrypt("") + activity.getClass().getCanonicalName());
                LiveDataBus.post(StringCrypto.encrypt(""), 4);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                DebugLogger.log(StringCrypto.encrypt(""), StringCrypto.encrypt("") + activity.getClass().getCanonicalName());
                LiveDataBus.post(StringCrypto.encrypt(""), 3);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                DebugLogger.log(StringCrypto.encrypt(""), StringCrypto.encrypt("") + activity.getClass().getCanonicalName());
                LiveDataBus.post(StringCrypto.encrypt(""), 5);
                // Decrement of the stored int: with two started activities, stopping one gives 1
                // and changes nothing, and stopping the last gives 0 and takes the background
                // branch.
                int num = PrefsUtils.getInt(StringCrypto.encrypt(""), 0) - 1;
                PrefsUtils.putInt(StringCrypto.encrypt(""), num);
                // The flag is rewritten on every stop and is true only when the count is exactly
                // 0.
                PrefsUtils.putBoolean(StringCrypto.encrypt(""), num == 0);
                if (num == 0) {
                    DebugLogger.log(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                    dispatchBackground(activity);
                    ForegroundState.setForeground(false);
                    LiveDataBus.post(StringCrypto.encrypt(""), 12);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                dispatchDestroyed(activity);
                LiveDataBus.post(StringCrypto.encrypt(""), 6);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Matches by identity (==), unlike addListener, which matches by equals, so an equal but
     * distinct instance is not removed; an unregistered listener is a no-op.
     */
    public static void removeListener(ActivityListener listener) {
        ActivityListener target = null;
        for (ActivityListener l : listeners) {
            if (listener == l) {
                target = l;
                break;
            }
        }

        if (target != null) {
            listeners.remove(target);
        }
    }

    /**
     * 通知activity已创建.
     *
     * @param activity 创建的activity
     */
    private static void dispatchCreated(final Activity activity) {
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onActivityCreated(activity);
            }
        }
    }

    /**
     * 通知应用从后台回到前台.
     *
     * @param activity activity.
     */
    private static void dispatchForeground(final Activity activity) {
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onAppForeground(activity);
            }
        }
    }

    /**
     * 通知所有activity均已停止, 应用进入后台.
     *
     * @param activity activity.
     */
    private static void dispatchBackground(final Activity activity) {
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onAppBackground(activity);
            }
        }
    }

    /**
     * The duplicate check uses equals, so adding the same listener twice still gives one
     * notification; a null entry can be added and is skipped by the dispatch loops.
     */
    public static void addListener(ActivityListener listener) {
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    /**
     * Package-private path to dispatchCreated; the onActivityCreated callback goes through it.
     */
    static void notifyCreated(Activity activity) {
        dispatchCreated(activity);
    }

    /**
     * 通知activity已销毁.
     *
     * @param activity activity.
     */
    private static void dispatchDestroyed(final Activity activity) {
        for (ActivityListener l : listeners) {
            if (l != null) {
                l.onActivityDestroyed(activity);
            }
        }
    }

    /**
     * Methods are called synchronously from the lifecycle callbacks, in the order listeners were
     * added.
     */
    public interface ActivityListener {
        void onActivityCreated(Activity activity);

        void onAppForeground(Activity activity);

        void onAppBackground(Activity activity);

        void onActivityDestroyed(Activity activity);
    }

    /**
     * Key that init writes in the main process only.
     */
    private static final String startedCountKey = StringCrypto.encrypt("");
    private static final String backgroundKey = StringCrypto.encrypt("");
}
