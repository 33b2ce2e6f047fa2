/*
 * Loads a KsAdSDK draw-style video ad and attaches its view to the banner container from the
 * worker params. loadAfterInit requests the ad, keeps the first result, forwards its click and
 * show callbacks to the shared ad listener, records its eCPM and reports the load. An empty result
 * or an error moves on to the next source through loadNext and records a failure stat. doShow
 * works only after a successful load, because it needs drawAd. getAdvertisersInformation reads the
 * ad's internal template by reflection to return its first ad info entry.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsDrawAdLoader extends AbstractAdWorker {

    /**
     * Null until a load succeeds, and replaced on each successful load.
     */
    private KsDrawAd drawAd;

    public KsDrawAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String developerParams) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, developerParams);
    }

    @Override
    protected void doShow(Activity activity) {
        // The view is added only when getDrawView reports no parent, because Android's addView
        // throws for a child that already has one.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null && params != null && params.getBannerContainer() != null) {
            // The load stores getECPM()/100, so multiplying by 100 restores the SDK's unit, e.g.
            // 1250 → 12.5 → 1250. The int cast drops any remaining fraction.
            if (curADSourceEcpmPrice != null && curADSourceEcpmPrice>0) {
                drawAd.setBidEcpm((int) (curADSourceEcpmPrice * 100));
            }

            params.getBannerContainer().addView(drawAd.getDrawView(activity));
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Called before a successful load, drawAd is null and this throws. The throws Throwable
        // clause lets reflection failures, such as a missing field, reach the caller.
        Class<?> dClass = drawAd.getClass();
        Field field = dClass.getDeclaredField(StringCrypto.encrypt(""));
        field.setAccessible(true);
        AdTemplate tpl = (AdTemplate) field.get(drawAd);
        // A null template or an empty list gives null; otherwise only the first entry is returned.
        if (tpl != null && tpl.adInfoList.size() > 0) {
            return (AdInfo) tpl.adInfoList.get(0);
        }
        return null;
    }

    @Override
    protected void loadAfterInit() {
        KsAdSDK.getLoadManager().loadDrawAd(makeKsSceneBuilder().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringCrypto.encrypt(""));
                // Only list.get(0) is used, and any further ads in the list are ignored.
                if (list != null && list.size() > 0 && list.get(0) != null) {

                    drawAd = list.get(0);
                    drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onVideoPlayPause() {
                            LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                        }

                        @Override
                        public void onVideoPlayStart() {
                            LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                        }

                        @Override
                        public void onVideoPlayError() {
                            LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));

                        }

                        @Override
                        public void onVideoPlayEnd() {
                            //视频播放完成
                            LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                        }

                        @Override
                        public void onVideoPlayResume() {
                            LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                        }

                        @Override
                        public void onAdClicked() {
                            LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                        }
                    });
                    // A non-positive eCPM leaves the price unset. For example, 0 is not stored,
                    // while 350 is stored as 3.5.
                    if (drawAd.getECPM() > 0) {
                        setCurADSourceEcpmPrice(drawAd.getECPM()/100d);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // loadNext is called before the failure stat, so the next source starts
                    // loading first. The error path keeps the same order.
                    loadNext();
                    loadFailStat(StringCrypto.encrypt(""));
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, StringCrypto.encrypt("") + code + StringCrypto.encrypt("") + message);
                loadNext();
                // The stat text joins the numeric code and the message.
                loadFailStat(code + StringCrypto.encrypt("") + message);
            }
        });
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
