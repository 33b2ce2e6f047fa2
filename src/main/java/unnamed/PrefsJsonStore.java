/*
 * Persists one JSONObject as a string in a SharePrefenceUtils file bound to the SDK application,
 * and parses it back on load.
 */
package unnamed;

import android.text.TextUtils;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsJsonStore {
    private final SharePrefenceUtils prefs = new SharePrefenceUtils(SceneAdSdk.getApplication(), StringCrypto.encrypt(""));

    public void saveJson(JSONObject json) {
        prefs.putString(StringCrypto.encrypt(""), json.toString());
    }

    public JSONObject loadJson() {
        String jsonStr = prefs.getString(StringCrypto.encrypt(""));
        // Nothing stored yet yields an empty object rather than null.
        if (TextUtils.isEmpty(jsonStr)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable stored text returns null, so callers must handle both an empty object and
            // null.
            return null;
        }
    }
}
