/*
 * Loads one Sigmob native feed ad for a bidding ad position and exposes it through the shared
 * loader lifecycle. loadAd2 needs an activity. It sends the request, and on success wraps the
 * first returned item as nativeAdData and notifies adListener. Any failure calls loadNext and
 * records a load-failure stat. doShow, wrapperRender and the resume, stop and destroy hooks then
 * act on the stored item and loader.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

public class SigmobFeedAd extends BiddingAdLoader {

    private WindNativeUnifiedAd nativeUnifiedAd;
    private NativeADData feedAdData;

    public SigmobFeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem sceneAdRequest, IAdListener adListener, AdWorkerParams adWorkerParams, String positionConfigId) {
        super(context, adSource, sceneAdRequest, adListener, adWorkerParams, positionConfigId);
    }

    @Override
    protected void loadAd2() {
        // Without an activity the SDK objects cannot be built, so the loader moves on to the next
        // source at once; the toast appears only when the SDK params report debug mode.
        if (activity == null) {
            final String errorMsg = StringCrypto.encrypt( "");
            LogUtils.logi(AD_LOG_TAG, errorMsg);
            loadNext();
            loadFailStat(errorMsg);
            if (SceneAdSdk.getParams().isDebug()) {
                Toast.makeText(context, StringCrypto.encrypt( "") + sceneAdId + " " + errorMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }


        WindNativeAdRequest request = new WindNativeAdRequest(positionId, null, 3, null);
        // Kept in a field so the load callback can read its result list and destroy can release
        // it.
        nativeUnifiedAd = new WindNativeUnifiedAd(activity, request);

        nativeUnifiedAd.loadAd(new WindNativeUnifiedAd.NativeAdLoadListener() {
            @Override
            public void onFeedAdLoad(String s) {
                List<NativeADData> nativeADDataList = nativeUnifiedAd.getNativeADDataList();
                if (nativeADDataList != null && nativeADDataList.size() > 0) {
                    // Only the first item is used, even if the list holds more.
                    feedAdData = nativeADDataList.get(0);
                    nativeAdData = new SigmobNativeAd(activity, SigmobFeedAd.this, feedAdData, adListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // An empty or null list is treated as a failure, the same as onError.
                    loadNext();
                    final String errorMsg = StringCrypto.encrypt( "");
                    loadFailStat(errorMsg);
                }
            }

            @Override
            public void onError(WindAdError windAdError, String s) {
                loadNext();
                loadFailStat(String.valueOf(windAdError));
            }
        });
    }

    @Override
    protected void doShow(Activity container) {
        renderNativeView();
    }


    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        // The cast assumes nativeAdData was set by a successful load in this class.
        return new WindNativeRenderWrapper(render, (SigmobNativeAd) nativeAdData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Video state follows the host lifecycle: it is resumed here and paused in onStop, and
        // both skip when nothing has loaded.
        if (feedAdData != null) {
            feedAdData.resumeVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (feedAdData != null) {
            feedAdData.pauseVideo();
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the loaded item and the SDK loader are released.
        super.destroy();
        if (nativeAdData != null) {
            feedAdData.destroy();
        }
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
        }
    }
}
