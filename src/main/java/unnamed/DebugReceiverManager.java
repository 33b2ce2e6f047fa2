/*
 * Keeps one process-wide receiver for four broadcast actions. getInstance builds the singleton
 * around an application context, and register installs the receiver at most once while the flag is
 * set. Each non-null intent has its action logged. DEBUG_ON and DEBUG_OFF then set the static flag
 * u14b1.ᒱ to true or false, while the two staging actions are matched but change nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 调试开关广播的管理类，是一个单例
 */
public final class DebugReceiverManager {
    public static boolean debugMode = false;
    private Context context;
    private volatile boolean registered = false;

    private static volatile DebugReceiverManager instance;

    /**
     * Synchronized on the class so concurrent first calls create one instance; the context passed
     * on later calls is ignored.
     */
    public static synchronized DebugReceiverManager getInstance(Context context) {
        if (instance == null) {
            instance = new DebugReceiverManager(context);
        }
        return instance;
    }

    private DebugReceiverManager(Context context) {
        // Keeps the result of ContextUtils.getApplicationContext instead of the given context, and
        // the receiver is registered and unregistered on it.
        this.context = ContextUtils.getApplicationContext(context);
    }

    private static final String TAG = "Debugger";
    private static final String DEBUG_ON_ACTION = "com.xiaomi.analytics.intent.DEBUG_ON";
    private static final String DEBUG_OFF_ACTION = "com.xiaomi.analytics.intent.DEBUG_OFF";
    private static final String STAGING_ON_ACTION = "com.xiaomi.analytics.intent.STAGING_ON";
    private static final String STAGING_OFF_ACTION = "com.xiaomi.analytics.intent.STAGING_OFF";

    public final void register() {
        // A repeated call returns at once, so the receiver is not registered a second time while
        // the flag is set.
        if (registered) {
            return;
        } else {
            registered = true;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DEBUG_ON_ACTION);
        intentFilter.addAction(DEBUG_OFF_ACTION);
        intentFilter.addAction(STAGING_ON_ACTION);
        intentFilter.addAction(STAGING_OFF_ACTION);
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Clearing the flag after unregistering lets a later register call install the receiver again.
     */
    private void unregister() {
        context.unregisterReceiver(receiver);
        registered = false;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The tracking helper sees every broadcast before any filtering, including one with a
            // null intent.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Log.d(com.xiaomi.analytics.a.a.u14b1.ᒱ(TAG), "action = " + action);
            if (DEBUG_ON_ACTION.equals(action)) {
                com.xiaomi.analytics.a.a.u14b1.ᒱ = true;
                return;
            }
            if (DEBUG_OFF_ACTION.equals(action)) {
                com.xiaomi.analytics.a.a.u14b1.ᒱ = false;
                return;
            }
            if (STAGING_ON_ACTION.equals(action)) {
                return;
            }
            if (STAGING_OFF_ACTION.equals(action)) {
                return;
            }
            return;
        }

        private DebugReceiverManager manager;
    };
}
