package com.main;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

import net.app.AppContext;

import unnamed.ScreenStateHelper;

/**
 * Polls screen and keyguard state every pollInterval ms on the main looper, and turns changes into
 * on, off and user-present callbacks for each registered listener and receiver pair.
 */
public class ScreenMonitor {
    private static final String TAG = "ALIVE2." + ScreenMonitor.class.getSimpleName();
    public static final int MSG_POLL = 1;
    public static final int MSG_SCREEN_OFF = 2;
    public static final int MSG_USER_PRESENT = 3;
    public static final int MSG_SCREEN_ON = 4;
    public static final String SCREEN_ON_ACTION = "son";
    public static final String SCREEN_OFF_ACTION = "sof";
    public static final String USER_PRESENT_ACTION = "usp";

    public static final String EVENT_CHECK_PLEXP = "ev_scrmnt_chk_plexp";
    public static final String EVENT_CHECK_PLNEXP = "ev_scrmnt_chk_plnexp";
    public static final String EVENT_CHECK_PLFNSH = "ev_scrmnt_chk_plfnsh";
    public static final String EVENT_DETECT_FAIL = "ev_scrmnt_dtct_fail";
    public static final String EVENT_DETECT_FAIL2 = "ev_scrmnt_dtct_fail2";
    public static final String EVENT_DETECT_FAIL3 = "ev_scrmnt_dtct_fail3";
    public static final String EVENT_INIT_FAIL = "ev_scrmnt_init_fail";
    public static final String EVENT_DELIVER = "ev_scrmnt_dlv";
    public static final String EVENT_DETECT = "ev_scrmnt_dtct";
    public static final String EVENT_DETECT2 = "ev_scrmnt_dtct2";
    public static final String EVENT_RCV2 = "ev_scrmnt_rcv2";
    public static final String EVENT_HANDLE_MSG = "ev_scrmnt_hdlmsg";
    public static final String EVENT_HANDLE_MSG2 = "ev_scrmnt_hdlmsg2";
    public static final String EVENT_INIT = "ev_scrmnt_init";
    public static final String EVENT_INIT2 = "ev_scrmnt_init2";
    public static final String EVENT_INVALIDATE = "ev_scrmnt_inv";


    @SuppressLint("StaticFieldLeak")
    private static ScreenMonitor instance;
    public ScreenBroadcastReceiver screenReceiver;
    public Context context;
    private final List<Listener> listeners = new ArrayList<>(4);
    private final List<BroadcastReceiver> receivers = new ArrayList<>(4);
    public KeyguardManager keyguardManager;
    public ScreenMonitorHandler handler = new ScreenMonitorHandler();
    public int pollInterval = 500;
    public long tickCount = 0;

    public boolean wasUnlocked;
    public boolean screenOn;
    private int state = 0;

    private long lastCheckTime = 0;
    private long lastDetectTime = 0;
    private long lastInitTime = 0;
    private long lastStateTime = 0;
    private long lastFailTime = 0;
    private long lastKeyguardTime = 0;

    public long lastTickTime;
    private boolean offDispatched;
    private boolean onDispatched;
    private boolean presentDispatched;

    /**
     * Lazily creates the single instance on first use; every later call returns the same object.
     */
    public static ScreenMonitor getInstance() {
        if (instance == null) {
            instance = new ScreenMonitor(AppContext.get());
        }
        return instance;
    }

    private ScreenMonitor(Context context) {
        this.context = context;
        try {
            keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // If the keyguard lookup throws, the device counts as unlocked, so no user-present
            // event is announced for a state that was never read.
            wasUnlocked = !keyguardManager.isKeyguardLocked(); // like userPresent flag
        } catch (Exception e) {
            wasUnlocked = true;
        }
        // The dispatched flags are seeded to match the current state so the first poll doesn't
        // re-announce it: screen off sets all false, on and unlocked sets all true, and on but
        // locked leaves only user-present pending.
        screenOn = isScreenOn(context);
        if (!screenOn) {
            offDispatched = false;
            onDispatched = false;
            presentDispatched = false;
        } else {
            if (wasUnlocked) {
                offDispatched = true;
                onDispatched = true;
                presentDispatched = true;
            } else {
                offDispatched = true;
                onDispatched = true;
                presentDispatched = false;
            }
        }
        lastTickTime = System.currentTimeMillis();
    }

    /**
     * Compares fresh readings with the stored ones and posts one message per transition. The
     * handler decides whether listeners hear it. If the keyguard read throws, the previous value
     * is kept, so no transition is seen.
     */
    public void poll() {
        tickCount++;
        try {
            long now = System.currentTimeMillis();
            boolean isPresent = wasUnlocked;
            try {
                isPresent = !keyguardManager.isKeyguardLocked(); // like userPresent flag
            } catch (Exception e) {
            }
            try {
                keyguardManager.isKeyguardLocked();
            } catch (Exception e) {

            }

            boolean isOn = isScreenOn(context);
            // Transitions are only posted when at least half an interval has passed since the last
            // tick (250 ms at the default 500). A change read on an earlier tick is still stored
            // below, so it is absorbed without a callback.
            if (now - lastTickTime >= pollInterval / 2) {
                if (BaseUtils.INSTANCE.isIntervalElapsed(lastKeyguardTime, 300000L)) {
                    lastKeyguardTime = System.currentTimeMillis();
                }

                int dispatchCount = 0;
                int dispatchReduceCount = 0;
                // 熄灭->点亮
                if (!screenOn && isOn) {
                    handler.sendEmptyMessage(MSG_SCREEN_ON);
                    dispatchCount ++;
                    dispatchReduceCount ++;
                }
                // 点亮->熄灭
                if (screenOn && !isOn) {
                    handler.sendEmptyMessage(MSG_SCREEN_OFF);
                    dispatchCount ++;
                    dispatchReduceCount ++;
                }
                // 锁住->未锁
                if (!wasUnlocked && isPresent) {
                    handler.sendEmptyMessage(MSG_USER_PRESENT);
                    dispatchCount ++;
                    dispatchReduceCount ++;
                }
                if (screenOn != isOn) {
                    dispatchReduceCount++;
                }
                if (dispatchCount == 0) {
                    if (BaseUtils.INSTANCE.isIntervalElapsed(lastInitTime, 300000L)) {
                        lastInitTime = System.currentTimeMillis();
                    }
                }
                if (dispatchReduceCount == 0) {
                    if (BaseUtils.INSTANCE.isIntervalElapsed(lastStateTime, 300000L)) {
                        lastStateTime = System.currentTimeMillis();
                    }
                }
            } else {
                if (BaseUtils.INSTANCE.isIntervalElapsed(lastFailTime, 300000L)) {
                    lastFailTime = System.currentTimeMillis();
                }
            }
            // Keeps tickCount within 0..99.
            if (tickCount >= 100) {
                tickCount = 0;
            }
            // The readings are stored even when nothing was dispatched. If an exception is thrown
            // before this point, the old state stays and the next poll compares again.
            wasUnlocked = isPresent;
            screenOn = isOn;
            lastTickTime = now;
            if (BaseUtils.INSTANCE.isIntervalElapsed(lastDetectTime, 300000L)) {
                lastDetectTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("HandlerLeak")
    public class ScreenMonitorHandler extends Handler {
        public ScreenMonitorHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_POLL) {
                if (BaseUtils.INSTANCE.isIntervalElapsed(lastCheckTime, 300000L)) {
                    lastCheckTime = System.currentTimeMillis();
                }
                poll();
                // Each MSG_POLL schedules exactly one follow-up, so the loop runs until
                // stopPolling removes the pending message. A second MSG_POLL in the queue would
                // double the rate.
                sendEmptyMessageDelayed(MSG_POLL, pollInterval);
            } else if (msg.what == MSG_SCREEN_OFF) {
                // Fires unless the last event was already off. Clearing on and present means the
                // next wake announces both again.
                if (!offDispatched || onDispatched || presentDispatched) {
                    for (Listener each : listeners) {
                        if (each != null) {
                            each.onScreenOff();
                        }
                    }
                    for (BroadcastReceiver receiver : receivers) {
                        if (receiver != null) {
                            receiver.onReceive(context, new Intent(SCREEN_OFF_ACTION));
                        }
                    }
                    offDispatched = true;
                    onDispatched = false;
                    presentDispatched = false;
                }
                // The last message kind is recorded whether or not listeners were called.
                state = msg.what;
            } else if (msg.what == MSG_USER_PRESENT) {
                // Fires once per lock cycle. Clearing offDispatched lets the next screen-off
                // through.
                if (!presentDispatched) {
                    for (Listener each : listeners) {
                        if (each != null) {
                            each.onUserPresent();
                        }
                    }
                    for (BroadcastReceiver receiver : receivers) {
                        if (receiver != null) {
                            receiver.onReceive(context, new Intent(USER_PRESENT_ACTION));
                        }
                    }
                    offDispatched = false;
                    presentDispatched = true;
                }
                state = msg.what;
            } else if (msg.what == MSG_SCREEN_ON) {
                // Fires once per wake. Clearing offDispatched lets the next screen-off through.
                if (!onDispatched) {
                    for (Listener each : listeners) {
                        if (each != null) {
                            each.onScreenOn();
                        }
                    }
                    for (BroadcastReceiver receiver : receivers) {
                        if (receiver != null) {
                            receiver.onReceive(context, new Intent(SCREEN_ON_ACTION));
                        }
                    }
                    offDispatched = false;
                    onDispatched = true;
                }
                state = msg.what;
            }
        }
    }

    /**
     * Seeds state from live readings before the first poll. Unlike the constructor, a failing
     * keyguard lookup here is not caught.
     */
    private void startPolling() {
        registerScreenReceiver();
        boolean unlocked = !keyguardManager.isKeyguardLocked();
        boolean on = isScreenOn(context);
        if (on) {
            if (unlocked) {
                state = MSG_USER_PRESENT;
            } else {
                state = MSG_SCREEN_ON;
            }
        } else {
            state = MSG_SCREEN_OFF;
        }
        handler.sendEmptyMessage(MSG_POLL);
    }

    private void stopPolling() {
        unregisterScreenReceiver();
        handler.removeMessages(MSG_POLL);
    }

    /**
     * Listener and receiver are stored as a pair, and polling starts when the first listener
     * arrives. Adding the same listener twice counts twice.
     */
    public void addListener(Listener listener, BroadcastReceiver receiver) {
        ScreenStateHelper.INSTANCE.ensureInit();
        this.listeners.add(listener);
        this.receivers.add(receiver);
        if (this.listeners.size() == 1) {
            startPolling();
        }
    }

    /**
     * List.remove drops only the first matching entry. Polling and the system receiver stop once
     * no listener is left.
     */
    public void removeListener(Listener listener, BroadcastReceiver receiver) {
        ScreenStateHelper.INSTANCE.ensureInit();
        this.listeners.remove(listener);
        this.receivers.remove(receiver);
        if (this.listeners.size() < 1) {
            stopPolling();
        }
    }

    public interface Listener {
        public void onScreenOn();

        public void onScreenOff();

        public void onUserPresent();
    }

    /**
     * A new receiver is registered on every start. unregisterScreenReceiver nulls it, so start and
     * stop stay paired.
     */
    private void registerScreenReceiver() {
        screenReceiver = new ScreenBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    /**
     * Only Boolean.TRUE counts as on; null or false counts as off.
     */
    private boolean isScreenOn(Context context) {
        return ScreenStateHelper.INSTANCE.isScreenOn(context) == Boolean.TRUE;
    }
}
