/*
 * Loads one Kuaishou full-screen video ad through KsAdSDK and shows it, passing play, skip, click
 * and close events to the shared IAdListener. loadAfterInit keeps the first ad of the load result
 * in the ad field and records its ECPM, and doShow reads that field, so showing does nothing until
 * a load has succeeded. Failed or empty loads hand over to loadNext and loadFailStat from the base
 * worker.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsFullScreenVideoAdSource extends AbstractAdWorker {

    //定义激励视频api
    private KsFullScreenVideoAd ad;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public KsFullScreenVideoAdSource(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem
            positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String posId){
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, posId);

    }

    @Override
    protected void doShow(Activity activity){

        // Returns without a word when no ad is loaded, the SDK says the ad is no longer usable, or
        // there is no activity to show in.
        if(ad == null || !ad.isAdEnable() || activity == null){
            return;
        }

        KsVideoPlayConfig player = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();//视频播放参数设置
        // The stored price is the SDK ECPM divided by 100, so multiplying by 100 restores the
        // SDK's integer unit: a stored 12.34 becomes a bid of 1234. A null or non-positive price
        // leaves the bid unset.
        if(curADSourceEcpmPrice != null){
            if(curADSourceEcpmPrice > 0){
                ad.setBidEcpm((int)(curADSourceEcpmPrice * 100d));
            }
        }
        ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onPageDismiss() {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if(adListener != null){
                    // Closing the page reports a finished reward and then the close, in that
                    // order, even when the video was skipped.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // Play errors are only logged; the listener hears nothing.
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt("") + code + StringCrypto.encrypt("") + extra);
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if(adListener != null){
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if(adListener != null){
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if(adListener != null){
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringCrypto.encrypt(""));
                if(adListener != null){
                    adListener.onAdClicked();
                }
            }
        });
        ad.showFullScreenVideoAd(activity, player);
    }


    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable{
        // Reads the SDK ad's private AdInfo field by reflection, with the field name from
        // StringCrypto; a null ad or a missing field throws, and the declared Throwable lets it
        // propagate.
        Field field = ad.getClass().getDeclaredField(StringCrypto.encrypt(""));
        field.setAccessible(true);
        return (AdInfo) field.get(ad);
    }


    @Override
    protected void loadAfterInit() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(createAdRequestBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, StringCrypto.encrypt("") + code + StringCrypto.encrypt("") + message );
                // The next source is tried before the failure, with code and message, is recorded.
                loadNext();
                loadFailStat(code + StringCrypto.encrypt("") + message);
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringCrypto.encrypt(""));
                // Only the first ad is used; a null list, an empty list or a null first entry all
                // lead to loadNext and loadFailStat.
                if(list != null && list.size() > 0){
                    if(list.get(0) != null){
                        ad = list.get(0);
                        if(ad.getECPM() > 0){
                            // An SDK ECPM of 1234 is stored as 12.34; zero or less leaves the
                            // stored price unchanged.
                            setCurADSourceEcpmPrice(ad.getECPM() / 100d);
                        }
                        if(adListener != null){
                            adListener.onAdLoaded();
                        }
                    }else{
                        loadNext();
                        loadFailStat(StringCrypto.encrypt(""));
                    }
                }else{
                    loadNext();
                    loadFailStat(StringCrypto.encrypt(""));
                }
            }
        });

    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
