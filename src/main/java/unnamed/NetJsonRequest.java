/*
 * Wraps the base NetRequest so callers get a Volley JSON request through a fluent builder, and
 * logs the request and its outcome. The builder passes URL, method, body, success code, retry
 * policy and error listener on to the base builder, and keeps only the two JSON listeners itself.
 * On success, the inner listener from createRequest logs and calls mListener. The constructor
 * wires mListener to hand the transformed request JSON to the pre-listener and then the response
 * to the success listener. On failure, the error is logged and passed to mErrorListener when one
 * is set.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.SceneJsonRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetJsonRequest extends NetRequest {

    /**
     * Caller's listener for the server response, called after the pre-listener; may be null.
     */
    private final Response.Listener<JSONObject> successListener;
    /**
     * Optional listener that is given the request JSON as last returned by transformJson, not the
     * server response.
     */
    private final Response.Listener<JSONObject> preListener;

    /**
     * Cached result of transformJson, kept so the response listener can hand it to the
     * pre-listener later; null until transformJson has run.
     */
    private JSONObject transformedJson;

    protected NetJsonRequest(NetJsonRequestBuilder requestBuilder) {
        super(requestBuilder.requestBuilder);
        this.successListener = requestBuilder.successListener;
        this.preListener = requestBuilder.preListener;

        //构造监听
        mListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (preListener != null) {
                    // Passes transformedJson rather than the response, so the pre-listener sees
                    // what was sent; it receives null if transformJson was never called on this
                    // instance.
                    preListener.onResponse(transformedJson);
                }

                if (successListener != null) {
                    successListener.onResponse(response);
                }
            }
        };

    }

    @Override
    protected Request<?> createRequest(String url, JSONObject json) {
        // Builds the concrete Volley request from the base fields mMethod, mRequestUrl and
        // mSuccessCode plus the body json and the url argument. The two anonymous listeners only
        // log and forward to mListener and mErrorListener.
        Request<JSONObject> request = new SceneJsonRequest(mMethod, mRequestUrl, json, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + mMethod);
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + mRequestUrl);
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + (mRequestData != null ? mRequestData.toString() : ""));
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + url);
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + (response != null ? response.toString() : ""));
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                        // Forwards to the listener set in the constructor, which fans out to the
                        // pre-listener and success listener.
                        if (mListener != null) {
                            mListener.onResponse(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + mMethod);
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + mRequestUrl);
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + (mRequestData != null ? mRequestData.toString() : ""));
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + url);
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + (error != null ? error.getMessage() : ""));
                        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                        // A null error listener means failures are only logged.
                        if (mErrorListener != null) {
                            mErrorListener.onErrorResponse(error);
                        }
                    }
                }, mSuccessCode);

        // A retry policy from the builder takes precedence over the fallback below.
        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // Volley's DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier): a 30000 ms
            // timeout, 0 retries, so a timeout fails at once, and a multiplier of 1.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        }

        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + mMethod);
        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + mRequestUrl);
        // When both a JSON array and a JSON object were set, only the array is logged here.
        if (mRequestArray != null) {
            LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + mRequestArray.toString());
        } else {
            LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + (mRequestData != null ? mRequestData.toString() : ""));
        }
        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt("") + url);
        LogUtils.logv(StringCrypto.encrypt(""), StringCrypto.encrypt(""));

        return request;

    }

    @Override
    protected JSONObject transformJson() {
        // Stores the base class's transformed JSON before returning it, so the success path can
        // later give the same object to the pre-listener.
        transformedJson = super.transformJson();
        return transformedJson;
    }

    /**
     * Collects settings for a NetJsonRequest. Everything except the two JSON listeners goes
     * straight into the base NetRequest builder; build wraps the result.
     */
    public static class NetJsonRequestBuilder {
        /**
         * Base builder that holds URL, method, body, success code, retry policy and error
         * listener.
         */
        private final NetRequest.NetRequestBuilder requestBuilder;

        private Response.Listener<JSONObject> successListener;
        private Response.Listener<JSONObject> preListener;

        public NetJsonRequestBuilder(Context context) {
            requestBuilder = NetRequest.requestBuilder(context);
        }

        public NetJsonRequestBuilder setUrl(String url) {
            requestBuilder.Url(url);
            return this;
        }

        public NetJsonRequestBuilder setRetryPolicy(DefaultRetryPolicy retryPolicy) {
            requestBuilder.retryPolicy(retryPolicy);
            return this;
        }

        public NetJsonRequest build() {
            // Each call makes a new request from the builder's current state.
            return new NetJsonRequest(this);
        }

        public NetJsonRequestBuilder setMethod(int method) {
            requestBuilder.Method(method);
            return this;
        }

        public NetJsonRequestBuilder setSuccessCode(int successCode) {
            requestBuilder.SuccessCode(successCode);
            return this;
        }

        public NetJsonRequestBuilder setErrorListener(Response.ErrorListener errorListener) {
            requestBuilder.Fail(errorListener);
            return this;
        }

        public NetJsonRequestBuilder setJsonArray(JSONArray onArray) {
            requestBuilder.JsonArray(onArray);
            return this;
        }

        public NetJsonRequestBuilder setSuccessListener(Response.Listener<JSONObject> successListener) {
            this.successListener = successListener;
            return this;
        }

        public NetJsonRequestBuilder setJson(JSONObject requestJson) {
            requestBuilder.Json(requestJson);
            return this;
        }

        /**
         * Package-private, so only code in this package can attach a pre-listener.
         */
        NetJsonRequestBuilder setPreListener(Response.Listener<JSONObject> listener) {
            this.preListener = listener;
            return this;
        }
    }
}
