/*
 * Turns a JSON launch string of one expected type into an Intent for a web view or detail
 * activity, then starts it. tryLaunch returns false for any other input and true once
 * startActivity has been called. Most fields of the data object are copied into Intent extras,
 * each with a fixed default. The source class and path id are also folded into the open URL to
 * give a tracked URL. The style and a class-name field choose which activity is opened.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchIntentHelper;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.statistics.AdPathTracker;

import org.json.JSONObject;

/**
 * 页面跳转
 */

public class PageJumpUrlHandler extends ChainedLaunchHandler {
    @Override
    public boolean tryLaunch(Context context, String url) {
        try {
            // The url argument is parsed as a JSON object, not a URL. A string that is not JSON
            // throws here and ends in the catch below, which returns false.
            JSONObject root = new JSONObject(url);
            String type = root.optString(StringCrypto.encrypt(""));
            JSONObject data = root.optJSONObject(StringCrypto.encrypt(""));
            // Rejects the input without starting anything unless it has a non-empty type equal to
            // the expected constant and also a data object.
            if (TextUtils.isEmpty(type) || !type.equals(StringCrypto.encrypt("")) || data == null) {
                return false;
            }

            // optInt yields 0 when the key is missing, so a missing style takes the else branch
            // below.
            int style = data.optInt(StringCrypto.encrypt(""));
            Intent intent = new Intent();
            intent.putExtra(StringCrypto.encrypt(""), style);
            intent.putExtra(StringCrypto.encrypt(""), data.optString(StringCrypto.encrypt("")));
            String openUrl = data.optString(StringCrypto.encrypt(""));
            intent.putExtra(StringCrypto.encrypt(""), openUrl);
            // The second argument of optBoolean is the value used when the key is absent. So this
            // extra and a few others default to true, while most default to false.
            intent.putExtra(StringCrypto.encrypt(""), data.optBoolean(StringCrypto.encrypt(""), true));
            intent.putExtra(StringCrypto.encrypt(""), data.optBoolean(StringCrypto.encrypt(""), false));
            intent.putExtra(StringCrypto.encrypt(""), data.optBoolean(StringCrypto.encrypt(""), false));
            intent.putExtra(StringCrypto.encrypt(""), data.optString(StringCrypto.encrypt("")));
            intent.putExtra(StringCrypto.encrypt(""), data.optBoolean(StringCrypto.encrypt(""), false));
            intent.putExtra(StringCrypto.encrypt(""), data.optBoolean(StringCrypto.encrypt(""), false));
            intent.putExtra(StringCrypto.encrypt(""), data.optBoolean(StringCrypto.encrypt(""), false));
            intent.putExtra(StringCrypto.encrypt(""), data.optBoolean(StringCrypto.encrypt(""), true));
            intent.putExtra(StringCrypto.encrypt(""), data.optString(StringCrypto.encrypt("")));
            intent.putExtra(StringCrypto.encrypt(""), data.optBoolean(StringCrypto.encrypt(""), false));
            intent.putExtra(StringCrypto.encrypt(""), data.optString(StringCrypto.encrypt("")));
            intent.putExtra(StringCrypto.encrypt(""), data.optString(StringCrypto.encrypt("")));
            intent.putExtra(StringCrypto.encrypt(""), data.optString(StringCrypto.encrypt("")));
            intent.putExtra(StringCrypto.encrypt(""), data.optString(StringCrypto.encrypt("")));
            intent.putExtra(StringCrypto.encrypt(""), data.optString(StringCrypto.encrypt("")));
            intent.putExtra(StringCrypto.encrypt(""), data.optString(StringCrypto.encrypt("")));
            intent.putExtra(StringCrypto.encrypt(""), data.optBoolean(StringCrypto.encrypt(""), true));
            intent.putExtra(StringCrypto.encrypt(""), data.optBoolean(StringCrypto.encrypt(""), true));

            String fromClass = data.optString(StringCrypto.encrypt(""));
            String fromPathId = data.optString(StringCrypto.encrypt(""));
            intent.putExtra(StringCrypto.encrypt(""), fromClass);
            intent.putExtra(StringCrypto.encrypt(""), fromPathId);

            // Joins the source class and path id onto openUrl as a separate extra. The raw openUrl
            // is still kept in its own extra above.
            String pathIdWithUrl = AdPathTracker.buildUrlWithPath(openUrl, new SceneAdPath(fromClass, fromPathId));
            intent.putExtra(StringCrypto.encrypt(""), pathIdWithUrl);

            // Needed because the context may not be an Activity, and Android requires a new task
            // to start an activity from such a context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringCrypto.encrypt(""), data.optBoolean(StringCrypto.encrypt("")));

            // Runs after the explicit extras, so any extra it writes under a key already used
            // replaces the earlier value.
            LaunchIntentHelper.putJsonExtras(intent, data);

            LaunchIntentHelper.putUrlExtra(intent, StringCrypto.encrypt(""), openUrl);

            // Style 1 always opens the style-1 web view and forces two extras to false. Any other
            // style, including the default 0, goes by the class-name field.
            if (style == 1) {
                intent.setClass(context, CommonWebViewStyle1Activity.class);
                intent.putExtra(StringCrypto.encrypt(""), false);
                intent.putExtra(StringCrypto.encrypt(""), false);
            } else {
                String realClassName = data.optString(StringCrypto.encrypt(""));
                if (StringCrypto.encrypt("").equals(realClassName)) {
                    intent.putExtra(StringCrypto.encrypt(""), data.optString(StringCrypto.encrypt("")));
                    // The detail activity class is supplied by the IJPushService module service
                    // rather than named here.
                    intent.setClass(context, ModuleService.getService(IJPushService.class).getDetailActivity());
                } else {
                    intent.setClass(context, CommonWebViewActivity.class);
                }
            }

            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
