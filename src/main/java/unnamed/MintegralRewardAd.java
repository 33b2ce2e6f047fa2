/*
 * Loads and shows a reward-video ad through the ad SDK and relays the SDK's callbacks to
 * adListener. Each loadAd creates one handler, the plain one when bidToken is empty and the bid
 * one otherwise, and both use a single RewardVideoListener. Load success resets the timeout, video
 * readiness reports the ad as loaded, and a load failure calls loadNext and records the message.
 * On close the listener reports a reward or a skip, then onAdClosed. doShow acts only on a handler
 * that loadAd created, and destroy detaches the listener from whichever handlers exist.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.zensaza.app.StringCrypto;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class MintegralRewardAd  extends BaseAdWorker {
    public MintegralRewardAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String adType) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, adType);
    }

    /**
     * Set only by loadAd when bidToken is empty and null until then; doShow and destroy check it
     * before use, as they do with bidRewardVideoHandler for the bid path.
     */
    private MBRewardVideoHandler rewardVideoHandler;
    private MBBidRewardVideoHandler bidRewardVideoHandler;

    @Override
    public void destroy() {
        super.destroy();

        // Both handlers are checked separately because loadAd may have created either one,
        // depending on bidToken.
        if (rewardVideoHandler != null) {
            rewardVideoHandler.setRewardVideoListener(null);
        }

        if (bidRewardVideoHandler != null) {
            bidRewardVideoHandler.setRewardVideoListener(null);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Gives the SDK the showing activity before show is called, wrapped in a WeakReference so
        // this reference does not keep the activity alive.
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
        if (rewardVideoHandler != null) {
            // The user id and the extra data go to the reward callback; the single-argument
            // URLEncoder.encode encodes the extra data with the platform default charset.
            rewardVideoHandler.show(makeRewardCallbackUserid() ,URLEncoder.encode(makeRewardCallbackExtraData()));
        }
        if (bidRewardVideoHandler!= null) {
            bidRewardVideoHandler.showFromBid(makeRewardCallbackUserid(),URLEncoder.encode(makeRewardCallbackExtraData()));
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }


    @Override
    protected void loadAd() {
        LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + adType);

        RewardVideoListener rewardVideoListener = new RewardVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                // Only the ad itself has arrived at this point: the timeout is reset, but
                // adListener hears nothing until onVideoLoadSuccess.
                resetLoadAdTimeOutHandler();
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String message) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + message);
                // Calls loadNext first and then records the SDK's failure message through
                // loadFailStat.
                loadNext();
                loadFailStat(message);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // onDestroy2 runs as soon as the show is reported, before any close or reward
                // callback arrives.
                onDestroy2();
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String message) {
                // The SDK supplies no error code with a show failure, so -1 is passed along with
                // its message.
                notifyShowFailed(-1, message);
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // With no listener, the close is logged and no reward or skip is reported.
                if (adListener == null) {
                    LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                    return;
                }

                // A complete view reports onStimulateSuccess and then onRewardFinish, while an
                // incomplete one reports onSkippedVideo. In both cases onAdClosed comes last.
                if (rewardInfo.isCompleteView()) { //完整看完
                    LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                    LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                    adListener.onStimulateSuccess();
                    adListener.onRewardFinish();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                    adListener.onSkippedVideo();
                }

                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                adListener.onAdClosed();
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                LogUtils.logi(null, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                LogUtils.logi(null, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        };

        //加载激励视频
        if (TextUtils.isEmpty(bidToken)) {
            // With an empty bidToken the plain handler is loaded with load(); otherwise the bid
            // handler passes the token to loadFromBid. Both get the same mute and reward settings
            // and the same listener before loading.
            rewardVideoHandler = new MBRewardVideoHandler(context, portionId, portionId2);
            rewardVideoHandler.playVideoMute(2);
            rewardVideoHandler.setRewardPlus(true);
            rewardVideoHandler.setRewardVideoListener(rewardVideoListener);
            rewardVideoHandler.load();
        } else {
            bidRewardVideoHandler = new MBBidRewardVideoHandler(context, portionId, portionId2);
            bidRewardVideoHandler.playVideoMute(2);
            bidRewardVideoHandler.setRewardPlus(true);
            bidRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
            bidRewardVideoHandler.loadFromBid(bidToken);
        }
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

}
