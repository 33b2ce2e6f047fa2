/*
 * Loads a splash ad through the TTAdNative SDK and forwards its load, show, click, skip and
 * time-over events to the IAdListener held by the base worker. requestAd must run first: the ad it
 * stores in splashAd is later read by doShow, getAdObject and getAdvertisersInformation. Showing
 * the ad adds the SDK's splash view to the banner container from params. When useIcon is set, the
 * slot is sized to that container, and a ClickEyeListener plus the shared ClickEyeManager are
 * registered on load. These let the splash animate into a corner view when it ends.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdLoaderDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjcore.TTSplashUtil;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 穿山甲开屏广告
 */
public class SplashAdWorker extends BaseAdWorker {

    /**
     * Taken from the position config. It selects the container-sized slot in requestAd, click-eye
     * registration on load, and the support log on skip or time over.
     */
    private boolean useIcon;
    
    /**
     * Stays null until onSplashAdLoad runs. doShow tolerates null, but getAdvertisersInformation
     * needs a loaded ad.
     */
    private TTSplashAd splashAd;
    
    private ClickEyeManager clickEyeManager;

    /**
     * Set only by registerClickEye. The click handler reads it to drop any corner view left on
     * screen.
     */
    private ClickEyeListener clickEyeListener;

    public SplashAdWorker(Context context, AdSource adConfig, PositionConfigBean.PositionConfigItem positionConfigBean,
                          IAdListener adListener, AdWorkerParams params, String userID) {
        super(context, adConfig, positionConfigBean, adListener, params, userID);

        this.useIcon = positionConfigBean.isUseIcon();
    }

    /**
     * Click-eye needs an Activity for its window. Any other context only logs an error, and
     * neither field is set. The listener receives the banner container as its splash view, while
     * the manager receives the SDK's own splash view.
     */
    private void registerClickEye(TTSplashAd ad, View splashView) {
        if (ad == null || splashView == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            clickEyeListener = new ClickEyeListener(activity, ad, params.getBannerContainer(),
                    params.isShouldShowTTSplashAnim());
            ad.setSplashClickEyeListener(clickEyeListener);

            clickEyeManager = ClickEyeManager.getInstance();
            clickEyeManager.setSplashAd(ad, splashView, activity.getWindow().getDecorView());
        } else {
            LogUtils.loge(AD_LOG_TAG,
                    StringCrypto.decrypt(""));
        }
    }

    private void logClickEyeSupport() {
        // Does nothing unless icon mode is on. In debug builds, an unsupported device also gets a
        // short toast with the same tip.
        if (useIcon) {
            boolean clickEyeSupport = TTSplashUtil.isSupportSplashClickEye();
            String tip = StringCrypto.decrypt("") + clickEyeSupport;
            LogUtils.logw(null, tip);

            if (SceneAdSdk.isDebug() && !clickEyeSupport) {
                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // The parent check stops a second doShow from adding the same view again.
        // ViewGroup.addView throws IllegalStateException for a view that already has a parent.
        if (splashAd != null && splashAd.getSplashView().getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                params.getBannerContainer().addView(splashAd.getSplashView());
            }
        }
    }

    @Override
    protected Object getAdObject() {
        return splashAd;
    }

    /**
     * Reads a private field of the SDK ad by reflection, then invokes a no-argument method on that
     * object and casts the result to JSONObject. A missing field or method, a null splashAd or a
     * wrong return type propagates to the caller as a Throwable.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {

        String mAdClsName = StringCrypto.decrypt("");
        Field mAdField = splashAd.getClass().getDeclaredField(mAdClsName);
        mAdField.setAccessible(true);
        Object mAd = mAdField.get(splashAd);

        String mAdMaterialClsName = StringCrypto.decrypt("");
        Method getAdDataMethod = mAd.getClass().getDeclaredMethod(mAdMaterialClsName);
        return (JSONObject) getAdDataMethod.invoke(mAd);
    }

    @Override
    protected void requestAd() {

        AdSlot adSlot;
        // Icon mode builds its own slot so the image size can follow the container. Other modes
        // use the base class's buildSlot.
        if (useIcon) {
            AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(1080, 1920);

            ViewGroup bannerContainer = params.getBannerContainer();
            if(bannerContainer != null) {
                int width = bannerContainer.getWidth();
                int height = bannerContainer.getHeight();
                if (width > 0 && height > 0) {
                    adSlotBuilder.setImageAcceptedSize(width, height);
                } else {
                    adSlotBuilder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.
                            getAppScreenHeight());
                }
            }

            // 处理bidId
            if (!TextUtils.isEmpty(bidId)) {
                adSlotBuilder.withBid(bidId);
            }
            adSlot = adSlotBuilder.build();
        } else {
            adSlot = buildSlot();
        }

        // The final argument is the SDK load timeout, 5000 ms. If the load exceeds it, onTimeout
        // runs instead of onSplashAdLoad.
        getAdNative().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                // Both failure paths hand over to the next ad source through loadNext before
                // recording the failure reason.
                loadNext();
                loadFailStat(String.valueOf(code) + StringCrypto.decrypt("") + message);
                LogUtils.logi(AD_LOG_TAG, StringCrypto.decrypt(""));
            }

            @Override
            public void onTimeout() {
                loadNext();
                loadFailStat(StringCrypto.decrypt(""));
                LogUtils.logi(AD_LOG_TAG, StringCrypto.decrypt(""));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.decrypt(""));
                // Stored before adListener.onAdLoaded, so a show triggered from that callback
                // already finds the ad.
                splashAd = ad;

                processMediaExtraInfo(splashAd.getMediaExtraInfo());

                if (!useIcon) {
                    LogUtils.logi(AD_LOG_TAG, StringCrypto.decrypt(""));
                } else {
                    LogUtils.logw(AD_LOG_TAG, StringCrypto.decrypt(""));
                    registerClickEye(splashAd, splashAd.getSplashView());
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                // The download listener and interaction listener are attached after onAdLoaded has
                // been reported.
                splashAd.setDownloadListener(new AdLoaderDownloadListener(SplashAdWorker.this));

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringCrypto.decrypt(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }

                        // A click ends the splash, so any leftover corner view is removed. Nulling
                        // the field prevents a second removal on a later click.
                        if (clickEyeListener != null && clickEyeListener.clickEyeView != null) {
                            TTSplashUtil.removeFromParent(clickEyeListener.clickEyeView);
                            clickEyeListener.clickEyeView = null;
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringCrypto.decrypt(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        // A skip is reported as a close, while reaching the end at onAdTimeOver is
                        // reported as a video finish.
                        logClickEyeSupport();
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        logClickEyeSupport();
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }
                });
            }
        }, 5000);
    }

    @Override
    protected String getBiddingToken3() {
        // The bidding token request reuses buildSlot even in icon mode. The true and 3 arguments
        // are passed straight to the SDK.
        return TTAdSdk.getAdManager().getBiddingToken(buildSlot(),
                true, 3);
    }

    /**
     * Receives the SDK's click-eye callbacks. It records support on the ClickEyeManager singleton,
     * starts the corner animation when animEnabled is set, and on finish removes the corner view
     * and releases the manager. The Activity is held through a SoftReference, so the listener does
     * not keep it reachable by itself.
     */
    public static class ClickEyeListener implements ISplashClickEyeListener {

        private View clickEyeView;
        private SoftReference<Activity> activityRef;
        private TTSplashAd splashAd;
        private View splashView;
        private boolean animEnabled;

        public ClickEyeListener(Activity activity, TTSplashAd splashAd, View splashView, boolean animEnabled) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.splashView = splashView;
            this.animEnabled = animEnabled;
        }

        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            // Stores the SDK's support answer for onSplashClickEyeAnimationFinish to read, and
            // always returns false to the SDK.
            ClickEyeManager.getInstance().setShowing(isSupport);
            return false;
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            if (animEnabled) {
                showClickEye();
            }
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            boolean isShowing = clickEyeManager.isShowing();

            // The corner view is removed only when animation was enabled and support was recorded,
            // but release runs on every finish.
            if (animEnabled && isShowing) {
                LogUtils.logi(null, StringCrypto.decrypt(""));

                TTSplashUtil.removeFromParent(clickEyeView);
            }

            clickEyeManager.release();
        }

        private void showClickEye() {
            // The soft reference may already be cleared, or the ad or view may be missing. In any
            // of these cases no animation starts and clickEyeView stays as it was.
            if (activityRef.get() == null || splashAd == null || splashView == null) {
                return;
            }

            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            // The content frame serves as both the source and target container for the corner
            // animation.
            ViewGroup decorView = (ViewGroup) activityRef.get().findViewById(android.R.id.content);

            clickEyeView = clickEyeManager.animateToCorner(splashView, decorView, decorView,
                    new ClickEyeManager.AnimationCallback() {
                @Override
                public void onAnimationStart(int i) {

                }

                @Override
                public void onAnimationEnd() {
                    // Reports the end of the corner animation back to the SDK ad. The null check
                    // covers a listener built without an ad.
                    if (splashAd != null) {
                        splashAd.splashClickEyeAnimationFinish();
                    }
                }
            });
        }
    }
}
