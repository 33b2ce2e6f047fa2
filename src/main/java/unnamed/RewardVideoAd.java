/*
 * Loads and shows an MBridge rewarded video through one of two handlers, chosen by whether a bid
 * token is present, and relays the SDK's listener events to the host IAdListener. doLoad creates
 * either an MBRewardVideoHandler or an MBBidRewardVideoHandler and attaches one shared listener.
 * doShow then calls whichever handler exists, and destroy detaches the listener from both. Load
 * and show outcomes feed back into the base worker through resetLoadAdTimeOutHandler, loadNext,
 * loadFailStat and notifyShowFailed.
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
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class RewardVideoAd extends BaseAdWorker {

        public RewardVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Assigned only on the bidding path of doLoad, otherwise null.
     */
    private MBBidRewardVideoHandler bidRewardVideoHandler;


    @Override
    public void destroy() {
        super.destroy();
        // Detaching the listener stops late SDK callbacks from reaching adListener after destroy;
        // either handler may be null if doLoad never ran or took the other path.
        if (rewardVideoHandler != null) {
            rewardVideoHandler.setRewardVideoListener(null);
        }
        if(bidRewardVideoHandler != null){
            bidRewardVideoHandler.setRewardVideoListener(null);
        }
    }

    
    @Override
    protected void doShow(Activity activity){
        // The SDK gets a weak reference, so its dialogs can use the showing activity without
        // keeping it alive.
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
        // After one doLoad only one handler is non-null, so one show call runs; the extra data is
        // URL-encoded with the platform default charset.
        if(rewardVideoHandler != null) {
            rewardVideoHandler.show(makeRewardCallbackUserid(), URLEncoder.encode(makeRewardCallbackExtraData()));
        }
        if(bidRewardVideoHandler != null) {
            bidRewardVideoHandler.showFromBid(makeRewardCallbackUserid(), URLEncoder.encode(makeRewardCallbackExtraData()));
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    /**
     * Assigned only on the non-bidding path of doLoad, otherwise null.
     */
    private MBRewardVideoHandler rewardVideoHandler;

    @Override
    protected void doLoad(){
        LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + adType);

        // One listener instance serves both handler types, so events are relayed the same way on
        // either path.
        RewardVideoListener listener = new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                // The ad counts as loaded for the host only here, when the video itself is ready;
                // onLoadSuccess below only clears the load timeout.
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                resetLoadAdTimeOutHandler();
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String message) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + message);
                // The next source is requested before the failure statistic is recorded.
                loadNext();
                loadFailStat(message);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                onDestroy2();
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String message) {
                // -1 is the code passed because this callback carries only a message.
                notifyShowFailed(-1, message);
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                LogUtils.logi(null, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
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
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                if (adListener != null) {
                    // Not a complete view means the user closed early, so onSkippedVideo fires
                    // before onAdClosed; with no adListener only a log line is written.
                    if (!rewardInfo.isCompleteView()) {
                        LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                        adListener.onSkippedVideo();
                    }
                    LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                    adListener.onAdClosed();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                }
            }
        };
        // A null or empty bid token selects the plain handler and load(); any non-empty token
        // selects the bid handler and loadFromBid.
        if (TextUtils.isEmpty(bidToken)) {
            //非bidding
            rewardVideoHandler = new MBRewardVideoHandler(context, portionId, portionId2);
            rewardVideoHandler.playVideoMute(2);
            rewardVideoHandler.setRewardPlus(true);
            // The listener is attached before loading, so load callbacks are not missed.
            rewardVideoHandler.setRewardVideoListener(listener);
            rewardVideoHandler.load();
        } else {
            //bidding
            bidRewardVideoHandler = new MBBidRewardVideoHandler(context, portionId, portionId2);
            bidRewardVideoHandler.playVideoMute(2);
            bidRewardVideoHandler.setRewardPlus(true);
            bidRewardVideoHandler.setRewardVideoListener(listener);
            bidRewardVideoHandler.loadFromBid(bidToken);
        }
    }
}
