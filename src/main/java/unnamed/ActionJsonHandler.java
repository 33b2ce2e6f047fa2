/*
 * Parses the launch string as JSON and, when its action key matches the expected value, passes an
 * action and an ad id from the nested params object to a static method found by reflection. A
 * non-Activity context is logged and reported to StatisticsManager instead. Returns true when the
 * key matches and that path completes, and false otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionJsonHandler extends ChainedLaunchHandler {
    @Override
    public boolean tryLaunch(Context context, String urlEncoded) {
        try {
            JSONObject jsonObject = new JSONObject(urlEncoded);
            String actionKey = jsonObject.optString(StringCrypto.encrypt(""));
            JSONObject paramsJson = jsonObject.optJSONObject(StringCrypto.encrypt(""));

            // Every key, the expected value, the class name and the method name come from
            // StringCrypto.encrypt calls. A missing key reads as an empty string and never
            // matches.
            if (!TextUtils.isEmpty(actionKey) && actionKey.equals(StringCrypto.encrypt(""))) {
                // The reflected method needs an Activity. A plain Context is only reported, yet
                // this branch still returns true.
                if (!(context instanceof Activity)) {
                    String errorMsg = StringCrypto.encrypt("");
                    LogUtils.loge(null, errorMsg);
                    JSONObject statisticsJson = new JSONObject();
                    try {
                        statisticsJson.put(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                        statisticsJson.put(StringCrypto.encrypt(""), errorMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StatisticsManager.getIns(context).doStatistics(StringCrypto.encrypt(""), statisticsJson);
                    return true;
                }

                // When the params object is absent, paramsJson is null. The resulting
                // NullPointerException is caught below, and the method returns false.
                String action = paramsJson.optString(StringCrypto.encrypt(""));
                String adId = paramsJson.optString(StringCrypto.encrypt(""));
                // 通过反射调用目标类的静态方法
                Class<?> actionManagerClass = Class.forName(StringCrypto.encrypt(""));
                // The target must declare a static (Activity, String, String) method.
                // setAccessible allows a non-public one, and the null receiver in invoke relies on
                // it being static.
                Method invokeMethod = actionManagerClass.getDeclaredMethod(StringCrypto.encrypt(""), Activity.class, String.class, String.class);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(null, (Activity) context, action, adId);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ClassNotFoundException) {
                LogUtils.loge(null, StringCrypto.encrypt(""));
            }
        }
        return false;
    }
}
