/*
 * Starts the app's shared services once per process, in a fixed order. The global context is set
 * first, then the router tables are loaded, then the bucket framework gets its target page, debug
 * flag and notification. After that, periodic step work is scheduled and the keep-alive service is
 * started. WorkManager gets a default configuration whenever it is started on demand.
 */
package com.quavafen.stepaward;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.obraren.tool.bucket.BucketConfig;
import com.obraren.tool.bucket.BucketManager;
import com.obraren.tool.bucket.RouterRegistry;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.step.StepSettings;
import com.seltalia.flowbox.hot.ServiceUtil;

import net.app.AppContext;
import net.keep.NotificationConfig;

/**
 * The app's Application: runs the app's own init at start.
 */
public class App extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because helpers such as SpUtils and GuideRewardUtils open
        // files through AppContext.get().
        AppContext.set(this);
        // the routes of arouter-api and of this app (AROUTER_MODULE_NAME=app), before ARouter.init
        RouterRegistry.load("arouterapi", "app");
        BucketManager.init(this, BucketConfig.Builder.create()
                .setTargetActivity(MainActivity.class)
                // the debug switch: build() hands it to DebugUtils and DebugLogger
                .setDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                // id 0: the keep-alive service posts under its own id
                .setNotificationConfig(new NotificationConfig(new NotificationConfig.AppInfo(0, MainActivity.class)))
                .build());
        StepSettings.schedulePeriodicWork(this);
        ServiceUtil.ensureRunning(this);
    }

    /** WorkManager's set-up when it starts on demand (where the startup provider has not run). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // An empty builder gives WorkManager its defaults.
        return new Configuration.Builder().build();
    }
}
