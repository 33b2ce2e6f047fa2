/*
 * Loads and shows a full-screen video ad through the TTAdNative API. loadAd requests the ad; on
 * success it stores it in fullScreenAd and wires download and interaction callbacks that forward
 * to the worker's IAdListener and the video tip overlay, and on error it moves on with loadNext
 * and records the failure. doShow acts only after an ad has loaded, so a successful load must come
 * before showing has any effect.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class FullVideoAdWorker extends BaseAdWorker {

    /**
     * Null until the load callback delivers an ad; doShow and getAdvertisersInformation both read
     * it.
     */
    private TTFullScreenVideoAd fullScreenAd;

    public FullVideoAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adlistener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adlistener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing before a successful load, or without an activity, does nothing.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads a private field of the loaded ad by reflection, then calls a no-argument method on
        // that field's value and casts the result to JSONObject; a missing member, a null ad or a
        // wrong type surfaces as a Throwable to the caller.
        Field field = fullScreenAd.getClass().getDeclaredField(StringCrypto.encrypt(""));
        field.setAccessible(true);
        Object gromoreAd = field.get(fullScreenAd);
        Method method = gromoreAd.getClass().getDeclaredMethod(StringCrypto.encrypt(""));
        return (JSONObject) method.invoke(gromoreAd);
    }

    @Override
    protected void loadAd() {
        // The 500 by 500 express size and vertical orientation are fixed for every request;
        // positionId comes from the base worker.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);
        // A non-empty bidAdm turns the slot into a bid-based load carrying that markup.
        if (!TextUtils.isEmpty(bidAdm)) {
            adSlotBuilder.withBid(bidAdm);
        }
        getTTAdManager().loadFullScreenVideoAd(adSlotBuilder.build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, toString() + StringCrypto.encrypt("") + sceneAdId + StringCrypto.encrypt("") + positionId + StringCrypto.encrypt("") + code + StringCrypto.encrypt("") + message);
                // A failure hands control to loadNext first and then reports the code and message
                // as a failure stat.
                loadNext();
                loadFailStat(code + StringCrypto.encrypt("") + message);
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(AD_LOG_TAG, toString() + StringCrypto.encrypt(""));
            }

            // Left empty; only the no-argument cached callback logs.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.logi(AD_LOG_TAG, toString() + StringCrypto.encrypt("") + sceneAdId + StringCrypto.encrypt("") + positionId);
                fullScreenAd = ttFullScreenVideoAd;
                // Media extra info is handled before any listener is notified, so it is already in
                // place when onAdLoaded fires.
                handleMediaExtraInfo(fullScreenAd.getMediaExtraInfo());
                fullScreenAd.setDownloadListener(new AdDownloadListener(FullVideoAdWorker.this));
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + sceneAdId + StringCrypto.encrypt("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // Shows the tip with the params text, or with an empty string when params
                        // is null.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                        if (adListener != null) {
                            // Every close reports reward finish before closed, whether or not the
                            // video played to the end.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // The tip is hidden here on completion; the skip and close callbacks do
                        // not hide it.
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                });
                // onAdLoaded fires last, after fullScreenAd and its listeners are set, so a
                // listener can show the ad right away.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected String getBiddingToken2() {
        // Uses the SDK-wide manager from TTAdSdk rather than the worker's getTTAdManager instance.
        return TTAdSdk.getAdManager().getBiddingToken(getBidSlot(), true, 8);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
