/*
 * Picks the ad loader for a position. When the ad source's type matches the value it is compared
 * against, the position's ad type selects one of eight loader classes, each built with the same
 * six arguments. Any other source or type gives null, so callers must check the result.
 */
package unnamed;

import android.content.Context;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.adloaders.BaiduAdType2Loader;
import com.obraren.sceneadsdk.baiducore.adloaders.BaiduAdType6Loader;
import com.obraren.sceneadsdk.baiducore.adloaders.BaiduAdType7Loader;
import com.obraren.sceneadsdk.baiducore.adloaders.BaiduAdType9Loader;
import com.obraren.sceneadsdk.baiducore.adloaders.BaiduLoader2;
import com.obraren.sceneadsdk.baiducore.adloaders.BaiduLoader3;
import com.obraren.sceneadsdk.baiducore.adloaders.BaiduLoader5;
import com.obraren.sceneadsdk.baiducore.adloaders.BaiduLoader8;

public class BaiduAdLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String developerParams) {

        // Null inputs become an empty id and type -1 instead of throwing. Because -1 matches no
        // case, a null position always ends in null.
        String adSourceId = adSource != null ? adSource.getSourceType() : "";
        int positionType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        // 仅处理百度广告源，按广告类型选择加载器
        if (adSourceId.equals(StringCrypto.encrypt(""))) {
            // The loader names do not follow the type numbers: type 4 builds BaiduLoader8 and type
            // 8 builds BaiduLoader2, while 3 and 5 match their names. Type 2 gives
            // BaiduAdType2Loader; types 1, 10 and -1 reach default.
            switch (positionType) {
                case 2:
                    return new BaiduAdType2Loader(context, adSource, positionConfigItem, adListener, adWorkerParams, developerParams);
                case 3:
                    return new BaiduLoader3(context, adSource, positionConfigItem, adListener, adWorkerParams, developerParams);
                case 4:
                    return new BaiduLoader8(context, adSource, positionConfigItem, adListener, adWorkerParams, developerParams);
                case 5:
                    return new BaiduLoader5(context, adSource, positionConfigItem, adListener, adWorkerParams, developerParams);
                case 6:
                    return new BaiduAdType6Loader(context, adSource, positionConfigItem, adListener, adWorkerParams, developerParams);
                case 7:
                    return new BaiduAdType7Loader(context, adSource, positionConfigItem, adListener, adWorkerParams, developerParams);
                case 8:
                    return new BaiduLoader2(context, adSource, positionConfigItem, adListener, adWorkerParams, developerParams);
                case 9:
                    return new BaiduAdType9Loader(context, adSource, positionConfigItem, adListener, adWorkerParams, developerParams);
                default:
                    break;
            }
        }

        // Reached for an unmatched source type or for an ad type outside 2 to 9.
        return null;
    }

}
