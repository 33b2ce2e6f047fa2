/*
 * Loads and shows one iQIYI splash ad through the QySdk client as an AdWorker2 subclass.
 * loadAfterInit builds a splash slot from positionId and bestWaiting and registers this object as
 * the load listener, so the SDK then calls onSplashAdLoad, onError or onTimeout. A good load
 * stores the splash and its view and reports onAdLoaded, while errors and timeouts go to
 * notifyFailure. doShow later attaches the stored view to the banner container from params and
 * forwards the splash's interaction events to adListener on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQySplash;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.iqiyicore.R;

public final class IqiyiSplashAd extends AdWorker2 implements IQYNative.SplashAdListener {

    /**
     * Set together with splashView only in onSplashAdLoad; doShow does nothing while either is
     * null.
     */
    private IQySplash splash;

    private View splashView;

    public IqiyiSplashAd(Context context,
                         AdSource adSource,
                         PositionConfigBean.PositionConfigItem positionConfigBean,
                         IAdListener adListener,
                         AdWorkerParams adWorkerParams, String requestId) {

        super(context, adSource, positionConfigBean, adListener, adWorkerParams, requestId);

    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public void loadAfterInit() {
        //开始请求
        QyAdSlot slot = QyAdSlot.newQySplashAdSlot()
                .supportPreRequest(true)
                .codeId(positionId)
                .splashLogo(R.drawable.sceneadsdk_iqiyi_logo)
                .timeout(Long.valueOf(bestWaiting).intValue())
                .build();

        QyClient adClient = QySdk.getAdClient();
        // Without an ad client the load ends here and no listener or failure method is called.
        if(adClient == null) {
            return;
        }

        // This object is the SplashAdListener that receives the load result.
        adClient.createAdNative(context).loadSplashAd(slot, this);
    }

    @Override
    public void onError(int errorCode) {
        LogUtils.logd(AD_LOG_TAG, new StringBuilder(StringCrypto.encrypt("")).append(errorCode).toString());
        // call notifyFailure when error occurs.
        notifyFailure(errorCode, null);
    }

    @Override
    public void onSplashAdLoad(IQySplash splash) {
        // A splash without a view is treated as error code -1 and goes through onError, so it
        // reaches notifyFailure like any other error.
        if (splash == null || splash.getSplashView() == null) {
            onError(-1);
            return;
        }
        LogUtils.logd(AD_LOG_TAG, StringCrypto.encrypt(""));

        this.splash = splash;

        splashView = splash.getSplashView();

        // onAdLoaded is announced only after both fields are stored, so a listener may call show
        // right away.
        if (this.adListener != null) {
            this.adListener.onAdLoaded();
        }

    }

    @Override
    public void onTimeout() {
        LogUtils.logd(AD_LOG_TAG, StringCrypto.encrypt(""));
        // call notifyFailure when timeout.
        notifyFailure(-1, StringCrypto.encrypt(""));
    }

    @Override
    public void doShow(Activity activity) {

        // A view that already has a parent is left alone, since adding it again would make
        // ViewGroup.addView throw.
        if(splash == null || splashView == null || splashView.getParent() != null) {
            return;
        }
        if(params == null || params.getBannerContainer() == null) {
            return;
        }
        splash.setSplashInteractionListener(new IQySplash.IAdInteractionListener() {
            @Override
            public void onAdClick() {
                LogUtils.logd(AD_LOG_TAG, StringCrypto.encrypt(""));

                // Each interaction callback is forwarded through ThreadUtils.runInUIThread so
                // adListener methods run on the UI thread.
                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(adListener != null) {
                            adListener.onAdClicked();
                            // A click is reported as both clicked and closed, so the listener
                            // treats a click as the end of the splash.
                            adListener.onAdClosed();
                        }
                    }
                });
            }

            @Override
            public void onAdShow() {
                LogUtils.logd(AD_LOG_TAG, StringCrypto.encrypt(""));

                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(adListener != null) {
                            adListener.onAdShowed();
                        }
                    }
                });
            }

            @Override
            public void onAdSkip() {
                LogUtils.logd(AD_LOG_TAG, StringCrypto.encrypt(""));

                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(adListener != null) {
                            // Skipping ends the splash the same way a click does, through
                            // onAdClosed.
                            adListener.onAdClosed();
                        }
                    }
                });
            }

            @Override
            public void onAdTimeOver() {
                LogUtils.logd(AD_LOG_TAG, StringCrypto.encrypt(""));

                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(adListener != null) {
                            // Running out of time reports onVideoFinish, not onAdClosed.
                            adListener.onVideoFinish();
                        }
                    }
                });
            }


        });



        // The view is attached last, after the interaction listener is in place.
        params.getBannerContainer().addView(splashView);

    }



}
