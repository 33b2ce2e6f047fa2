/*
 * Turns the screen-on, screen-off and user-present broadcasts into empty messages on the monitor's
 * handler, so they are handled on the same path as the messages the monitor posts itself. Any
 * other action is ignored.
 */
package com.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The system's screen broadcasts, handed to the monitor as the same messages its polling posts,
 * so each event still reaches the listeners once.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private final ScreenMonitor monitor;

    /**
     * The receiver only touches the monitor's handler and the message constants on ScreenMonitor.
     */
    public ScreenBroadcastReceiver(ScreenMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction may return null; equals is called on the constants, so a null action falls
        // through all three branches.
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            monitor.handler.sendEmptyMessage(ScreenMonitor.MSG_SCREEN_ON);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            monitor.handler.sendEmptyMessage(ScreenMonitor.MSG_SCREEN_OFF);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            monitor.handler.sendEmptyMessage(ScreenMonitor.MSG_USER_PRESENT);
        }
    }
}
