/*
 * Holds the parameters of one app offer: a URL, an offer type, a title and a package name, each
 * set and read through plain accessors. toJson writes only the URL and the offer type into a new
 * JSONObject, so title and package name are carried but never serialized.
 */
package unnamed;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.web.appOffer.constant.AppOfferType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppOfferParams {
    /**
     * url
     */
    private String url;


    /**
     * appofferType
     */
    private String offerType = StringCrypto.encrypt("");

    private String title;
    private String packageName;

    public void setUrl(String url) {
        this.url = url;
    }


    public JSONObject toJson() {

        JSONObject json = new JSONObject();
        // Keys come from StringCrypto.encrypt; on a JSONException the error is logged and the
        // partly filled object is still returned.
        try {
            json.put(StringCrypto.encrypt(""), this.url);
            json.put(StringCrypto.encrypt(""), this.offerType);
        } catch (JSONException e) {
            LogUtils.loge(StringCrypto.encrypt(""), e);
        }
        return json;
    }

    public String getOfferType() {
        return offerType;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setOfferType(@AppOfferType String offerType) {
        this.offerType = offerType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }
}
