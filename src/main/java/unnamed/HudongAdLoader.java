/*
 * Loads ads through a single shared loader. loadAd hands a position id to HdAdRequester, parses
 * one field of the JSON response into an HdAdBean with fastjson, and reports either an HdAdData
 * built from it or a failure message. Listener calls are posted to the UI thread through
 * ThreadUtils.runInUIThread, and failures are logged first. pingUrl sends a GET through the shared
 * Volley request queue and only logs the outcome.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdData;
import com.obraren.sceneadsdk.base.net.RequestQueueHolder;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import org.json.JSONObject;

public class HudongAdLoader {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built loader to
     * other threads.
     */
    private static volatile HudongAdLoader instance = null;

    private Context appContext;
    private final HdAdRequester requester;
    private static final String TAG = StringCrypto.encrypt("");

    private HudongAdLoader(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity
        // passed in.
        appContext = context.getApplicationContext();
        requester = new HdAdRequester(appContext);
    }

    /**
     * The context is used only on the first call; later calls return the existing loader and
     * ignore their argument.
     */
    public static HudongAdLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (HudongAdLoader.class) {
                if (instance == null) {
                    instance = new HudongAdLoader(context);
                }
            }
        }
        return instance;
    }

    public void loadAd(String positionId, final HdAdListener listener) {
        requester.request(positionId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                final HdAdBean bean = JSON.parseObject(response.optString(StringCrypto.encrypt("")), HdAdBean.class);
                // A response whose field does not parse to a bean, or whose bean has an empty jump
                // protocol, is reported as a failure.
                if (bean == null) {
                    notifyFail(listener, StringCrypto.encrypt(""));
                    return;
                }
                if (TextUtils.isEmpty(bean.getJumpProtocol())) {
                    notifyFail(listener, StringCrypto.encrypt(""));
                    return;
                }
                // With a null listener a valid ad is dropped silently; HdAdData is built on the UI
                // thread just before the success call.
                if (listener != null) {
                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            HdAdData adData = new HdAdData(bean, listener);
                            listener.onSuccess(adData);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley error's message may be null and is passed on unchanged.
                notifyFail(listener, error.getMessage());
            }
        });
    }

    private void notifyFail(final HdAdListener listener, final String msg) {
        // 打印一下信息
        LogUtils.logi(null, msg);

        // The message is logged even when there is no listener to notify.
        if (listener == null) {
            return;
        }

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                listener.onFail(msg);
            }
        });
    }

    public void pingUrl(String pingUrl) {
        // A null or empty URL is ignored. The request carries an empty JSON body, and its response
        // is only logged, never returned.
        if (TextUtils.isEmpty(pingUrl)) {
            return;
        }
        RequestQueueHolder.getRequestQueue(appContext).add(new JsonObjectRequest(Request.Method.GET, pingUrl, new JSONObject()
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.logi(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logi(StringCrypto.encrypt(""), StringCrypto.encrypt("") + error.getMessage());
            }
        }));
    }
}
