/*
 * Drives the login module through ARouter: initLogin with the application and a channel, a logging
 * switch, the three-argument callback, and an initialisation check.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

import kotlin.Unit;

/**
 * The login module's service.
 */
public interface ILoginProvider extends IProvider {
    void initLogin(Application application, String channel);

    void setLAEnabled(boolean isSetLogEnabled);

    void setCallback(IntentCallback<? super Context, ? super Intent, ? super String, Unit> callback);

    boolean isInitialized();
}
