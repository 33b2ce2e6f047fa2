/*
 * ARouter contract for starting the OS-service module: register application callbacks, initialise
 * it with user, channel, key, debug and app details, then query or toggle it.
 */
package unnamed;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The OS-service module's service.
 */
public interface IOsServiceProvider extends IProvider {
    boolean isInitialized();

    void registerCallbacks(Application application);

    void initOsService(Application application, String userId, String channel, String secretKey, boolean debug,
                       int applicationName, String appVersion);

    void setOAEnabled(boolean enabled);
}
