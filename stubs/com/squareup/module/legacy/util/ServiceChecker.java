// Stand-in for the keep-alive module's ServiceChecker (not served): whether a service of this app
// is running, from the system's list of running services.
package com.squareup.module.legacy.util;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceChecker {

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(serviceClassName)
                    && info.service.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
