/*
 * Posts three kinds of report as JSON: the device's user-agent strings, an event with a type and a
 * message, and a status code. Each URL is built from a fixed host, this controller's function name
 * and an API path. reportUserAgent passes results to Volley listeners supplied by the caller,
 * while reportEvent and reportStatus only log the outcome. Each method catches any exception
 * raised while building the body or the request and prints its stack trace, so no listener is
 * called in that case.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ReportController extends BaseNetController {

    public ReportController(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(String api) {
        // Joins the host from NetSeverUtils, getFunName and the given api into the request URL
        // used by every report method.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostSdkYingzhong(), getFunName(), api);
    }

    public void reportUserAgent(Response.Listener<JSONObject> successListener, Response.ErrorListener failListener) {

        final String url = getUrl(StringCrypto.encrypt(""));

        try {
            JSONObject json = new JSONObject();

            String userAgentWeb = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();

            // Each user agent is added only when it is non-null and non-empty, URL-encoded with
            // the platform default charset; if both are empty, the POST still goes out with an
            // empty JSON object.
            if (!TextUtils.isEmpty(userAgentWeb)) {
                json.put(StringCrypto.encrypt(""), URLEncoder.encode(userAgentWeb));
            }

            if (!TextUtils.isEmpty(userAgentHttp)) {
                json.put(StringCrypto.encrypt(""), URLEncoder.encode(userAgentHttp));
            }

            NetRequest2.with(mContext)
                    .url(url)
                    .json(json)
                    .onSuccess(successListener)
                    .onFail(failListener)
                    .method(Request.Method.POST)
                    .build().request();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportEvent(int type, String msg) {
        final String url = getUrl(StringCrypto.encrypt(""));

        try {
            JSONObject json = new JSONObject();
            json.put(StringCrypto.encrypt(""), type);
            json.put(StringCrypto.encrypt(""), msg);
            // Success and failure are only logged, so callers of reportEvent learn nothing about
            // the outcome.
            requestBuilder().Url(url).Json(json)
                    .Success(response -> LogUtils.logd(StringCrypto.encrypt(""), StringCrypto.encrypt("") + type + StringCrypto.encrypt("") + msg + StringCrypto.encrypt("")))
                    .Fail(error -> LogUtils.logd(StringCrypto.encrypt(""), StringCrypto.encrypt("") + error.getMessage()))
                    .Method(Request.Method.POST)
                    .build()
                    .request();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void reportStatus(int status) {
        final String url = getUrl(StringCrypto.encrypt(""));

        try {
            JSONObject json = new JSONObject();
            json.put(StringCrypto.encrypt(""), status);
            // As in reportEvent, the outcome is only logged and never reaches the caller.
            requestBuilder().Url(url).Json(json)
                    .Success(response -> LogUtils.logd(StringCrypto.encrypt(""), StringCrypto.encrypt("")))
                    .Fail(error -> LogUtils.logd(StringCrypto.encrypt(""), StringCrypto.encrypt("") + error.getMessage()))
                    .Method(Request.Method.POST)
                    .build()
                    .request();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Supplies the fixed path segment that getUrl places between the host and the api name.
     */
    @Override
    protected String getFunName() {
        return StringCrypto.encrypt("");
    }
}
