/*
 * Loads and shows a rewarded video through the Sigmob SDK, choosing the plain ad or the bidding ad
 * by whether an inherited biddingToken is set. loadAd needs an activity and builds a single
 * listener that both ad kinds share. The listener forwards SDK events to adListener: load errors
 * go to loadNext and loadFailStat, and playback errors go to showFailStat and onAdShowFailed.
 * doShow attaches the listener again before showing whichever ad is ready. destroy drops the
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.bidding.WindBiddingRewardedAd;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: Sigmob激励视频加载器
 */
public class RewardVideoAdWorker extends BiddingAdLoader {

    /**
     * Created only when biddingToken is empty; biddingRewardedAd is created otherwise, so at most
     * one of the two is set per load.
     */
    private WindRewardedVideoAd rewardedVideoAd;
    private WindBiddingRewardedAd biddingRewardedAd;
    private WindRewardAdRequest rewardAdRequest;
    /**
     * Rebuilt on every loadAd and set to null in destroy, so a show after destroy attaches a null
     * listener.
     */
    private WindRewardedVideoAdListener rewardedVideoListener;

    public RewardVideoAdWorker(Context context,
                               AdSource adSource,
                               PositionConfigBean.PositionConfigItem positionConfigItem,
                               IAdListener adListener,
                               AdWorkerParams adWorkerParams,
                               String operate) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, operate);
    }

    @Override
    public void destroy() {
        super.destroy();
        rewardedVideoListener = null;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void doShow(Activity activity) {
        try {
            // The plain ad is checked before the bidding one. If neither is ready, nothing is
            // shown and nothing is reported.
            if (rewardedVideoAd != null && rewardedVideoAd.isReady()) {
                rewardedVideoAd.setWindRewardedVideoAdListener(rewardedVideoListener);
                // Both show calls receive an empty options map.
                HashMap<String, String> options = new HashMap<String, String>();
                rewardedVideoAd.show(activity, options);
            } else if (biddingRewardedAd != null && biddingRewardedAd.isReady()) {
                biddingRewardedAd.setWindRewardedVideoAdListener(rewardedVideoListener);
                HashMap<String, String> options = new HashMap<String, String>();
                biddingRewardedAd.show(activity, options);
            }
        } catch (Exception e) {
            // Any exception thrown by show is recorded as a show failure using its message, which
            // can be null.
            showFailStat(e.getMessage());
        }
    }

    @Override
    protected void loadAd() {
        // Both SDK ad constructors need the activity. Without one the load fails at once: it logs,
        // moves to the next source and records the failure, and in debug builds it also shows a
        // toast.
        if (activity == null) {
            String errorMsg = StringCrypto.encrypt("");
            LogUtils.logi(AD_LOG_TAG, errorMsg);
            loadNext();
            loadFailStat(errorMsg);
            if (SceneAdSdk.getParams().isDebug()) {
                Toast.makeText(context, StringCrypto.encrypt("") + sceneAdId + " " + errorMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // A new listener on each load replaces the previous one, which a later doShow then
        // reattaches.
        rewardedVideoListener = new WindRewardedVideoAdListener() {

            //激励视频广告开始播放时
            @Override
            public void onVideoAdPlayStart(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) adListener.onAdShowed();
            }

            //激励视频广告播放结束时
            @Override
            public void onVideoAdPlayEnd(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) adListener.onVideoFinish();
            }

            //激励视频广告播放出错时
            @Override
            public void onVideoAdPlayError(WindAdError error, String placementId) {
                // Starts from a default message and replaces it with the error code and
                // description when the SDK supplies an error.
                String errorMsg = StringCrypto.encrypt("");
                if (error != null) {
                    errorMsg = error.getErrorCode() + StringCrypto.encrypt("") + error.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + errorMsg);
                // A playback error counts as a show failure and does not call loadNext.
                showFailStat(errorMsg);
                if (adListener != null) adListener.onAdShowFailed();
            }

            //激励视频广告被点击时
            @Override
            public void onVideoAdClicked(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) adListener.onAdClicked();
            }

            //激励视频广告被关闭时
            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                // windRewardInfo is dereferenced without a null check. The reward goes out only
                // for a complete view, and it is sent before onAdClosed, which fires in both
                // cases.
                if (windRewardInfo.isComplete()) {
                    LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                    if (adListener != null) adListener.onRewardFinish();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                }
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            //激励视频广告加载成功时回调
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) adListener.onAdLoaded();
            }

            //激励视频广告加载失败时回调
            @Override
            public void onVideoAdLoadError(WindAdError error, String placementId) {
                String errorMsg = StringCrypto.encrypt("");
                if (error != null) {
                    errorMsg = error.getErrorCode() + StringCrypto.encrypt("") + error.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + errorMsg);
                // Falls through to the next source first, then records the load failure.
                loadNext();
                loadFailStat(errorMsg);
            }

            //激励视频广告预加载成功
            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
                // Preload outcomes are only logged and never reach adListener.
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
            }

            //激励视频广告预加载失败
            @Override
            public void onVideoAdPreLoadFail(String placementId) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
            }


        };
        String rewardCallbackExtraData = makeRewardCallbackExtraData();
        // The reward callback extra data is a JSON string, parsed with fastjson into a map and
        // sent as the request options.
        Map<String, Object> options = JSON.parseObject(rewardCallbackExtraData, new TypeReference<HashMap<String, Object>>() {});

        // One request, holding the position id, the reward user id and the options, is used by
        // whichever ad kind is created below.
        rewardAdRequest = new WindRewardAdRequest(positionId, makeRewardCallbackUserid(), options);

        // TextUtils.isEmpty treats both null and "" as having no token, which selects the plain
        // ad. Otherwise the token is passed to the bidding ad's loadAd.
        if (TextUtils.isEmpty(biddingToken)) {
            rewardedVideoAd = new WindRewardedVideoAd(activity, rewardAdRequest);
            rewardedVideoAd.setWindRewardedVideoAdListener(rewardedVideoListener);
            rewardedVideoAd.loadAd();
        } else {
            biddingRewardedAd = new WindBiddingRewardedAd(activity, rewardAdRequest);
            biddingRewardedAd.setWindRewardedVideoAdListener(rewardedVideoListener);
            biddingRewardedAd.loadAd(biddingToken);
        }
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

}
