/*
 * Singleton that issues network requests through NetworkClient and RequestFactory, each built from
 * a path made by StringCrypto.encrypt. Most calls enqueue asynchronously and pass the result to
 * the caller's IResponse. syncServerTime instead stores the returned start time in PrefsUtils, and
 * reportEvent posts a signed JSON body.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.RequestFactory;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.router.ProviderRouter;
import com.obraren.tool.utils.DebugLogger;
import com.obraren.tool.utils.PrefsUtils;

import org.json.JSONException;

/**
 * 请求管理
 */
public class RequestManager {
    private static RequestManager instance;

    private RequestManager() {}

    public static RequestManager getInstance() {
        // The check is repeated inside the class lock so that concurrent first callers create only
        // one instance.
        if (instance==null){
            synchronized (RequestManager.class){
                if (instance==null){
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }


    /**
     * The suffix is appended to the encrypted base path, so callers can reach several endpoints
     * under one prefix.
     */
    public void requestWithSuffix(String suffix,IResponse<JSONObject> iResponse){
        NetworkClient.newCall(RequestFactory.create(StringCrypto.encrypt("")+suffix)).enqueue(iResponse);
    }
    /**
     * 同步服务器上的时间，本地已保存时不再请求
     */
    public void syncServerTime() {
        long startTime = PrefsUtils.getLong(StringCrypto.encrypt(""));
        // Zero means nothing has been saved yet, so a server that returns 0 causes every later
        // call to request again.
        if (startTime != 0) {
            //已保存
            return;
        }
        NetworkClient.newCall(RequestFactory.create(StringCrypto.encrypt("")))
                .enqueue(new IResponse<JSONObject>() {
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        DebugLogger.error(StringCrypto.encrypt(""), errorMsg);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // Reads the start time as a long from the fastjson response and caches it.
                        // Failures are only logged, so the next call retries.
                        long startAt = response.getLong(StringCrypto.encrypt(""));
                        PrefsUtils.putLong(StringCrypto.encrypt(""), startAt);
                    }
                });
    }

    public void queryFlag(IResponse<Boolean> iResponse){
        NetworkClient.newCall(RequestFactory.create(StringCrypto.encrypt("")))
                .enqueue(iResponse);
    }

    public void queryEnabled(IResponse<Boolean> iResponse){
        NetworkClient.newCall(RequestFactory.create(StringCrypto.encrypt("")))
                .enqueue(iResponse);
    }


    public void reportEvent(boolean isGdt ,String btnText,boolean hasDb,IResponse<Object> response){
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put(StringCrypto.encrypt(""),btnText);
            object.put(StringCrypto.encrypt(""),isGdt);
            object.put(StringCrypto.encrypt(""),System.currentTimeMillis());
            // hasDb is sent inverted as a number: true becomes 0 and false becomes 1.
            object.put(StringCrypto.encrypt(""),hasDb?0:1);

            // The signed string, not the raw JSON, becomes the single POST parameter. A
            // JSONException while building the body skips the request entirely, so the response
            // callback is never called.
            String body = SceneAdSdk.signRequestBody(object.toString());

            NetworkClient.newPostCall(RequestFactory.create(StringCrypto.encrypt("")))
                    .addParam(StringCrypto.encrypt(""),body).enqueue(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void fetchConfig(IResponse<JSONObject> iResponse) {
        NetworkClient.newCall(RequestFactory.create(StringCrypto.encrypt("")))
                .enqueue(iResponse);
    }

    /**
     * 提交当前用户的 id
     */
    public void uploadDeviceInfo(IResponse response){
        // Sends the user id obtained from the account provider, which is looked up through
        // ProviderRouter.
        NetworkClient.newPostCall(RequestFactory.create(StringCrypto.encrypt("")))
                .addParam(StringCrypto.encrypt(""), ProviderRouter.getInstance().getAccountProvider().getUserId())
                .enqueue(response);
    }

}
