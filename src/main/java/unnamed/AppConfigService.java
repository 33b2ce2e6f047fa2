/*
 * ARouter provider for app settings: key, channel, version, user id, debug and flag state, plus a
 * StatTracker.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AppConfigService extends IProvider {

    boolean isEnabledFlag();

    String getAppKey();

    boolean isDebugMode();

    String getChannel();

    String getVersionName();

    String getUserId();

    StatTracker getConfig();
}
