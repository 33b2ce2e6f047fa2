/*
 * Ad worker for a Pangle express draw-feed ad. requestAd asks for one ad sized to the banner
 * container, falling back to the screen size. It keeps the first ad returned, wires its callbacks
 * to the shared ad listener and renders it. The listener hears onAdLoaded only after rendering
 * succeeds. An error, an empty result or a failed render moves on through loadNext. doShow then
 * places the rendered view in the container, and destroy releases the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.zensaza.app.StringCrypto;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description Pangle信息流
 */
public class PangleNativeExpressAd extends BaseAdWorker {

    /**
     * Set when a load returns ads and cleared in destroy. Both doShow and
     * getAdvertisersInformation depend on it.
     */
    TTNativeExpressAd expressAd;

    public PangleNativeExpressAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String bidId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, bidId);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // A view that already has a parent cannot be added again (addView throws), so repeated
        // show calls only attach it once.
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null
                && params != null && params.getBannerContainer() != null) {
            params.getBannerContainer().addView(expressAd.getExpressAdView());
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        //通过反射读取祖父类中的字段，再调用其方法取得广告主信息
        Field field = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringCrypto.decode(""));
        field.setAccessible(true);
        Object object = field.get(expressAd);
        return (JSONObject) object.getClass().getDeclaredMethod(StringCrypto.decode("")).invoke(object);
    }

    @Override
    protected void requestAd() {

        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = ScreenUtils.getAppScreenHeight();
        //获取布局的宽高
        int expectWidth = screenWidth;
        int expectHeight = screenHeight;
        if (params != null) {
            ViewGroup container = params.getBannerContainer();
            if (container != null) {
                expectWidth = container.getWidth();
                expectHeight = container.getHeight();
                // A container that is not laid out yet reports 0×0, so then the whole app screen
                // size is used instead of its own size.
                if (expectWidth <= 0 || expectHeight <= 0) {
                    expectWidth = screenWidth;
                    expectHeight = screenHeight;
                }
            }
        }
        //初始化信息流slot
        final AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                //信息流广告id
                .setCodeId(positionId)
                //设置支持deepLink
                .setSupportDeepLink(true)
                //请求广告数量为1条
                .setAdCount(1)
                //设置接受的广告大小，和数据列表中布局控件的宽高要尽量保证一致，允许有误差
                .setExpressViewAcceptedSize(PxUtils.px2dip(expectWidth), PxUtils.px2dip(expectHeight))
                .setImageAcceptedSize(expectWidth, expectHeight)
                //竖屏
                .setOrientation(1);

        // A non-empty bid id ties this load to an earlier bidding result.
        if (!TextUtils.isEmpty(bidId)) {
            adSlotBuilder.withBid(bidId);
        }

        getTTAdNative().loadExpressDrawFeedAd(adSlotBuilder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, StringCrypto.decode("")
                        + code
                        + StringCrypto.decode("") + message);
                loadFailStat(code + StringCrypto.decode("") + message);

                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

                // An empty result moves on to the next source without recording a load failure,
                // unlike the error and render-failure paths.
                if (list == null || list.size() == 0) {
                    loadNext();

                    return;
                }
                expressAd = list.get(0);

                // Media extra info is taken from the first ad before it renders.
                setMediaExtraInfo(expressAd.getMediaExtraInfo());

                expressAd.setCanInterruptVideoPlay(true);

                expressAd.setDownloadListener(new AdDownloadListener(PangleNativeExpressAd.this));

                // Callbacks are attached before render so the render result reaches this worker.
                // Success reports onAdLoaded, and failure moves to the next source.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        LogUtils.loge(AD_LOG_TAG, StringCrypto.decode("") + message);

                        loadNext();

                        loadFailStat(code + StringCrypto.decode("") + message);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });

                expressAd.render();
            }
        });
    }


    @Override
    protected String getBiddingToken4() {
        // Asks the Pangle ad manager for a bidding token for this code id, with fixed arguments
        // true and 9.
        return TTAdSdk.getAdManager().getBiddingToken(getAdCodeId(), true, 9);
    }


}
