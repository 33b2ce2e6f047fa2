/*
 * Turns ad impressions into a daily running eCPM total and a derived ARPU, and reports the ARPU to
 * a listener when it changes. recordLoader passes each loader's eCPM through fetchEcpm. A zero
 * eCPM is priced from a remote price config, kept in two in-memory maps that fetchConfig fills.
 * accumulate then adds the price to the day's totals under a write lock and persists them to MMKV.
 * The singleton constructor restores those totals, and a per-device minute after noon sets when a
 * stale config is fetched again.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.controller.AdController;
import com.obraren.sceneadsdk.adcore.ad.data.AdConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.utils.MmkvHelper;
import com.obraren.sceneadsdk.base.utils.TimeUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Process-wide singleton reached through getInstance; its state outlives a day, and the totals
 * reset lazily inside accumulate.
 */
public class AdEcpmManager implements AdEcpmListener {

    private static final String logTag = StringCrypto.encrypt("");

    private static final String ecpmCacheKey = StringCrypto.encrypt("");
    private static final String lastDateKey = StringCrypto.encrypt("");
    private static final String arpuCacheKey = StringCrypto.encrypt("");

    /**
     * 比价配置
     */
    private static final String configKey = StringCrypto.encrypt("");

    /**
     * 广告源 -> 广告位ID -> Ecpm 获取配置方式4
     */
    private final Map<String, Map<String, String>> sourcePositionPrices = new HashMap<>();

    /**
     * 广告位ID -> Ecpm 获取配置方式3
     */
    private final Map<Integer, String> positionPrices = new HashMap<>();

    /**
     * Guards only the totals mutated in accumulate; the price maps are read and written without
     * it.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * -1 means no successful fetch yet; 0 means the last fetch finished before 12:12; otherwise it
     * holds the fetch time in milliseconds.
     */
    private long lastFetchTime = -1L;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
            StringCrypto.encrypt(""),
            Locale.getDefault());

    /**
     * 缓存
     */
    private final MMKV mmkv = MmkvHelper.getMmkv(
            StringCrypto.encrypt(""));
    /**
     * 当前广告展示数量
     */
    private int showCount = 0;
    /**
     * 累计 ECPM
     */
    private BigDecimal accumulatedEcpm;
    /**
     * ARPU
     */
    private BigDecimal arpu;
    /**
     * 缓存数据记录日期
     */
    private String lastDate;

    /**
     * 重置时间(分)
     */
    private final int resetMinute;


    private static class SingletonHolder {
        private static final AdEcpmManager INSTANCE = new AdEcpmManager();
    }

    /**
     * 单例模式
     *
     * @return 单例 AdEcpmManager
     */
    public static AdEcpmManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Restores the show count, eCPM total, ARPU and their date from the cached JSON, then defaults
     * the BigDecimals to zero when nothing was restored.
     */
    private AdEcpmManager() {
        // 广告分析 ECPM 初始化数据
        String cacheValue = mmkv.getString(StringCrypto.encrypt(""), null);
        if (!TextUtils.isEmpty(cacheValue)) {
            CacheData cacheData = JSON.parseObject(cacheValue, CacheData.class);
            if (cacheData != null) {
                showCount = cacheData.adShowCount;
                accumulatedEcpm = new BigDecimal(cacheData.accumulativeEcpm);
                arpu = new BigDecimal(cacheData.accumulativeArpu);
                lastDate = cacheData.cacheDayArpu;
            }
        }
        if (accumulatedEcpm == null) {
            accumulatedEcpm = new BigDecimal(0);
        }
        if (arpu == null) {
            arpu = new BigDecimal(0);
        }

        // Spreads the daily refresh minute per device: hashCode % 10 lies in -9..9, so abs gives
        // 0..9 and the minute is 12..21. A hash ending in -7 gives 7 + 12 = 19, so the refresh
        // happens from 12:19.
        resetMinute = Math.abs(Machine.getAndroidId(SceneAdSdk.getApplication()).hashCode() % 10) + 12;
    }

    /**
     * 记录广告加载器的ecpm
     *
     * @param adLoader    广告加载器
     * @param ecpmListener ecpm回调
     */
    @Override
    public void recordLoader(AdLoader adLoader, EcpmListener ecpmListener) {
        // A null loader records nothing, and the listener is never called.
        if (adLoader == null) {
            return;
        }
        loadEcpm(adLoader.getPositionType(), adLoader.getSource().getSourceType(), adLoader.getPositionId(), adLoader.getEcpm(), ecpmListener);
    }

    /**
     * 比价处理
     *
     * @param positionType 广告位类型
     * @param source       广告源
     * @param positionId   广告位ID
     * @param ecpm         Ecpm
     * @param ecpmListener 比价结果回调
     */
    private void loadEcpm(int positionType, String source, String positionId, double ecpm, EcpmListener ecpmListener) {
        // The price may arrive synchronously or only after a config fetch, so accumulation runs in
        // the callback rather than after this call.
        fetchEcpm(positionType, source, positionId, ecpm, ecpmPriceResult -> {
            // 汇总
            accumulate(positionId, ecpmListener, ecpmPriceResult);
        });
    }

    /**
     * 判断日期是否为今天
     *
     * @param date 日期
     * @return 是否为今天
     */
    private boolean isDateToday(String date) {
        // A null or empty date counts as not today, so the very first accumulate resets the
        // zero-valued totals.
        if (TextUtils.isEmpty(date)) {
            return false;
        }

        return date.equals(dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * 判断缓存的日期是否为今天
     *
     * @return true-是/false-否
     */
    private boolean isCacheDateToday() {
        // Unlike isDateToday, this reads the persisted date and writes today's date back when it
        // is absent or stale. The first call on a new day therefore returns false, and later calls
        // that day return true.
        String cacheLastDate = mmkv.getString(lastDateKey, null);
        if (TextUtils.isEmpty(cacheLastDate)) {
            mmkv.putString(lastDateKey, dateFormat.format(System.currentTimeMillis()));
            return true;
        }

        boolean today = cacheLastDate.equals(dateFormat.format(System.currentTimeMillis()));
        if (!today) {
            mmkv.putString(lastDateKey, dateFormat.format(System.currentTimeMillis()));
        }
        return today;
    }

    /**
     * 从缓存中获取比价
     *
     * @param positionType    广告位类型
     * @param source          广告源
     * @param positionId      广告位ID
     * @param reqUpdatePrices 是否需要请求接口更新Ecpm
     * @return 比价缓存结果
     */
    private BigDecimal getCachedEcpm(int positionType, String source, String positionId, boolean reqUpdatePrices) {
        // Only getEcpm passes true. With no config loaded yet, it starts a background fetch and
        // answers null immediately instead of waiting.
        if (reqUpdatePrices && sourcePositionPrices.isEmpty() && positionPrices.isEmpty()) {
            // 配置还没有
            refresh();
            return null;
        }

        // Refetches once a day after the per-device cutoff. With resetMinute 17 and the last fetch
        // yesterday, a call at 12:20 refreshes but one at 12:10 does not. The refresh is
        // asynchronous, so this call still answers from the current maps.
        if (lastFetchTime != -1L && !TimeUtils.isSameDay(lastFetchTime, System.currentTimeMillis()) &&
                (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 12 ||
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 12 &&
                        Calendar.getInstance().get(Calendar.MINUTE) >= resetMinute)) {
            refresh();
        }

        // 获取比价
        // 形式4
        if (!sourcePositionPrices.isEmpty() && sourcePositionPrices.containsKey(source)) {
            Map<String, String> map = sourcePositionPrices.get(source);
            if (map != null) {
                String ecpm = map.get(positionId);
                if (ecpm != null) {
                    return new BigDecimal(ecpm);
                }
            }
        }

        // 形式3
        if (!positionPrices.isEmpty() && positionPrices.containsKey(positionType)) {
            String ecpm = positionPrices.get(positionType);
            if (ecpm != null) {
                return new BigDecimal(ecpm);
            }
        }


        // Null means no price is known; fetchEcpm treats it as a reason to fetch config and then
        // fall back to zero.
        return null;
    }

    /**
     * 拉取广告配置
     *
     * @param callback 处理结果
     */
    private void fetchConfig(final NetCallback<Integer> callback) {
        // Success and failure both end in applyConfig, which alone decides whether the caller's
        // callback gets onSuccess or onFail.
        AdController.getInstance(SceneAdSdk.getApplication()).getAdConfig(new NetCallback<AdConfig>() {
            @Override
            public void onSuccess(AdConfig adConfig) {
                applyConfig(adConfig);
                mmkv.putString(StringCrypto.encrypt(""), JSON.toJSONString(adConfig));
                // 0 records a fetch before the cutoff; it is replaced by the real time only from
                // 12:12 onward, so the getCachedEcpm check compares against whichever was stored.
                lastFetchTime = 0L;

                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 12 ||
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 12 &&
                        Calendar.getInstance().get(Calendar.MINUTE) >= 12) {
                    lastFetchTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onFail(String s) {
                // When the network fails, the last successfully fetched config stored in MMKV is
                // applied instead, so prices survive offline starts.
                String jsonString = mmkv.getString(StringCrypto.encrypt(""), null);
                if (!TextUtils.isEmpty(jsonString)) {
                    AdConfig adConfig = JSON.parseObject(jsonString, AdConfig.class);
                    if (adConfig != null) {
                        applyConfig(adConfig);
                        return;
                    }
                }
                applyConfig(null);
            }


            // A null config reports failure without touching the maps; a non-null one merges its
            // prices into both maps before reporting success.
            private void applyConfig(AdConfig adConfig) {
                if (adConfig == null) {
                    if (callback != null) {
                        callback.onFail(StringCrypto.encrypt(""));
                    }
                    return;
                }
                // 初始化比价相关数据
                // 先初始化形式四的比价
                if (adConfig.sourcePrices != null) {
                    // Copying into a ConcurrentSkipListSet orders the entries by their comparison
                    // and collapses entries that compare equal.
                    ConcurrentSkipListSet<AdConfig.AdSourcePrice> sourcePrices = new ConcurrentSkipListSet<>(adConfig.sourcePrices);
                    for (AdConfig.AdSourcePrice sourcePrice : sourcePrices) {
                        if (sourcePrice == null) {
                            continue;
                        }
                        if (sourcePrice.source == null) {
                            continue;
                        }

                        Map<String, String> positionPriceMap;
                        if (sourcePositionPrices.containsKey(sourcePrice.source)) {
                            positionPriceMap = sourcePositionPrices.get(sourcePrice.source);
                            if (positionPriceMap == null) {
                                positionPriceMap = new HashMap<>();
                                sourcePositionPrices.put(sourcePrice.source, positionPriceMap);
                            }

                            if (!positionPriceMap.containsKey(sourcePrice.positionId)) {
                                positionPriceMap.put(sourcePrice.positionId, sourcePrice.price);
                            }
                        } else {
                            // 之前没记录过改广告源的对应广告位ID及比价信息呢
                            positionPriceMap = new HashMap<>();
                            sourcePositionPrices.put(sourcePrice.source, positionPriceMap);
                        }
                        // Runs for both branches, so the newest config's price for a position
                        // always replaces any earlier one.
                        positionPriceMap.put(sourcePrice.positionId, sourcePrice.price);
                    }
                }

                // 在初始化形式三的比价
                if (adConfig.positionPrices != null) {
                    ConcurrentSkipListSet<AdConfig.AdPositionPrice> positionPrices = new ConcurrentSkipListSet<>(adConfig.positionPrices);
                    for (AdConfig.AdPositionPrice positionPrice : positionPrices) {
                        // Later position-type entries overwrite earlier ones with the same key;
                        // the map is never cleared between fetches.
                        AdEcpmManager.this.positionPrices.put(positionPrice.positionType, positionPrice.price);
                    }
                }

                if (callback != null) {
                    // The code passed is a fixed 200; fetchEcpm's callback ignores it and re-reads
                    // the maps.
                    callback.onSuccess(200);
                }
            }
        });
    }

    /**
     * 更新比价数据
     *
     * @param positionId      广告位ID
     * @param ecpmListener    比价结果监听
     * @param ecpmPriceResult 本次的ECPM结果
     */
    private void accumulate(String positionId, EcpmListener ecpmListener, BigDecimal ecpmPriceResult) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(logTag, StringCrypto.encrypt("") + positionId);
            LogUtils.logd(logTag, StringCrypto.encrypt("") + ecpmPriceResult);

            // 判断数据是否要重置.
            if (!isDateToday(lastDate)) {
                showCount = 0;
                accumulatedEcpm = new BigDecimal(0);
                arpu = new BigDecimal(0);
            }

            LogUtils.logd(logTag, StringCrypto.encrypt("") + showCount);
            LogUtils.logd(logTag, StringCrypto.encrypt("") + accumulatedEcpm.toString());
            LogUtils.logd(logTag, StringCrypto.encrypt("") + arpu.toString());
            showCount++;
            accumulatedEcpm = accumulatedEcpm.add(ecpmPriceResult);
            LogUtils.logd(logTag, StringCrypto.encrypt("") + showCount);
            LogUtils.logd(logTag, StringCrypto.encrypt("") + accumulatedEcpm.toString());

            // ARPU is the eCPM total ×100/1000, kept to three decimals and rounded up. For a total
            // of 1.2345, the result is 123.45 / 1000 = 0.12345, which becomes 0.124.
            BigDecimal newArpu = accumulatedEcpm.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            LogUtils.logd(logTag, StringCrypto.encrypt("") + newArpu.toString());
            // On the first impression of a new day the persisted date is stale, so no report is
            // sent even though the totals were reset and updated.
            if (isCacheDateToday()) {
                // 缓存日期是今天时才上报
                LogUtils.logd(logTag, StringCrypto.encrypt(""));

                // compareTo ignores scale, so 0.120 and 0.12 count as equal and do not trigger a
                // report.
                if (newArpu.compareTo(arpu) != 0) {
                    LogUtils.logd(logTag, StringCrypto.encrypt(""));
                    // Arpu有变化才上报
                    if (ecpmListener != null) {
                        ecpmListener.onEcpm(newArpu.toString());
                    }
                }
            } else {
                // 缓存日期不是今天
                LogUtils.logd(logTag, StringCrypto.encrypt(""));
            }
            LogUtils.logd(logTag, StringCrypto.encrypt(""));
            // The new ARPU and today's date are kept whether or not a report was sent, so the next
            // comparison is against this value.
            arpu = newArpu;
            lastDate = dateFormat.format(System.currentTimeMillis());

            // 更新缓存
            String cacheData = CacheData.toJsonString(showCount, accumulatedEcpm.toString(), arpu.toString(), lastDate);
            mmkv.putString(arpuCacheKey, cacheData);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 调用Ecpm接口，获取最新的Ecpm数据.
     */
    public void refresh() {
        fetchConfig(null);
    }

    /**
     * 获取缓存中数据
     *
     * @param positionType 广告位类型
     * @param source       广告源
     * @param positionId   广告位ID
     * @return 比价结果
     */
    public BigDecimal getEcpm(int positionType, String source, String positionId) {
        // Unlike fetchEcpm, this path kicks off a config fetch when no prices are loaded, but it
        // still returns null for that call.
        return getCachedEcpm(positionType, source, positionId, true);
    }


    /**
     * 获取缓存中的ARPU
     *
     * @return arpu
     */
    public BigDecimal getArpu() {
        // Read without the lock, so a concurrent accumulate may be mid-update.
        return arpu;
    }

    /**
     * 获取广告ecpm
     *
     * @param positionType 广告位类型
     * @param source       广告源
     * @param positionId   广告位ID
     * @param ecpm         获取到等ecpm
     * @param callback     获取结果回调
     */
    public void fetchEcpm(int positionType, String source, String positionId, double ecpm, PriceCallback callback) {
        // Only exactly zero triggers the config lookup; any other value, even negative, is passed
        // straight through as the price.
        if (ecpm == 0) {
            // 广告本身没有返回ecpm，则需要去走预配置
            BigDecimal cachedEcpm = getCachedEcpm(positionType, source, positionId, false);
            if (cachedEcpm != null) {
                callback.onPrice(cachedEcpm);
                return;
            }
        } else {
            callback.onPrice(BigDecimal.valueOf(ecpm));
            return;
        }

        // 无缓存信息，敬请期待配置接口返回配置之后再回来
        fetchConfig(new NetCallback<Integer>() {
            @Override
            public void onSuccess(Integer code) {
                BigDecimal cachedEcpm = getCachedEcpm(positionType, source, positionId, false);
                if (cachedEcpm != null) {
                    callback.onPrice(cachedEcpm);
                    return;
                }
                callback.onPrice(BigDecimal.valueOf(0));
            }

            @Override
            public void onFail(String failMsg) {
                callback.onPrice(BigDecimal.valueOf(0));
            }
        });
    }

    /**
     * 获取广告价格回调
     */
    public interface PriceCallback {

        /**
         * 回调价格
         *
         * @param price 价格
         */
        void onPrice(BigDecimal price);
    }

    @Override
    public int getPriority() {
        // Fixed priority that AdEcpmListener consumers use to rank this listener.
        return 10;
    }

    @Override
    public void onRecordFinish(EcpmListener ecpmListener) {

    }

    /**
     * 缓存数据
     * Use {@link com.alibaba.fastjson.JSON} serialize or deserialize
     */
    private static class CacheData {

        /**
         * 当前广告展示数量
         */
        @JSONField(name = "currentAdShowCount")
        public int adShowCount;

        /**
         * 累计eCPM
         */
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        /**
         * ARPU
         */
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        /**
         * 缓存数据保存时的日期
         */
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;


        /**
         * Builds the string accumulate writes after each impression; BigDecimal values are passed
         * as strings so the constructor can rebuild them exactly.
         */
        public static String toJsonString(int showCount, String ecpm, String arpu, String date) {
            CacheData cacheData = new CacheData();
            cacheData.adShowCount = showCount;
            cacheData.accumulativeEcpm = ecpm;
            cacheData.accumulativeArpu = arpu;
            cacheData.cacheDayArpu = date;
            return JSON.toJSONString(cacheData);
        }
    }

}
