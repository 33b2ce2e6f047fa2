/*
 * Static entry point that stores the app's Application and BucketConfig and starts the module's
 * libraries. getConfig and getApplication return null until init has run, so init must come first.
 * init sets up MMKV, ARouter, ActivityTracker and NetworkClient straight away. It defers WebHelper
 * by two seconds and, in debug only, crash reporting by one second, both through
 * ThreadUtils2.postDelayed.
 */
package com.obraren.tool.bucket;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;
import com.zensaza.app.StringCrypto;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.statistics.CrashReportSetup;
import com.obraren.tool.utils.DebugUtils;
import com.obraren.tool.utils.ThreadUtils2;
import com.obraren.tool.web.WebHelper;

import unnamed.ActivityListener;
import unnamed.ActivityTracker;

public class BucketManager {
    private static BucketConfig config;
    private static Application application;

    public static BucketConfig getConfig() {
        return config;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getDefaultTag() {
        return StringCrypto.encrypt("");
    }

    public static void init(Application app, BucketConfig bucketConfig) {
        BucketManager.config = bucketConfig;
        BucketManager.application = app;
        MMKV.initialize(app);
        // ARouter's log and debug switches are turned on before ARouter.init, which is when
        // ARouter expects them. Whether they run depends on the debug flag that
        // BucketConfig.Builder.build applied to DebugUtils.
        if (DebugUtils.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
            ARouter.printStackTrace();
        }

        ARouter.init(app);
        // WebHelper starts two seconds later rather than during init, so init returns without
        // waiting for it.
        ThreadUtils2.postDelayed(() -> WebHelper.init(app), 2000);
        ActivityTracker.init(app);
        NetworkClient.init(app);
        if (DebugUtils.isDebug()) {
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CrashReportSetup.install(app);
                }
            }, 1000);
        }
        ActivityTracker.addListener(new ActivityListener());
    }

    /**
     * Reads the constant from BucketBuildInfo, which is 3391, regardless of the host app's own
     * version.
     */
    public static int getVersionCode() {
        return BucketBuildInfo.versionCode;
    }

}
