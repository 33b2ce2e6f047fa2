/*
 * Requests a numbered page with a GET and acts as its own success listener. Each reply goes first
 * to the caller's listener and then, if its text is non-empty, into ResponseCache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class NetRequestController extends BaseNetController implements Response.Listener<JSONObject> {

    private final String tag = getClass().getSimpleName();
    /**
     * Holds only the most recent listener, so overlapping requestPage calls deliver every reply to
     * the last caller.
     */
    private Response.Listener<JSONObject> listener;

    public NetRequestController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringCrypto.encrypt("");
    }

    @Override
    public void onResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
        // A null response becomes an empty string, which is then skipped and not cached.
        String responsePage = response != null ? response.toString() : "";
        if (!TextUtils.isEmpty(responsePage)) {
            ResponseCache.getInstance(mContext).save(responsePage);
        }
    }

    public void requestPage(int page, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        listener = successListener;
        // The page number is appended as text after the base URL and a StringCrypto.encrypt path
        // part; page 3 adds "3".
        String url = getUrl(StringCrypto.encrypt("")) + StringCrypto.encrypt("") + page;
        // Exceptions while building or sending are logged and swallowed, so errorListener hears
        // only errors the request itself reports.
        try {
            requestBuilder()
                    .Url(url).Json(new JSONObject())
                    .Success(this).Fail(errorListener)
                    .Method(Request.Method.GET).build()
                    .request();
        } catch (Exception e) {
            LogUtils.loge(StringCrypto.encrypt(""), e);
            e.printStackTrace();
        }
    }

}
