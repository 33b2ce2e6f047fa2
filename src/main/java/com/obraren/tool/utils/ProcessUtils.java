/*
 * Returns the current process's name. On Android 9 and later it comes directly from
 * Application.getProcessName; on earlier versions it is found by matching this process's pid among
 * the running app processes.
 */
package com.obraren.tool.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import net.app.AppContext;

/**
 * The name of the process this code runs in.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        // The pid identifies this process in the list the system returns.
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        // null when no running process has this pid.
        return null;
    }
}
