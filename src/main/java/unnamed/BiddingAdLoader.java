/*
 * Loads an ad through a bidding step and reports prices for it. Outside bidding mode loadAfterInit
 * calls ᣓ() and stops. Otherwise it requests an ad config, passes the first bid's price, token and
 * id to ຍ, or on any failure loads the next source, records a failure stat and calls ᚰ(). Ꮦ() and
 * ᚰ() each swap an encrypted price into a stored string in place of a placeholder and send it as a
 * request whose outcome is only logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.u393;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.u210c;
import com.obraren.sceneadsdk.base.net.u306a;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.sigmobcore.SigmobSource;

import java.math.BigDecimal;
import java.util.List;

/**
 * adLoader竞价广告抽象类封装了竞价广告的加载流程
 */
public abstract class BiddingAdLoader extends u393 {
    /**
     * Built once when the class loads; both price reports search for exactly this string and
     * replace it with the encrypted price.
     */
    private static final String ecpmPlaceholder = StringCrypto.encrypt("");
    protected Activity activity;

    /**
     * activity falls back to the top activity when the context is not an activity; it can still
     * end up null, which turns off cache and preload support.
     */
    public BiddingAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String replaceRequestParamAdn) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, replaceRequestParamAdn);
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return isBiddingMode();
    }

    @Override
    protected void loadAfterInit() {
        if (!isBiddingMode()) {
            ᣓ();
            return;
        }

        AdConfigController.getInstance().requestAdConfig(((SigmobSource) getSource()).getAppId(), positionId, new u306a<AdConfigResult>() {

            @Override
            public void onSuccess(AdConfigResult adConfigResult) {
                // Result handling moves to the UI thread, where the isTimeOut check drops results
                // that arrive after the load has timed out.
                ThreadUtils.runInUIThread(() -> {
                    if (isTimeOut) {
                        return;
                    }

                    String requestId = adConfigResult.requestId;

                    // Only items[0].bids[0] is read; a null or empty list, an empty price, or a
                    // price Double.parseDouble rejects (for example "abc") all fall through to the
                    // failure call below.
                    List<AdConfigResult.Item> items = adConfigResult.items;
                    if (items != null && !items.isEmpty()) {
                        List<AdConfigResult.Item.Bid> bids = items.get(0).bids;
                        if (bids != null && !bids.isEmpty()) {
                            AdConfigResult.Item.Bid bid = bids.get(0);
                            String price = bid.price;
                            if (!TextUtils.isEmpty(price)) {
                                try {
                                    double ecpmFloat = Double.parseDouble(price);
                                    // Returning here skips the failure call; a price of "1.5" is
                                    // passed on as 1.5 together with the request id, token and bid
                                    // id.
                                    BiddingAdLoader.this.ຍ(requestId, ecpmFloat, bid.token, bid.bidId);
                                    return;
                                } catch (Exception ignore) {
                                }
                            }
                        }
                    }

                    // Reached for every missing or unparsable bid; the result's message becomes
                    // the first part of the failure stat text.
                    onFail(adConfigResult.message, StringCrypto.encrypt(""));
                });
            }

            @Override
            public void onFail(String message) {
                String code = String.valueOf(504);
                onFail(code, message);
            }

            // Shared failure path for both outcomes: on the UI thread, unless timed out, it moves
            // on with loadNext(), records code and message with loadFailStat, then sends the
            // report in ᚰ().
            private void onFail(String code, String message) {
                ThreadUtils.runInUIThread(() -> {
                    if (isTimeOut) {
                        return;
                    }

                    loadNext();
                    loadFailStat(code + StringCrypto.encrypt("") + message);
                    BiddingAdLoader.this.ᚰ();
                });

            }
        });
    }

    @Override
    public boolean isSupportCache() {
        return activity != null;
    }

    @Override
    public boolean isSupportPreLoad() {
        return activity != null;
    }

    /**
     * 上报本次竞价的ecpm
     */
    @Override
    protected void Ꮦ() {
        if (ᚋ == null) {
            return;
        }

        if (!isBiddingMode()) {
            return;
        }

        LogUtils.logd(StringCrypto.encrypt("") + sceneAdId, StringCrypto.encrypt(""));
        double ecpmFloat = getEcpmByProperty();
        LogUtils.logd(AD_LOG_TAG, StringCrypto.encrypt("") + getSource().getSourceType() + StringCrypto.encrypt("") + ecpmFloat);
        // The price is scaled by 100, and BigDecimal.valueOf goes through Double.toString, so an
        // ecpm of 12.5 gives "1250.0" with a trailing ".0".
        String ecpmStr = BigDecimal.valueOf(ecpmFloat * 100).toString();
        LogUtils.logd(AD_LOG_TAG, StringCrypto.encrypt("") + getSource().getSourceType() + StringCrypto.encrypt("") + ecpmStr);
        // The scaled price is encrypted with the source's app key, and the result replaces every
        // occurrence of the placeholder; ᚋ is overwritten, so a second call finds no placeholder
        // left and sends the string unchanged.
        String key = PriceEncryptor.encrypt(((SigmobSource) getSource()).getSigmobAppKey(), ecpmStr);
        ᚋ = ᚋ.replace(ecpmPlaceholder, key);
        LogUtils.logd(AD_LOG_TAG + StringCrypto.encrypt(""), StringCrypto.encrypt("") + ᚋ);

        ((u210c) u210c.ㄪ(SceneAdSdk.getApplication())
                .ˠ(ᚋ)
                .ᚰ(this::logEcpmReportSuccess)
                .ᒱ(this::logEcpmReportError)
                .ᚪ())
                .ᣓ();
    }

    /**
     * 竞价失败后按比价广告的ecpm上报价格
     */
    @Override
    protected void ᚰ() {
        // Needs ᅭ, bidding mode and ˠ. The price comes from ˠ.getEcpmByProperty() and goes through
        // ˠ(...) to an int, whose decimal text is encrypted and swapped into ᅭ in place of the
        // placeholder. ᅭ is then overwritten, so a repeat call finds nothing to replace.
        if (ᅭ == null) {
            return;
        }

        if (!isBiddingMode()) {
            return;
        }

        if (ˠ == null) {
            return;
        }

        LogUtils.logd(StringCrypto.encrypt("") + sceneAdId, StringCrypto.encrypt(""));
        double ecpmFloat = ˠ.getEcpmByProperty();
        LogUtils.logd(AD_LOG_TAG, StringCrypto.encrypt("") + getSource().getSourceType() + StringCrypto.encrypt("") + ecpmFloat);
        int floorPrice = ˠ(ecpmFloat);
        LogUtils.logd(AD_LOG_TAG, StringCrypto.encrypt("") + getSource().getSourceType() + StringCrypto.encrypt("") + floorPrice);
        String key = PriceEncryptor.encrypt(((SigmobSource) getSource()).getSigmobAppKey(), String.valueOf(floorPrice));
        ᅭ = ᅭ.replace(ecpmPlaceholder, key);
        LogUtils.logd(AD_LOG_TAG + StringCrypto.encrypt(""), StringCrypto.encrypt("") + ᅭ);

        ((u210c) u210c.ㄪ(SceneAdSdk.getApplication())
                .ˠ(ᅭ)
                .ᚰ(this::logFloorReportSuccess)
                .ᒱ(this::logFloorReportError)
                .ᚪ())
                .ᣓ();
    }

    /**
     * The four callbacks below only write a log line; the success or failure of a report changes
     * no loader state.
     */
    private void logEcpmReportSuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + StringCrypto.encrypt(""), StringCrypto.encrypt(""));
    }

    private void logEcpmReportError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringCrypto.encrypt(""), StringCrypto.encrypt(""));
    }

    private void logFloorReportSuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + StringCrypto.encrypt(""), StringCrypto.encrypt(""));
    }

    private void logFloorReportError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringCrypto.encrypt(""), StringCrypto.encrypt(""));
    }
}
