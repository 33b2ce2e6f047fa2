/*
 * Keeps one process-wide map from position id to StatisticsAdBean. cacheAd stores or replaces the
 * bean for an id, and getAd returns it, or null for an empty id or one never cached.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;

public class StatisticsAdCache {
    /**
     * volatile lets the double-checked locking publish a fully built instance.
     */
    private static volatile StatisticsAdCache instance = null;
    private LinkedTreeMap<String, StatisticsAdBean> adCache = new LinkedTreeMap<>();

    public static StatisticsAdCache getInstance() {
        if (instance == null) {
            synchronized (StatisticsAdCache.class) {
                if (instance == null) {
                    instance = new StatisticsAdCache();
                }
            }
        }
        return instance;
    }

    public void cacheAd(String positionId, StatisticsAdBean statisticsAdBean) {
        adCache.put(positionId, statisticsAdBean);
    }

    public StatisticsAdBean getAd(String positionId) {
        if (TextUtils.isEmpty(positionId)) {
            return null;
        }
        return adCache.get(positionId);
    }
}
