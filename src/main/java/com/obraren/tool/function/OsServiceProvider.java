/*
 * Implements the OS-service provider contract by forwarding to static SdkBridge calls, and is
 * registered at an ARouter path so route lookup can create it. registerCallbacks attaches the
 * Application, initOsService sets logging and starts the SDK, and isInitialized and setOAEnabled
 * pass straight through.
 */
package com.obraren.tool.function;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.tool.utils.DebugLogger;

import unnamed.IOsServiceProvider;
import unnamed.SdkBridge;

@Route(path = "/tooloutside/provider/osService")
public class OsServiceProvider implements IOsServiceProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isInitialized() {
        return SdkBridge.isSdkInitialized();
    }

    @Override
    public void registerCallbacks(Application application) {
        SdkBridge.attachApplication(application);
    }

    @Override
    public void initOsService(Application application, String channel, String userId, String token, boolean enabled,
                                             int entrance, String applicationId) {
        // Logcat output follows DebugLogger's debug state and is set before initSdk, so logging
        // during SDK start-up already uses it.
        SdkBridge.setLogcatEnabled2(DebugLogger.isDebug());
        SdkBridge.initSdk(application, channel, userId, null, enabled, entrance, applicationId);
    }

    @Override
    public void setOAEnabled(boolean enabled) {
        SdkBridge.setOAEnabled2(enabled);
    }
}
