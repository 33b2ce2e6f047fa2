package com.seltalia.flowbox.hot;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.squareup.module.legacy.util.ServiceChecker;

import unnamed.AliveConfig;

public class ServiceUtil {

    public static void ensureRunning(Context context) {
        if (context == null) {
            return;
        }
        // Skips the start only when the flag and the system's service list both say it is running.
        if (!NotificationService.sStopped && ServiceChecker.isServiceRunning(context,  NotificationService.class.getName())) {
            return;
        }
        startService(context);
    }

    /**
     * start notification service
     * @param context context
     */
    public static void startService(Context context) {
        if (AliveConfig.disabled) {
            return;
        }
        Intent intent = new Intent(context, NotificationService.class);
        try {
            // From API 26 on, the service must call startForeground soon after
            // startForegroundService. Start failures are swallowed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(intent);
            } else {
                context.startForegroundService(intent);
            }
        } catch (Exception e) {
        }
    }

}
