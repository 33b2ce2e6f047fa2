/*
 * A process-wide singleton that, after init, registers a receiver for connectivity-change
 * broadcasts. It also keeps a listener list and a handler bound to the looper of ProcessContext's
 * handler. getInstance returns null until init has run, and later init calls keep the first
 * instance.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态监听器
 */
public class NetworkStateMonitor {

    private static NetworkStateMonitor instance;

    private BroadcastReceiver receiver;
    List listeners;
    private Context context;
    Handler handler;

    private NetworkStateMonitor(Context context) {
        this.context = context;
        // The list is raw and guarded by its own monitor in addListener, so any code iterating it
        // should lock the same list.
        listeners = new ArrayList();
        handler = new MonitorHandler(this, ProcessContext.getInstance().getHandler().getLooper());
        this.receiver = new NetworkChangeReceiver(this);
        // The receiver is registered as soon as the constructor runs.
        this.context.registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public static NetworkStateMonitor getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new NetworkStateMonitor(context);
        }
    }

    public void addListener(NetworkChangeListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }
}
