/*
 * Gives app code one access point to feature providers resolved through ARouter. Each getter
 * passes a route path to findProvider, which stores the result per path in the providers map, so a
 * path is looked up only once after a navigation call that does not throw. The login, OS-service
 * and media getters return a new do-nothing implementation when no provider is found, so callers
 * can use them without a null check. The other getters may return null.
 */
package com.obraren.tool.router;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zensaza.app.StringCrypto;

import java.util.HashMap;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import unnamed.ServiceCallback;
import unnamed.SceneProvider;
import unnamed.AppConfigService;
import unnamed.StorageProvider;
import unnamed.IOsServiceProvider;
import unnamed.IPayProvider;
import unnamed.IStatisticsProvider;
import unnamed.IntentCallback;
import unnamed.IPushProvider;
import unnamed.IAccountProvider;
import unnamed.ILoginProvider;
import unnamed.IBaseProvider;

public class ProviderRouter {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile ProviderRouter instance;

    public static ProviderRouter getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ProviderRouter.class) {
                if (instance == null) {
                    instance = new ProviderRouter();
                }
            }
        }
        return instance;
    }

    @Nullable
    public IBaseProvider getBaseProvider() {
        return findProvider(StringCrypto.encrypt(""));
    }

    @Nullable
    public IAccountProvider getAccountProvider() {
        return findProvider(StringCrypto.encrypt(""));
    }

    @Nullable
    public StorageProvider getUserProvider() {
        return findProvider(StringCrypto.encrypt(""));
    }

    @Nullable
    public ILoginProvider getLoginProvider() {
        ILoginProvider loginProvider = findProvider(StringCrypto.encrypt(""));
        if (loginProvider != null) {
            return loginProvider;
        } else {
            // Stub whose methods do nothing and which reports not initialized; a fresh one is made
            // on each call where the lookup yields null.
            return new ILoginProvider() {

                @Override
                public void init(Context context) {

                }

                @Override
                public void initLogin(Application application, String channel) {

                }

                @Override
                public void setLAEnabled(boolean isSetLogEnabled) {

                }

                @Override
                public void setCallback(@NotNull IntentCallback<? super Context, ? super Intent, ? super String, Unit> callback) {

                }

                @Override
                public boolean isInitialized() {
                    return false;
                }

            };
        }
    }

    @Nullable
    public IPushProvider getPushProvider() {
        return findProvider(StringCrypto.encrypt(""));
    }

    @Nullable
    public AppConfigService getShareProvider() {
        return findProvider(StringCrypto.encrypt(""));
    }

    @Nullable
    public IOsServiceProvider getOsServiceProvider() {
        IOsServiceProvider osServiceProvider = findProvider(StringCrypto.encrypt(""));
        if (osServiceProvider != null) {
            return osServiceProvider;
        } else {
            // Stub with empty methods that reports not initialized, so callers that check
            // isInitialized skip OS-service work.
            return new IOsServiceProvider() {
                @Override
                public void init(Context context) {

                }

                @Override
                public boolean isInitialized() {
                    return false;
                }

                @Override
                public void registerCallbacks(Application application) {

                }

                @Override
                public void initOsService(Application application, String userId, String channel, String secretKey, boolean debug, int applicationName, String appVersion) {

                }

                @Override
                public void setOAEnabled(boolean isAsync) {

                }

            };
        }
    }

    @Nullable
    public IStatisticsProvider getStatisticsProvider() {
        return findProvider(StringCrypto.encrypt(""));
    }

    @Nullable
    public IPayProvider getPayProvider() {
        return findProvider(StringCrypto.encrypt(""));
    }

    @Nullable
    public SceneProvider getMediaProvider() {
        SceneProvider mediaProvider = findProvider(StringCrypto.encrypt(""));
        if (mediaProvider != null) {
            return mediaProvider;
        } else {
            // Stub with empty init and release methods, returned fresh whenever no media provider
            // was found.
            return new SceneProvider() {
                @Override
                public void init(Context context) {

                }

                @Override
                public void init(Context context, ServiceCallback callback) {

                }

                @Override
                public void release() {

                }
            };
        }
    }

    /**
     * Returns null for a null or empty path. The cast to T is unchecked, so a provider of the
     * wrong type fails with ClassCastException at the caller's assignment rather than here.
     */
    public <T extends IProvider> T findProvider(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // containsKey is used instead of a null check on get because null results are stored too:
        // a path whose navigation returned null keeps returning null without a new lookup.
        if (providers.containsKey(path)) {
            return (T) providers.get(path);
        } else {
            T t = null;
            try {
                t = (T) ARouter.getInstance().build(path).navigation();
                // Reached only when navigation did not throw. After an exception nothing is
                // stored, the stack trace is printed, null is returned, and the next call tries
                // the path again.
                providers.put(path, t);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return t;
        }
    }

    /**
     * Maps each route path to the provider found for it, or to null when navigation returned none.
     */
    private HashMap<String, IProvider> providers = new HashMap<>();
}
