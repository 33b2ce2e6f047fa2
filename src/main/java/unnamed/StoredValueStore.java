/*
 * Stores and reads one string in a SharePrefenceUtils file bound to the SDK application;
 * setStoredValue overwrites the previous value.
 */
package unnamed;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

public class StoredValueStore {
    private final SharePrefenceUtils prefs = new SharePrefenceUtils(SceneAdSdk.getApplication(), StringCrypto.encrypt(""));

    public void setStoredValue(String uploadTag) {
        prefs.putString(StringCrypto.encrypt(""), uploadTag);
    }

    public String getStoredValue() {
        return prefs.getString(StringCrypto.encrypt(""));
    }
}
