/*
 * Loads one feed ad through the ad SDK's native loader, using the slot built by the base class. It
 * keeps only the first ad returned, wraps it in FeedNativeAdData and tells the listener it has
 * loaded. An error or an empty result hands off to the next source through loadNext. Showing
 * renders the native view, destroy releases the SDK ad, and getAdvertisersInformation reads a JSON
 * object out of the loaded ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.FeedNativeAdData;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * @description: 穿山甲信息流广告加载器
 */
public class FeedAdWorker extends BaseAdWorker {

    /**
     * Set only in onFeedAdLoad and cleared in destroy, so it is null before a successful load and
     * after destroy.
     */
    private TTFeedAd feedAd;

    public FeedAdWorker(Context context,
                        AdSource adSource,
                        PositionConfigBean.PositionConfigItem positionConfigItem,
                        IAdListener adListener,
                        AdWorkerParams adWorkerParams,
                        String operate) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, operate);
        feedFlag = true;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Copying to a local and nulling the field afterwards makes a second destroy call do
        // nothing.
        TTNativeAd ad = feedAd;
        if (ad != null) {
            ad.destroy();
            feedAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // The activity argument is not used; display goes through the native view rendering.
        renderNativeView();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Needs a loaded ad, since feedAd is dereferenced directly. The field is declared on the
        // parent of the runtime class, so getDeclaredField must be called on the superclass.
        Class<?> feedAdClass = feedAd.getClass().getSuperclass();
        Field tField = feedAdClass.getDeclaredField(StringCrypto.encrypt(""));
        // The field is not public, so access has to be forced before reading it.
        tField.setAccessible(true);
        Object tObj = tField.get(feedAd);
        // Calls a no-argument method declared on the field's value, and the cast fails if the
        // result is not a JSONObject.
        Object jsonObj = tObj.getClass().getDeclaredMethod(StringCrypto.encrypt("")).invoke(tObj);
        return (JSONObject) jsonObj;
    }

    /**
     * 加载信息流广告
     */
    @Override
    protected void loadAd() {
        TTAdNative mTTAdNative = ttAdNative();
        AdSlot adSlot = adSlot();

        //加载信息流广告
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(
                        "") + sceneAdId + StringCrypto.encrypt("") + positionId
                        + StringCrypto.encrypt("") + code + StringCrypto.encrypt("") + message);
                //当广告请求失败后回调
                loadNext();
                // The next source is started before the failure is recorded; the stat text is the
                // code and message joined by a separator.
                loadFailStat(code + StringCrypto.encrypt("") + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(
                        "") + sceneAdId + StringCrypto.encrypt("") + positionId);
                //广告加载成功后，将返回的真实广告对象设置给成员变量
                if (list != null && !list.isEmpty()) {
                    // Only the first ad is kept and any others in the list are dropped.
                    feedAd = list.get(0);
                    nativeAdData = new FeedNativeAdData(feedAd, adListener, FeedAdWorker.this);
                    applyMediaExtraInfo(list.get(0).getMediaExtraInfo());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // A null or empty list moves to the next source without a failure stat, unlike
                    // onError.
                    loadNext();
                }
            }
        });
    }

    @Override
    protected String biddingToken() {
        // Requests a bidding token for the same slot that loadAd uses.
        return TTAdSdk.getAdManager().getBiddingToken(adSlot(), false, 5);
    }

}
