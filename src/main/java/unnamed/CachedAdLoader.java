package unnamed;

import android.os.SystemClock;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public class CachedAdLoader implements Comparable<CachedAdLoader> {

    public final AdLoader loader;
    private final long cacheTimeMillis;

    private CachedAdLoader(AdLoader loader, long cacheTimeMillis) {
        this.loader = loader;
        this.cacheTimeMillis = cacheTimeMillis;
        this.loader.setCacheTime(cacheTimeMillis);
    }

    public static CachedAdLoader of(AdLoader adLoader) {
        return new CachedAdLoader(adLoader, SystemClock.elapsedRealtime());
    }

    @Override
    public String toString() {
        return StringCrypto.encrypt("") + loader.getPriorityS() +
                StringCrypto.encrypt("") + loader.getWeightL() +
                StringCrypto.encrypt("") + loader.getPositionId() +
                StringCrypto.encrypt("") + loader.getSource().getSourceType() +
                StringCrypto.encrypt("") + loader.getEcpm() +
                "}";
    }

    /**
     * 按优先级、权重从小到大排序
     */
    @Override
    public int compareTo(CachedAdLoader other) {
        if (loader == other.loader) {
            return 0;
        }

        if (loader.getPriorityS() < other.loader.getPriorityS()) {
            return -1;
        } else if (loader.getPriorityS() > other.loader.getPriorityS()) {
            return 1;
        }

        if (loader.getWeightL() < other.loader.getWeightL()) {
            return -1;
        } else if (loader.getWeightL() > other.loader.getWeightL()) {
            return 1;
        }

        return Integer.compare(loader.hashCode(), other.loader.hashCode());
    }

    public boolean isExpired() {
        //当前时间，单位毫秒
        long now = SystemClock.elapsedRealtime();
        //过期时间，单位毫秒
        long expireMillis = 60 * 1000L * loader.getCacheExpireTime();
        //当前时间减缓存时间大于等于过期时间
        return now - cacheTimeMillis >= expireMillis;
    }
}
