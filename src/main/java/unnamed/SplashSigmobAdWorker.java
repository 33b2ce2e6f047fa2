/*
 * Loads and shows a splash ad through Sigmob's WindSplashAD as a bidding-capable loader. loadAd
 * requires an attached activity and builds a request for portionId with a fetch delay derived from
 * bestWaiting. It only loads the ad, with a listener forwarding load, show, click and close events
 * to adListener. doShow later presents the loaded ad in the banner container from params, and only
 * when the SDK reports it ready.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class SplashSigmobAdWorker extends BiddingAdLoader {

    /**
     * Set by loadAd and still null if no activity was attached, a case doShow guards against.
     */
    private WindSplashAD splashAd;

    public SplashSigmobAdWorker(Context context, AdSource adNode, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adNode, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // Skipped when loading never started or has not finished, so an early call is ignored
        // instead of failing.
        if (splashAd != null && splashAd.isReady()) {
            splashAd.showAd(params.getBannerContainer());
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected void loadAd() {
        // Without an activity the SDK ad cannot be created, so the worker logs, passes to the next
        // source through loadNext, records the failure and, in debug mode, shows a toast.
        if (activity == null) {
            String msg = StringCrypto.encrypt("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if (SceneAdSdk.getParams().isDebug()) {
                Toast.makeText(context, StringCrypto.encrypt("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        WindSplashAdRequest windSplashAdRequest = new WindSplashAdRequest(portionId, null, null);
        windSplashAdRequest.setDisableAutoHideAd(false);
        // bestWaiting is divided by 1000 and truncated, so 3500 becomes 3 and any value below 1000
        // becomes 0.
        windSplashAdRequest.setFetchDelay((int) (bestWaiting / 1000L));
        splashAd = new WindSplashAD(activity, windSplashAdRequest, new WindSplashADListener() {
            @Override
            public void onSplashAdSuccessLoad() {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onSplashAdFailToLoad(WindAdError windAdError, String s) {
                // A fixed message is used when the error is null; otherwise it is replaced by the
                // error code, a separator and the error's text form.
                String msg = StringCrypto.encrypt("");
                if (windAdError != null) {
                    msg = windAdError.getErrorCode() + StringCrypto.encrypt("") + windAdError.toString();
                }
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + msg);
                loadNext();
                loadFailStat(msg);
            }

            @Override
            public void onSplashAdSuccessPresent() {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onSplashAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onSplashClosed() {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    // On close the listener receives onRewardFinish before onAdClosed.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }

            }
        });
        // Only loads; nothing appears until doShow calls showAd.
        splashAd.loadAdOnly();
    }
}
