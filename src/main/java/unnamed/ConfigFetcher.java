package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import c.x.s.InsideGuideService;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 不同配置获取
 */
final class ConfigFetcher extends BaseNetController {

    private static final String LOG_TAG = InsideGuideService.TAG + StringCrypto.encrypt("");

    private Response.Listener<AdConfig> responseListener;

    ConfigFetcher(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringCrypto.encrypt("");
    }

    @NonNull
    AdConfig parseConfig(@NonNull JSONObject jsonObject) {
        LogUtils.logd(LOG_TAG, jsonObject.toString());

        AdConfig config = new AdConfig();
        config.enabled = jsonObject.optBoolean(StringCrypto.encrypt(""), false);
        config.timeoutSeconds = jsonObject.optInt(StringCrypto.encrypt(""), 30);
        config.cacheSeconds = jsonObject.optInt(StringCrypto.encrypt(""), 60 * 60);
        config.maxCount = jsonObject.optInt(StringCrypto.encrypt(""), 5);
        config.autoLoad = jsonObject.optBoolean(StringCrypto.encrypt(""), false);
        config.allowSkip = jsonObject.optBoolean(StringCrypto.encrypt(""), false);

        config.showBanner = jsonObject.optBoolean(StringCrypto.encrypt(""), false);
        config.showNative = jsonObject.optBoolean(StringCrypto.encrypt(""), false);
        config.showInterstitial = jsonObject.optBoolean(StringCrypto.encrypt(""), false);

        if (jsonObject.isNull(StringCrypto.encrypt(""))) {
            return config;
        }
        JSONArray array = jsonObject.optJSONArray(StringCrypto.encrypt(""));
        if (array == null || array.length() == 0) {
            return config;
        }

        ArrayList<InsideGuideItem> guideItems = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            InsideGuideItem item = new InsideGuideItem();
            JSONObject json = array.optJSONObject(i);
            item.setPackageName(json.optString(StringCrypto.encrypt("")));
            item.setAppName(json.optString(StringCrypto.encrypt("")));
            item.setUrl(json.optString(StringCrypto.encrypt("")));
            item.setBannerUrl(json.optString(StringCrypto.encrypt("")));
            item.setIconUrl(json.optString(StringCrypto.encrypt(""), null));
            item.setDescription(json.optString(StringCrypto.encrypt(""), null));
            item.setDescriptionText(json.optString(StringCrypto.encrypt(""), null));
            guideItems.add(item);
        }
        config.guideItems = guideItems;
        return config;
    }

    void fetchConfig(Response.Listener<AdConfig> listener) {
        String url = getUrl(StringCrypto.encrypt(""));

        JSONObject json = new JSONObject();

        responseListener = listener;

        LogUtils.logd(LOG_TAG, url);

        requestBuilder().Url(url)
                .Json(json)
                .Success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            return;
                        }

                        AdConfig config = parseConfig(jsonObject);

                        if (responseListener != null) {
                            responseListener.onResponse(config);
                        }
                    }
                })
                .Fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.loge(LOG_TAG, volleyError.getMessage());
                    }
                }).Method(Request.Method.GET)
                .build()
                .request();
    }
}
