package unnamed;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The OS-service module's service.
 */
public interface IOsServiceProvider extends IProvider {
    boolean isInitialized();

    void registerCallbacks(Application application);

    void initOsService(Application application, String channel, String userId, String token, boolean enabled,
                       int entrance, String applicationId);

    void setOAEnabled(boolean enabled);
}
