/*
 * Chooses the AdLoader subclass for an ad source and a position config item. It first checks the
 * source type against one value produced by StringCrypto.encrypt. Only when that matches does it
 * switch on the item's ad type and pass all six arguments unchanged to the matching loader's
 * constructor. Any other source, an ad type with no case, or null inputs gives null, so callers
 * must check the result before using it.
 */
package unnamed;

import android.content.Context;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public class AdLoaderFactory {

    public static AdLoader createLoader(Context context, AdSource adSource,
                                        PositionConfigBean.PositionConfigItem positionItem,
                                        IAdListener l,
                                        AdWorkerParams adWorkerParams,
                                        String requestId) {
        // A null adSource becomes the empty string so the equals call below cannot throw; an empty
        // source type never matches, so the method returns null.
        String source = adSource != null ? adSource.getSourceType() : "";
        // A null item maps to -1, which no case handles, so a null item with a matching source
        // still falls through to null.
        int adType = positionItem != null ? positionItem.getAdType() : -1;

        // The literal is passed through StringCrypto.encrypt on every call, and its result is
        // compared with the source type; a mismatch skips the switch entirely.
        if (source.equals(StringCrypto.encrypt("emR+"))) {
            // Only the listed ad types have loaders; gaps such as 3, 9 or 24 reach default and
            // then null.
            switch (adType) {
                case 1:
                    return new Type1AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 2:
                    return new Type2AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 4:
                    return new Type4AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 5:
                    return new Type5AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 6:
                    return new Type6AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 7:
                    return new Type7AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 8:
                    return new Type8AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 12:
                    return new Type12AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 15:
                    return new Type15AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 16:
                    return new Type16AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 17:
                    return new Type17AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 20:
                    return new Type20AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 21:
                    return new Type21AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 22:
                    return new Type22AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 23:
                    return new Type23AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 25:
                    return new Type25AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 26:
                    return new Type26AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                case 27:
                    return new Type27AdLoader(context, adSource, positionItem, l, adWorkerParams, requestId);
                default:
                    break;
            }
        }

        return null;
    }
}
