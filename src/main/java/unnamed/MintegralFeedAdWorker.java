package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeListener;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.u210c;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Mintegral 自渲染 信息流
 */
public class MintegralFeedAdWorker extends ActivityAdLoader {

    private MBNativeHandler nativeHandler;
    private MBBidNativeHandler bidNativeHandler;

    public MintegralFeedAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String bidToken) {
        super(context, adSource, positionConfigItem, adListener, params, bidToken);
    }

    @Override
    public void destroy() {
        super.destroy();
        //防止内存泄漏
        if (nativeHandler != null) {
            nativeHandler.release(); //Release Native Ad，防止内存泄露
        }
        if (bidNativeHandler != null) {
            bidNativeHandler.bidRelease(); //Release Native Ad，防止内存泄露
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData == null) {
            return;
        }

        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
        ((u210c) nativeAdData).ᚰ(activity);
        renderNativeView();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAd() {
        //广告请求参数
        Map<String, Object> properties = MBNativeHandler.getNativeProperties(
                portionId,
                portionId2);
        properties.put(StringCrypto.encrypt(""), 1);

        int feedWidth = 0;
        if (params != null && params.getBannerContainer() != null) {
            feedWidth = params.getBannerContainer().getWidth();
        }
        if (feedWidth == 0) {
            //屏幕宽度，单位px
            feedWidth = ScreenUtils.getScreenWidth();
        }
        properties.put(StringCrypto.encrypt(""), feedWidth);
        properties.put(StringCrypto.encrypt(""), true);

        NativeListener.NativeAdListener nativeAdListener = new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> list, int i) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (list != null && list.size() > 0) {
                    Campaign campaign = list.get(0);
                    if (nativeHandler != null) {
                        nativeAdData = new u210c(params.getBannerContainer(), campaign, nativeHandler, adListener);
                    } else {
                        nativeAdData = new u210c(params.getBannerContainer(), campaign, bidNativeHandler, adListener);
                    }

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    //加载广告失败打点
                    loadFailStat(StringCrypto.encrypt(""));
                    //自动加载下一个广告源
                    loadNext();
                }
            }

            @Override
            public void onAdLoadError(String message) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + message);

                //加载广告失败打点
                loadFailStat(message);
                //自动加载下一个广告源
                loadNext();
            }

            @Override
            public void onAdClick(Campaign campaign) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
            }

            @Override
            public void onLoggingImpression(int i) {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                //曝光回调
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                onDestroy2();
            }
        };

        if (TextUtils.isEmpty(bidToken)) {
            //创建广告的对象
            nativeHandler = new MBNativeHandler(properties, context);
            nativeHandler.setAdListener(nativeAdListener);
            //调用load开始加载广告
            nativeHandler.load();
        } else {
            bidNativeHandler = new MBBidNativeHandler(properties, context);
            bidNativeHandler.setAdListener(nativeAdListener);
            bidNativeHandler.bidLoad(bidToken);
        }
    }
}
