/*
 * Loads and shows an interstitial video ad through the imported MBridge video handlers and turns
 * their callbacks into the generic IAdListener events of the loader base class. loadAd must run
 * first. It builds one listener and attaches it to either a plain handler or a bid handler,
 * depending on whether a bid response is present. doShow later shows whichever handler reports
 * ready. Load failures hand control to the next source through loadNext, while show, click, close
 * and completion events go to adListener when it is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.ref.WeakReference;

public class InterstitialVideoAdWorker extends ActivityAdLoader {

    /**
     * Set only by loads without a bid response; doShow shows it once isReady reports true.
     */
    private MBInterstitialVideoHandler interstitialHandler;
    /**
     * Set only when bidResponse is non-empty; it is loaded with loadFromBid and shown with
     * showFromBid.
     */
    private MBBidInterstitialVideoHandler bidHandler;

    public InterstitialVideoAdWorker(Context context, final AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, final IAdListener adWorkerListener, AdWorkerParams adWorkerParams, String posId) {
        super(context, adSource, positionConfigItem, adWorkerListener, adWorkerParams, posId);
    }

    @Override
    protected void loadAd() {
        // One listener instance serves both handler kinds, so callbacks behave the same for bid
        // and non-bid loads.
        InterstitialVideoListener listener = new InterstitialVideoListener() {
            // Fires before the video itself is ready and only resets the base class's load
            // timeout; onAdLoaded waits for onVideoLoadSuccess.
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                //加载速度相关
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
                // loadNext runs before loadFailStat, so the next source starts loading before this
                // failure is recorded.
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + message);
                //失败就直接加载下一个
                loadNext();
                //加载失败
                loadFailStat(message);

            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String message) {
                // The SDK gives no numeric code here, so -1 is passed along with the SDK's
                // message.
                notifyShowFailed(-1, message);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                //显示帐告
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // onDestroy2 runs right after onAdShowed has been forwarded, in the same callback.
                onDestroy2();
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // Only logs the reward details; reward events reach adListener from
                // onVideoComplete instead.
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + rewardInfo.isCompleteView() + StringCrypto.encrypt("") + rewardInfo.getRewardAlertStatus());
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                // Completion is forwarded as three events in fixed order: video finished,
                // stimulate success, then reward finished; none of them fires when adListener is
                // null.
                if (adListener != null) {
                    adListener.onVideoFinish();
                    adListener.onStimulateSuccess();
                    adListener.onRewardFinish();
                }
            }
        };
        //判断是否是竞价广告
        if (TextUtils.isEmpty(this.bidResponse)) {
            // TextUtils.isEmpty treats both null and empty as "no bid", so either case takes this
            // path and loads through load().
            interstitialHandler = new MBInterstitialVideoHandler(context, portionId, portionId2);
            interstitialHandler.setInterstitialVideoListener(listener);
            interstitialHandler.load();
        } else {
            bidHandler = new MBBidInterstitialVideoHandler(context, portionId, portionId2);
            bidHandler.setInterstitialVideoListener(listener);
            bidHandler.loadFromBid(this.bidResponse);
        }

    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void doShow(Activity activity) {
        // Gives the SDK a weak reference to the showing activity before showing, so its dialogs
        // can attach to it without keeping the activity alive.
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
        LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
        // Each handler is shown only if it exists and reports ready; when neither does, nothing is
        // shown and no failure is reported from here.
        if (interstitialHandler != null && interstitialHandler.isReady()) {
            this.interstitialHandler.show();
        }
        if (bidHandler != null && bidHandler.isBidReady()) {
            this.bidHandler.showFromBid();
        }


    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
