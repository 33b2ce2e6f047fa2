/*
 * Holds a process-wide flag, fetched from the network, that says whether the launcher alias switch
 * is on. refreshEnabled requests the value asynchronously, and isEnabled returns the last stored
 * value, which is false until a request succeeds. A true response also excludes the alias, launch
 * and main activities in the app's activity manager.
 */
package unnamed;

import com.quavafen.stepaward.business.utils.LogUtils2;
import com.quavafen.stepaward.module.lauch.AliasMainActivity;
import com.quavafen.stepaward.module.lauch.LaunchActivity;
import com.quavafen.stepaward.module.main.MainActivity;
import com.zensaza.app.StringCrypto;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.response.IResponse;

import java.util.Arrays;

public class LauncherAliasSwitch {
    private static final String LOG_TAG = StringCrypto.encrypt("");
    /**
     * Written only in onSuccess; a failed request keeps the previous value.
     */
    private static boolean enabled = false;

    public static void refreshEnabled() {
        NetworkClient.request(StringCrypto.encrypt(""))
                .enqueue(new IResponse<Boolean>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        LogUtils2.log(StringCrypto.encrypt(""), StringCrypto.encrypt("") + enabled);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        enabled = result;
                        LogUtils2.log(StringCrypto.encrypt(""), StringCrypto.encrypt("") + enabled);
                        if (enabled) {
                            // The exclusion list is set only on a true result, and a later false
                            // result does not undo it.
                            AppComponents.get().getActivityManager().setExcludedActivities(
                                    Arrays.asList(new Class[]{
                                            AliasMainActivity.class,
                                            LaunchActivity.class,
                                            MainActivity.class
                                    })
                            );

                            LogUtils2.log(StringCrypto.encrypt(""), StringCrypto.encrypt("") + enabled);
                        }
                    }
                });
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
