/*
 * Counts requests made within 24 hours of the user's attribution time and keeps the running total
 * in an MMKV store, so the count survives restarts. The constructor loads the saved value, and
 * each increaseCount call first checks the attribution window through the user service. It then
 * increments, reports the new value to the listener and writes it back, all under a write lock.
 * When no user service is registered, the window check is skipped and every call is counted.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.MmkvHelper;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 归因后24小时内的用户请求计数。
 */
public class AttributionCounter implements AdEcpmListener {
    private static final String TAG = StringCrypto.encrypt("");
    private static final String ATTRIBUTION_TAG = StringCrypto.encrypt("");
    private static final String COUNT_KEY = StringCrypto.encrypt("");
    /**
     * Covers the increment, the callback and the write together, so concurrent callers cannot lose
     * an update.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store;
    private int count;

    public AttributionCounter() {
        this.store = MmkvHelper.getMmkv(StringCrypto.encrypt(""));
        this.count = this.store.getInt(StringCrypto.encrypt(""), 0);
    }

    @Override
    public void increaseCount(EcpmListener listener) {
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService != null) {
            long attributionTime = userService.getUserAttributionTime();
            long diff = System.currentTimeMillis() - attributionTime;

            // The limit is 86,400,000 ms. A diff of exactly that still counts, and only a larger
            // one returns early.
            if (diff > 24 * 60 * 60 * 1000) {
                LogUtils.logd(TAG, StringCrypto.encrypt(""));
                return; // 归因已超过24小时，不计数
            }
        }

        lock.writeLock().lock();
        try {
            count++;
            LogUtils.logd(TAG, StringCrypto.encrypt("") + count);
            // The listener gets the count as a decimal string before it is stored. If the listener
            // throws, the in-memory count stays incremented, and finally still releases the lock.
            listener.onCountUpdated(String.valueOf(count));
            store.encode(COUNT_KEY, count);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void prepareLoad(AdLoader adLoader, EcpmListener listener) {
        // do nothing
    }

    @Override
    public int getSourceId() {
        return 10030;
    }
}
