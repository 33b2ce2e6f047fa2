/*
 * Loads and shows a splash ad through the MBridge splash handler for the ad-loading framework it
 * inherits from ActivityAdLoader. loadAd builds an MBSplashHandler bound to the current activity.
 * It registers load and show listeners that forward events to adListener, then preloads either
 * plainly or with the bid token. doShow later places the preloaded ad in the banner container from
 * params, passing the same token when one is set. The lifecycle overrides forward pause, resume
 * and destroy to the handler once it exists, so doShow has a handler only after loadAd has run
 * with an activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.ref.WeakReference;

public class SplashMBridgeAdWorker extends ActivityAdLoader {

    /**
     * Created in loadAd and null until then, which is why each lifecycle override null-checks it;
     * doShow reuses it to display what was preloaded.
     */
    private MBSplashHandler splashHandler;

    public SplashMBridgeAdWorker(Context context, AdSource adNode, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adNode, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Releases the handler after the base teardown; the null check covers workers destroyed before
     * loadAd ran, or whose load stopped early because no activity was attached.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (splashHandler != null) {
            splashHandler.onDestroy();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a banner container there is nowhere to attach the splash view, so the call does
        // nothing.
        if (params != null && params.getBannerContainer() != null) {
            // Points the SDK at the activity that is showing the ad; the weak reference means the
            // SDK's copy does not keep that activity alive.
            MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<Activity>(activity));
            // Mirrors the branch in loadAd: a token-based preload is shown with the same token,
            // and a plain preload is shown without one.
            if (TextUtils.isEmpty(bidToken)) {
                splashHandler.show(params.getBannerContainer());
            } else {
                splashHandler.show(params.getBannerContainer(), bidToken);
            }
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    /**
     * Caching, like preloading below, is offered only while an activity is attached, because
     * loadAd cannot build the handler without one.
     */
    @Override
    public boolean isSupportCache() {
        return activity != null;
    }

    @Override
    public boolean isSupportPreLoad() {
        return activity != null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashHandler != null) {
            splashHandler.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashHandler != null) {
            splashHandler.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashHandler != null) {
            splashHandler.onResume();
        }
    }

    @Override
    protected void loadAd() {
        // The handler needs an activity, so without one the worker logs, moves on through
        // loadNext, records the failure reason, and in debug builds also shows a toast that
        // includes the scene ad id.
        if (activity == null) {
            String msg = StringCrypto.encrypt("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if (SceneAdSdk.isDebug()) {
                Toast.makeText(context, StringCrypto.encrypt("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Built here rather than in the constructor because it needs the activity checked above;
        // both position ids come from inherited fields.
        splashHandler = new MBSplashHandler(activity, portionId, portionId2, false, 5);

        // 设置开屏超时时间
        splashHandler.setLoadTimeOut(8L);

        // A successful load only notifies adListener; a failed load moves on to the next source
        // and records the SDK's reason.
        splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds, int i) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String s, int i) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                loadNext();
                // The recorded reason is the numeric code, then a fixed separator, then the SDK
                // message, in that order.
                loadFailStat(i + StringCrypto.encrypt("") + s);
            }

            @Override
            public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean b) {

            }
        });

        // Show events map onto adListener: success to onAdShowed, click to onAdClicked and dismiss
        // to onAdClosed, while a show failure goes to notifyShowFailed with code -1 and the SDK
        // message.
        splashHandler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onShowSuccessed(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // Runs after the listener has been told the ad showed, so listeners always receive
                // onAdShowed first.
                onDestroy2();
            }

            @Override
            public void onShowFailed(MBridgeIds mBridgeIds, String msg) {
                notifyShowFailed(-1, msg);
            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdTick(MBridgeIds mBridgeIds, long l) {
                // Only logs, appending the value the SDK passes with each tick.
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + l);
            }

            @Override
            public void onDismiss(MBridgeIds mBridgeIds, int i) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + i);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {

            }
        });

        // Branches on the same bidToken field as doShow, so the load and the show use the same
        // token.
        if (TextUtils.isEmpty(bidToken)) {
            splashHandler.preLoad();
        } else {
            splashHandler.preLoadByToken(bidToken);
        }
    }

}
