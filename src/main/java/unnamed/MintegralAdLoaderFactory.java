/*
 * Picks the Mintegral loader for an ad source and a position. When the source type matches, the
 * position's ad type from 1 to 9 selects exactly one loader class, and each is built from the same
 * six arguments. Any other source type or ad type gives null, so callers must check the result.
 */
package unnamed;

import android.content.Context;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public class MintegralAdLoaderFactory {
    public static AdLoader createAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                          IAdListener adListener, AdWorkerParams params, String replaceRequestParamAdn) {
        // A null source becomes an empty type and a null position becomes -1. Missing input
        // therefore falls through to null instead of throwing.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        if (sourceType.equals(StringCrypto.encrypt(""))) {
            // Each ad type code maps to one loader: for example 2 builds a MintegralFeedAdWorker
            // and 6 a SplashMBridgeAdWorker. There is no default branch.
            switch (adType) {
                case 1:
                    return new MintegralRewardAd(context, adSource, positionConfigItem, adListener, params, replaceRequestParamAdn);
                case 2:
                    return new MintegralFeedAdWorker(context, adSource, positionConfigItem, adListener, params, replaceRequestParamAdn);
                case 3:
                    return new AdType3Loader(context, adSource, positionConfigItem, adListener, params, replaceRequestParamAdn);
                case 4:
                    return new AdType4Loader(context, adSource, positionConfigItem, adListener, params, replaceRequestParamAdn);

                case 5:
                    return new InterstitialVideoAdWorker(context, adSource, positionConfigItem, adListener, params, replaceRequestParamAdn);
                case 6:
                    return new SplashMBridgeAdWorker(context, adSource, positionConfigItem, adListener, params, replaceRequestParamAdn);
                case 7:
                    return new AdType7Loader(context, adSource, positionConfigItem, adListener, params, replaceRequestParamAdn);
                case 8:
                    return new AdType8Loader(context, adSource, positionConfigItem, adListener, params, replaceRequestParamAdn);
                case 9:
                    return new RewardVideoAd(context, adSource, positionConfigItem, adListener, params, replaceRequestParamAdn);
            }
        }

        // Reached for an unmatched source type, and for any ad type outside 1 to 9, such as the -1
        // given for a null position.
        return null;
    }
}
