/*
 * Runs one ad request per worker and hands the result to its listener. Each public load call
 * clears a bitmask of mode flags, sets its own bits and calls loadAd. loadAd tries several
 * shortcuts in turn: handing the request to VAdRequestDispatchCenter, taking a loader from the
 * high-eCPM pool or the cache pool, reusing a given loader, or peeking the push cache. If none
 * applies, it fetches the position config asynchronously. ConfigCallback repeats those shortcuts
 * on the fetched config, reports strategy statistics, builds a LoaderChain and starts it under a
 * timeout posted on a main-looper Handler. The listener proxy cancels that timeout when the ad
 * loads or fails, and statsMap keeps per-request counters keyed by session id.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.PositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListenerProxy;
import com.obraren.sceneadsdk.adcore.ad.loader.AdHighEcpmPoolLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.LoaderChain;
import com.obraren.sceneadsdk.adcore.ad.loader.LoaderChainFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.LoaderChainHelper;
import com.obraren.sceneadsdk.adcore.ad.loader.LoaderChainParams;
import com.obraren.sceneadsdk.adcore.ad.loader.WrappedLoaderChain;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigCenter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.AdTrackStatistics;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.UnitRequestStatistics;
import com.obraren.sceneadsdk.adcore.core.bean.CacheAdInfo;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.SceneUtil;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadExecutor;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdLoaderCachePool;
import unnamed.AdStatisticsReporter;
import unnamed.PositionConfigCache;

/**
 * A worker can be loaded more than once. Every load-style call resets the flags, but loaderChain,
 * positionKey, the statistics beans and the map of session statistics carry over until they are
 * replaced.
 */
public class InnerAdWorker {

    public static final String TAG = StringCrypto.encrypt("");

    /**
     * 当前请求的广告标志
     */
    public static String currentAdTag;

    /**
     * Extra listeners that are passed to each SimpleAdListenerProxy together with the primary
     * listener. The list is copy-on-write, so addListener during a dispatch does not disturb the
     * iteration in progress.
     */
    private List<IAdListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Key into AdLoaderCachePool. It normally comes from resolvePosId, becomes the position type
     * string in high-eCPM mode or when a pool loader wins in selectCachedLoader, and is used by
     * onAdLoaded to save a late ad back to the cache.
     */
    protected String positionKey;

    /**
     * Set only by markForceRefresh and never cleared inside this class.
     */
    private boolean forceRefresh = false;

    /**
     * Main-looper handler whose only posted task is the request timeout, so
     * removeCallbacksAndMessages(null) on it cancels just that timeout.
     */
    private final Handler mainHandler;

    /**
     * Set once in destroyOnUiThread and never reset. After that, loadAd, showAd and ConfigCallback
     * ignore the worker.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean();

    /**
     * Nulled on destroy, which is why copyWorker falls back to the application context.
     */
    private Context context;

    /**
     * Rebuilt on every setAdListener call; every chain and loader built here receives this proxy
     * as its listener.
     */
    private SimpleAdListenerProxy listenerProxy;

    /**
     * Head of the active chain. startLoadChain destroys the old chain before replacing it, while
     * startLoader and startExistingLoader overwrite it without destroying it.
     */
    private LoaderChain loaderChain;

    /**
     * Id used for config, cache and statistics lookups. It is the mapped id when AdConfigCenter
     * has a mapping for the request's id.
     */
    private final String adProductId;

    /**
     * Holds the request's own id only when that id was mapped; otherwise it is null.
     */
    private final String originalProductId;

    /**
     * Uptime taken in the non-high-eCPM path of loadAd; startLoadChain subtracts it from the
     * current time to get requestTake.
     */
    private long requestStartTime;

    /**
     * Set to true by startLoader, both on this worker and on the loader's target worker, and never
     * reset here.
     */
    private boolean loaded;

    private long lastUpdateTime;

    /**
     * Replaced by showInternal when a caller passes new params, and nulled on destroy.
     */
    private AdWorkerParams workerParams;

    /**
     * Shared tracking bean for prepare, get and show events. Its session id comes only from
     * trackMPrepare.
     */
    private AdTrackStatistics statisticsBean;

    /** 当前广告位选择的广告源信息，缓存使用 */
    private CacheAdInfo cacheInfo;

    /**
     * Request given to the constructor; setAdPath changes it in place, and copyWorker passes it on
     * to the new worker.
     */
    private SceneAdRequest request;

    /**
     * False while a chain load is in progress and true after cancelTimeout runs; onRetryDelayed
     * reads it to tell whether the timeout fired before the chain finished.
     */
    private boolean loadFinished;

    /**
     * Virtual position id from the config; when it is empty, dispatch is skipped and resolvePosId
     * falls back to adProductId.
     */
    private String vAdPosId;

    /**
     * Position type from the config; as a decimal string it keys the high-eCPM pool.
     */
    private int adPositionType;

    /**
     * Set by the proxy's onAdClosed and cleared in startLoadChain; only the debug warning about
     * replacing an unshown ad reads it.
     */
    private boolean adClosed;

    private String adPositionTypeName;

    /**
     * Loader given by setPendingLoader and reused through startExistingLoader while
     * FLAG_LOADER_SET is set.
     */
    private AdLoader pendingLoader;

    /**
     * Stops overlapping auto loads. Only the auto-load path of loadAd sets it, and cancelTimeout
     * or onRetryDelayed clears it.
     */
    private final AtomicBoolean requesting;

    /**
     * Config start time given by the high-eCPM caller; loadHighEcpmConfig writes it into the new
     * session's statistics.
     */
    private long highEcpmLoadStartTime;

    /**
     * Config given by the high-eCPM caller; when it is null, loadHighEcpmConfig fails the listener
     * at once.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;

    /**
     * Used as the config finish time in reports while in high-eCPM mode, in place of the current
     * time.
     */
    private long highEcpmFinishTime;

    /**
     * Single-bit mode flags. For example, loadPushCacheSafe sets FLAG_PRELOAD and FLAG_PUSH_CACHE,
     * giving 2 + 128 = 130, which getFlagsBinary reports as "10000010".
     */
    private static final int FLAG_AUTO_LOAD = 1;
    private static final int FLAG_PRELOAD = 1 << 1;
    private static final int FLAG_CACHE_HIT = 1 << 2;
    private static final int FLAG_LOADER_SET = 1 << 3;
    private static final int FLAG_DEFERRED = 1 << 4;
    private static final int FLAG_RELOAD = 1 << 5;
    private static final int FLAG_HIGH_ECPM = 1 << 6;
    private static final int FLAG_PUSH_CACHE = 1 << 7;

    /**
     * Cleared by every load-style entry point, so modes from one call do not carry into the next.
     * setDeferred is the one setter that adds a bit without clearing.
     */
    private int flags = 0;

    /**
     * Receives the position config for one request. The session id binds every statistic it writes
     * to the session that loadAd or loadHighEcpmConfig opened.
     */
    private static class ConfigCallback implements PositionConfigListener {

        private final InnerAdWorker worker;
        private final String sessionId;

        public ConfigCallback(InnerAdWorker worker, String sessionId) {
            this.sessionId = sessionId;
            this.worker = worker;
        }

        @Override
        public void onConfigFailed(int errorCode, String error) {
            // A result for a destroyed worker is dropped without any listener callback.
            if (worker == null || worker.isDestroyed()) {
                return;
            }

            // getStatistics creates the entry if it is missing, so it is never null here. The
            // config start time was recorded before the fetch began.
            UnitRequestStatistics statistics = worker.getStatistics(sessionId);
            long startRequestTime = statistics.getConfigStartTime();

            // Error code -2 is logged as a block of several lines and any other code as a single
            // line; both paths then report the same way.
            if (errorCode == -2) {
                LogUtils.loge(null, StringCrypto.encrypt(""));
                LogUtils.loge(null, StringCrypto.encrypt("") + worker.adProductId + StringCrypto.encrypt("") + errorCode + " " + error + StringCrypto.encrypt(""));
                LogUtils.loge(null, StringCrypto.encrypt(""));
                LogUtils.loge(null, StringCrypto.encrypt(""));
                LogUtils.loge(null, StringCrypto.encrypt(""));
                LogUtils.loge(null, StringCrypto.encrypt(""));
            } else {
                LogUtils.loge(null, worker.adProductId + StringCrypto.encrypt("") + errorCode + " " + error);
            }

            long currentTime = SystemClock.uptimeMillis();

            // Logs how long the config fetch took, measured from the recorded config start time.
            LogUtils.logi(null, StringCrypto.encrypt("") + worker.adProductId + StringCrypto.encrypt("") + (currentTime - startRequestTime));

            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.setSessionId(sessionId);
            statisticsAdBean.setAdPosId(worker.adProductId);
            statisticsAdBean.setStartRequestTime(startRequestTime);
            // In high-eCPM mode the finish time given to setHighEcpmConfig is reported in place of
            // the current time.
            if (worker.isHighEcpmMode()) {
                statisticsAdBean.setFinishRequestTime(worker.highEcpmFinishTime);
            } else {
                statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
            }
            // The strategy type is chosen by mode, in this order: cache hit first, then high-eCPM,
            // then normal.
            if (worker.isCacheHit()) {
                statisticsAdBean.setStgType(StringCrypto.encrypt(""));
            } else if (worker.isHighEcpmMode()) {
                statisticsAdBean.setStgType(StringCrypto.encrypt(""));
            } else {
                statisticsAdBean.setStgType(StringCrypto.encrypt(""));
            }
            statisticsAdBean.setConfigResultCode(errorCode);
            statisticsAdBean.setConfigResultMessage(error);
            statisticsAdBean.setLoadMode(worker.getFlagsBinary());
            AdStatisticsReporter.reportStrategyConfig(statisticsAdBean);
            // A config failure reports error type 3; the path where no chain could be built
            // reports type 2.
            StatisticsManager.getIns(worker.context).doAdErrorStat(3, worker.adProductId, "", "", error);

            // The listener is notified on the UI thread. The proxy's onAdFailed also cancels the
            // timeout and clears requesting.
            ThreadUtils.runInUIThread(() -> onFailureMessage(error));
        }

        private void onFailureMessage(String error) {
            worker.appendDebugLog(error);
            if (worker.listenerProxy != null) {
                worker.listenerProxy.onAdFailed(error);
            }
        }

        @Override
        public void onConfigLoaded(PositionConfigBean positionConfigBean) {
            if (worker == null || worker.isDestroyed()) {
                return;
            }

            // The config is copied onto the worker first, so the dispatch and cache lookups below
            // use the new ids.
            worker.vAdPosId = positionConfigBean.getVAdPosId();
            worker.adPositionType = positionConfigBean.getAdPositionType();
            worker.adPositionTypeName = positionConfigBean.getAdPositionTypeName();
            worker.fillStatistics(positionConfigBean);
            // 根据配置的类型获取广告位id值
            if (worker.isHighEcpmMode()) {
                worker.positionKey = String.valueOf(positionConfigBean.getAdPositionType());
            } else {
                worker.positionKey = worker.resolvePosId();
            }

            // Only auto loads take these shortcuts. setHighEcpmConfig clears FLAG_AUTO_LOAD, so
            // the high-eCPM path never enters this block.
            if (worker.isAutoLoad()) {
                if (TextUtils.isEmpty(worker.vAdPosId)) {
                    // 没有广告位id的，不处理该逻辑
                } else if (VAdRequestDispatchCenter.getInstance().tryDispatch(worker.vAdPosId, worker)) {
                    LogUtils.logv(StringCrypto.encrypt(""), worker.adProductId + " " + worker.vAdPosId + StringCrypto.encrypt(""));
                    return;
                } else {
                    // 不能分发广告才给创建
                    LogUtils.logv(StringCrypto.encrypt(""), worker.adProductId + " " + worker.vAdPosId + StringCrypto.encrypt(""));
                }

                // When cache is disabled, no loader is taken from the pool here; the pool is only
                // asked to load more.
                if (positionConfigBean.isEnableCacheHighEcpmAdPool()) {
                    String adPositionString = worker.getAdPositionTypeString();
                    AdLoader cacheHighLoader = null;
                    if (positionConfigBean.isEnableCache()) {
                        cacheHighLoader = worker.selectCachedLoader(worker.positionKey, adPositionString);
                    } else {
                        LogUtils.logi(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                    }

                    // A pooled or cached loader is started directly, skipping the chain factory
                    // and the strategy reports below.
                    if (cacheHighLoader != null) {
                        LogUtils.logi(StringCrypto.encrypt(""), StringCrypto.encrypt("") + cacheHighLoader.getPositionId());
                        worker.startLoader(positionConfigBean, cacheHighLoader);
                        return;
                    }

                    // Cache state 0 records a miss. loadPool refills the pool for this position
                    // type, and this request goes on without waiting for it.
                    worker.statisticsBean.setCacheState(0);
                    AdHighEcpmPoolLoader.getInstance().loadPool(adPositionString);
                } else {
                    LogUtils.loge(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
                }

                if (positionConfigBean.isEnableCache()) {
                    // pollCacheLoader takes the loader out of the pool, so no other worker can
                    // receive it.
                    AdLoader cacheAdLoader = AdLoaderCachePool.getInstance().pollCacheLoader(worker.positionKey);
                    if (cacheAdLoader != null) {
                        worker.startLoader(positionConfigBean, cacheAdLoader);
                        return;
                    }
                }
            }

            // Reuses the loader given by setPendingLoader. If that loader is null, the normal
            // fetch continues.
            if (worker.isLoaderReady()) {
                if (worker.pendingLoader != null) {
                    worker.startExistingLoader(positionConfigBean, worker.pendingLoader);
                    LogUtils.logv(StringCrypto.encrypt(""), worker.adProductId + " " + worker.vAdPosId + StringCrypto.encrypt(""));
                    return;
                }
            }

            // Push-cache mode only peeks, so the loader stays in the pool; no chain is built and
            // the listener is told the ad is loaded.
            if (worker.isPushCacheMode()) {
                AdLoader loader = AdLoaderCachePool.getInstance().peekCacheLoader(worker.positionKey);
                if (loader != null) {
                    LogUtils.logd(StringCrypto.encrypt(""), worker.adProductId + " " + worker.vAdPosId + StringCrypto.encrypt(""));
                    if (worker.listenerProxy != null) {
                        worker.listenerProxy.onAdLoaded();
                    }
                    return;
                }
            }

            // 请求的阶梯时长
            int positionBestWaitingDuring = AdConfigCenter.getInstance().getPositionTypeConfig(positionConfigBean.getAdPositionType()).bestWaiting;
            // Same session entry that loadAd or loadHighEcpmConfig filled with the config start
            // time.
            UnitRequestStatistics statistics = worker.getStatistics(sessionId);
            // 开始请求渠道时间
            final long startRequestTime = statistics.getConfigStartTime();

            // The strategy is loaded unless the config is empty while also carrying a non-empty
            // strategy id; only that combination takes the empty branch.
            if (!positionConfigBean.isEmpty() || TextUtils.isEmpty(positionConfigBean.getStgId())) {
                final long currentTime = SystemClock.uptimeMillis();
                // Channel start time; reportRequestStats subtracts it from the loader's finish
                // time.
                statistics.setChannelStartTime(currentTime);

                // Two beans are built here. This one is kept in the session statistics, for
                // reportRequestStats to use when no loader filled, and the next one is reported at
                // once.
                StatisticsAdBean strategyStatistics = StatisticsAdBean.makeCommonStatisticsAdBean(positionConfigBean);
                strategyStatistics.setSessionId(sessionId);
                strategyStatistics.setAdPosId(worker.adProductId);
                strategyStatistics.setStartRequestTime(currentTime);
                if (worker.isCacheHit()) {
                    strategyStatistics.setStgType(StringCrypto.encrypt(""));
                } else if (worker.isHighEcpmMode()) {
                    strategyStatistics.setStgType(StringCrypto.encrypt(""));
                } else {
                    strategyStatistics.setStgType(positionConfigBean.isCache() ? StringCrypto.encrypt("") : StringCrypto.encrypt(""));
                }
                strategyStatistics.setStratifyBestWaiting(positionBestWaitingDuring);
                if (positionConfigBean.getAdConfig() != null && positionConfigBean.getAdConfig().size() > 0) {
                    // The reported priority comes from the last item of the ad config list.
                    final PositionConfigBean.PositionConfigItem item = positionConfigBean.getAdConfig().get(positionConfigBean.getAdConfig().size() - 1);
                    strategyStatistics.setPriority(String.valueOf(item.getPriorityS()));
                }
                strategyStatistics.setLoadMode(worker.getFlagsBinary());

                statistics.setConfigStatistics(strategyStatistics);

                StatisticsAdBean statisticsAdBean = StatisticsAdBean.makeCommonStatisticsAdBean(positionConfigBean);
                statisticsAdBean.setSessionId(sessionId);
                statisticsAdBean.setAdPosId(worker.adProductId);
                statisticsAdBean.setStartRequestTime(startRequestTime);
                if (worker.isCacheHit()) {
                    statisticsAdBean.setStgType(StringCrypto.encrypt(""));
                } else if (worker.isHighEcpmMode()) {
                    statisticsAdBean.setStgType(StringCrypto.encrypt(""));
                } else {
                    statisticsAdBean.setStgType(positionConfigBean.isCache() ? StringCrypto.encrypt("") : StringCrypto.encrypt(""));
                }
                if (worker.isHighEcpmMode()) {
                    statisticsAdBean.setFinishRequestTime(worker.highEcpmFinishTime);
                } else {
                    statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
                }
                statisticsAdBean.setConfigResultCode(0);
                statisticsAdBean.setStratifyBestWaiting(positionBestWaitingDuring);
                statisticsAdBean.setLoadMode(worker.getFlagsBinary());
                AdStatisticsReporter.reportStrategyConfig(statisticsAdBean);

                // 找到虚拟广告位渠道配置
                worker.appendDebugLog(StringCrypto.encrypt("") + worker.originalProductId);
                worker.appendDebugLog(StringCrypto.encrypt("") + worker.adProductId);
                worker.appendDebugLog(StringCrypto.encrypt("") + positionConfigBean.getCpAdPosId());
                worker.appendDebugLog(StringCrypto.encrypt("") + positionConfigBean.getVAdPosId());
                worker.appendDebugLog(StringCrypto.encrypt("") + positionConfigBean.getAdPosName());
                worker.appendDebugLog(StringCrypto.encrypt("") + positionConfigBean.getStgId());

                LogUtils.logd(StringCrypto.encrypt(""), StringCrypto.encrypt("") + worker.originalProductId + StringCrypto.encrypt("") + worker.adProductId + StringCrypto.encrypt(""));
                LogUtils.logd(StringCrypto.encrypt(""), StringCrypto.encrypt("") + worker.originalProductId + StringCrypto.encrypt("") + worker.adProductId + StringCrypto.encrypt("") + positionConfigBean.getIntervalTime() + StringCrypto.encrypt(""));
                // 广告策略配置
                if (positionConfigBean.getAdConfig() != null) {
                    LogUtils.logd(StringCrypto.encrypt(""), StringCrypto.encrypt("") + worker.originalProductId + StringCrypto.encrypt("") + worker.adProductId + StringCrypto.encrypt("") + positionConfigBean.getBidConfigs().toString());
                    LogUtils.logd(StringCrypto.encrypt(""), StringCrypto.encrypt("") + worker.originalProductId + StringCrypto.encrypt("") + worker.adProductId + StringCrypto.encrypt("") + positionConfigBean.getAdConfig().toString());
                }

                // If startLoadChain builds nothing, the check below fails the request.
                worker.startLoadChain(sessionId, positionConfigBean);

                if (worker.loaderChain == null) {
                    LogUtils.loge(StringCrypto.encrypt(""), StringCrypto.encrypt("") + worker.originalProductId + StringCrypto.encrypt("") + worker.adProductId + StringCrypto.encrypt(""));
                    // Failure is sent on the UI thread; in cache-hit mode notifyFailure first
                    // reports the stored statistics.
                    ThreadUtils.runInUIThread(() -> notifyFailure());
                    StatisticsManager.getIns(worker.context).doAdErrorStat(2, worker.adProductId, "", "", StringCrypto.encrypt(""));
                    return;
                }

                // The request type is recorded before load(), so counters written during the load
                // find it already set.
                worker.fillLoaderStatus(sessionId);

                LogUtils.logd(StringCrypto.encrypt(""), StringCrypto.encrypt("") + worker.originalProductId);

                // Cleared before load(). If the load completes at once, cancelTimeout sets it back
                // to true and the timeout posted below only clears requesting.
                worker.loadFinished = false;
                worker.loaderChain.load();

                // The timeout covers every link of the chain. For example, 3 links with a 5000 ms
                // link timeout give 15000 ms.
                int durationDelayed = worker.getLoaderChainLength();

                // 超时设定，包含多次请求的时间
                worker.mainHandler.removeCallbacksAndMessages(null);
                worker.mainHandler.postDelayed(worker::onRetryDelayed, worker.loaderChain.getTimeout() * durationDelayed);
            } else {
                // 策略为空时直接上报并回调失败
                StatisticsAdBean emptyStatistics = StatisticsAdBean.makeCommonStatisticsAdBean(positionConfigBean);
                emptyStatistics.setSessionId(sessionId);
                emptyStatistics.setAdPosId(worker.adProductId);
                emptyStatistics.setStartRequestTime(startRequestTime);
                if (worker.isCacheHit()) {
                    emptyStatistics.setStgType(StringCrypto.encrypt(""));
                } else if (worker.isHighEcpmMode()) {
                    emptyStatistics.setStgType(StringCrypto.encrypt(""));
                } else {
                    emptyStatistics.setStgType(positionConfigBean.isCache() ? StringCrypto.encrypt("") : StringCrypto.encrypt(""));
                }
                if (worker.isHighEcpmMode()) {
                    emptyStatistics.setFinishRequestTime(worker.highEcpmFinishTime);
                } else {
                    emptyStatistics.setFinishRequestTime(SystemClock.uptimeMillis());
                }
                emptyStatistics.setConfigResultCode(0);
                emptyStatistics.setStratifyBestWaiting(positionBestWaitingDuring);
                emptyStatistics.setLoadMode(worker.getFlagsBinary());
                AdStatisticsReporter.reportStrategyConfig(emptyStatistics);
                LogUtils.logv(StringCrypto.encrypt(""), worker.adProductId + " " + worker.vAdPosId + StringCrypto.encrypt(""));
                ThreadUtils.runInUIThread(() -> onFailureBean(positionConfigBean));
            }
        }

        /**
         * In cache-hit mode, reportRequestStats runs first; with no current loader it reports the
         * stored config statistics with a fill count of 0.
         */
        private void notifyFailure() {
            if (worker.isCacheHit()) {
                LogUtils.logi(InnerAdWorker.currentAdTag, StringCrypto.encrypt(""));
                worker.reportRequestStats(sessionId);
            }
            if (worker.listenerProxy != null) {
                worker.listenerProxy.onAdFailed(StringCrypto.encrypt("") + worker.originalProductId + StringCrypto.encrypt("") + worker.adProductId + StringCrypto.encrypt(""));
            }
        }

        private void onFailureBean(PositionConfigBean positionConfigBean) {
            worker.appendDebugLog(positionConfigBean.getAdPosName());
            if (worker.listenerProxy != null) {
                worker.listenerProxy.onAdFailed(positionConfigBean.getAdPosName() + StringCrypto.encrypt(""));
            }
        }

    }

    /**
     * Sets the given bits without touching the others.
     */
    private void addFlag(int flag) {
        flags |= flag;
    }

    private void removeFlag(int flag) {
        flags &= ~flag;
    }

    /**
     * Records whether the request uses short or long priority tiers. The walk starts at the outer
     * head without unwrapping a WrappedLoaderChain and stops once both kinds have been seen. For
     * example, priorities 0, 1, 3 set hasLong, because 3 >= 2. Only hasLong and cacheMode choose
     * among the four status strings.
     */
    private void fillLoaderStatus(String sessionId) {
        boolean cacheMode = loaderChain instanceof WrappedLoaderChain;
        boolean hasShort = false, hasLong = false;
        LoaderChain currentLoader = loaderChain;
        while (currentLoader != null) {
            int priority = currentLoader.getPriority();
            if (priority < 2) {
                if (!hasShort) hasShort = true;
            } else {
                if (!hasLong) hasLong = true;
            }
            if (hasShort && hasLong) break;
            currentLoader = currentLoader.getNext();
        }
        String status;
        if (hasLong) {
            status = cacheMode ? StringCrypto.encrypt("") : StringCrypto.encrypt("");
        } else {
            status = cacheMode ? StringCrypto.encrypt("") : StringCrypto.encrypt("");
        }
        UnitRequestStatistics stats = getStatistics(sessionId);
        stats.setUnitRequestType(status);
    }

    /**
     * Chooses between the high-eCPM pool and the cache pool by comparing eCPM. The pool is peeked
     * first, and if it is empty null is returned with positionKey unchanged. The cache is peeked
     * under the field positionKey, which both callers have set to the same value as the parameter.
     * For example, cache 12.0 against pool 10.0, or a tie, takes the cached loader; cache 8.0
     * against pool 10.0 takes the pooled one.
     */
    private AdLoader selectCachedLoader(String positionKey, String adPositionString) {
        LogUtils.logi(TAG, StringCrypto.encrypt(""));
        AdLoader cacheHighLoader = AdLoaderCachePool.getInstance().peekHighEcpmLoader(adPositionString);
        if (cacheHighLoader != null) {
            LogUtils.logi(TAG, StringCrypto.encrypt("") + cacheHighLoader.getPositionId());
            AdLoader cacheAdLoader = AdLoaderCachePool.getInstance().peekCacheLoader(this.positionKey);
            if (cacheAdLoader != null) {
                LogUtils.logi(TAG, StringCrypto.encrypt("") + cacheAdLoader.getPositionId());

                LogUtils.logi(TAG, StringCrypto.encrypt("") + cacheHighLoader.getEcpm());
                LogUtils.logi(TAG, StringCrypto.encrypt("") + cacheAdLoader.getEcpm());

                // Only the winner is polled. The losing loader stays in its pool, carrying the
                // rival eCPM in its statistics.
                if (cacheAdLoader.getEcpm() >= cacheHighLoader.getEcpm()) {
                    // 缓存的广告得分不低于广告池的得分，使用缓存广告
                    AdLoader poolAdLoader = AdLoaderCachePool.getInstance().pollCacheLoader(this.positionKey);
                    poolAdLoader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(cacheHighLoader.getEcpm());
                    LogUtils.logi(TAG, StringCrypto.encrypt(""));
                    this.positionKey = positionKey;
                    cacheHighLoader.getStatisticsAdBean().setWinAdPoolCachePlacementEcpm(poolAdLoader.getEcpm());
                    // The pooled loader was only peeked, so it stays in the pool; its bean is
                    // reported with the cached loader's eCPM.
                    AdStatisticsReporter.reportAdWin(cacheHighLoader.getStatisticsAdBean());
                    cacheHighLoader = poolAdLoader;
                } else {
                    // 广告池的得分更高，使用广告池广告
                    cacheHighLoader = AdLoaderCachePool.getInstance().pollHighEcpmLoader(adPositionString);
                    cacheHighLoader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(cacheAdLoader.getEcpm());
                    LogUtils.logi(TAG, StringCrypto.encrypt(""));
                    // A pooled loader is keyed by position type, so onAdLoaded and later cache
                    // saves use that key.
                    this.positionKey = adPositionString;
                }
            } else {
                // 缓存池没有广告，所以使用广告池广告
                cacheHighLoader = AdLoaderCachePool.getInstance().pollHighEcpmLoader(adPositionString);
                LogUtils.logi(TAG, StringCrypto.encrypt(""));
                // 使用的广告池广告,则key更新为adPositionString
                this.positionKey = adPositionString;
            }
        }
        return cacheHighLoader;
    }

    /**
     * Copies the config's identity fields into the shared tracking bean that is used for the
     * prepare, get and show reports.
     */
    private void fillStatistics(PositionConfigBean positionConfigBean) {
        statisticsBean.setAdPosId(adProductId);
        statisticsBean.setAdPosName(positionConfigBean.getAdPosName());
        statisticsBean.setAdPositionType(positionConfigBean.getAdPositionType());
        statisticsBean.setAdPositionTypeName(positionConfigBean.getAdPositionTypeName());
        statisticsBean.setVAdPosId(positionConfigBean.getVAdPosId());
        statisticsBean.setVAdPosName(positionConfigBean.getVadPosName());
        statisticsBean.setStgId(positionConfigBean.getStgId());
        statisticsBean.setStgName(positionConfigBean.getStgName());
        statisticsBean.setCrowdId(positionConfigBean.getCrowdId());
    }

    /**
     * Falls back to adProductId when vAdPosId is null or empty.
     */
    public String resolvePosId() {
        return TextUtils.isEmpty(vAdPosId) ? adProductId : vAdPosId;
    }

    /**
     * Called from the proxy's onAdLoaded and onAdFailed. It removes the pending timeout, clears
     * requesting and marks the load finished.
     */
    private void cancelTimeout() {
        // 请求完成后，取消超时操作
        mainHandler.removeCallbacksAndMessages(null);
        requesting.compareAndSet(true, false);
        loadFinished = true;
    }

    /**
     * Runs on the UI thread through postLoadConfig. It opens a new session and feeds the given
     * config straight into ConfigCallback, as if it had been fetched; a failed item is reported
     * with code -1.
     */
    private void loadHighEcpmConfig() {
        if (highEcpmConfigItem != null) {
            String sessionId = AdStatisticsReporter.generateSessionId();
            UnitRequestStatistics stats = getStatistics(sessionId);
            stats.setConfigStartTime(highEcpmLoadStartTime);
            if (highEcpmConfigItem.isSuccess()) {
                new ConfigCallback(this, sessionId).onConfigLoaded(highEcpmConfigItem);
            } else {
                new ConfigCallback(this, sessionId).onConfigFailed(-1, highEcpmConfigItem.errorMsg);
            }
        } else {
            if (listenerProxy != null) {
                listenerProxy.onAdFailed(StringCrypto.encrypt(""));
            }
        }
    }

    /**
     * Starts a loader taken from a pool or cache. Its chain reuses the loader's own session id,
     * and the stgType or module fields are set on its bean according to the modes of the worker
     * that first loaded it, not this one. Cache state 1 records the hit.
     */
    private void startLoader(PositionConfigBean positionConfigBean, AdLoader loader) {
        LoaderChainParams builder = new LoaderChainParams();
        builder.setWorker(this);
        builder.setAdProductId(adProductId);
        builder.setAdListener(listenerProxy);
        builder.setContext(context);
        builder.setWorkerParams(workerParams);
        builder.setStgId(positionConfigBean.getStgId());
        builder.setAdPositionType(positionConfigBean.getAdPositionType());
        builder.setSessionId(loader.getSessionId());

        InnerAdWorker targetWorker = loader.getTargetWorker();
        if (targetWorker != null) {
            targetWorker.loaded = true;
            // A loader whose original worker used neither cache-hit nor high-eCPM mode gets a type
            // that depends on whether the config is the local cached one.
            if (!targetWorker.isCacheHit() && !targetWorker.isHighEcpmMode()) {
                if (positionConfigBean.isLocalCacheConfig()) {
                    loader.getStatisticsAdBean().setStgType(StringCrypto.encrypt(""));
                } else {
                    loader.getStatisticsAdBean().setStgType(StringCrypto.encrypt(""));
                }
            } else if (targetWorker.isHighEcpmMode()) {
                loader.getStatisticsAdBean().setAdModule(positionConfigBean.getModuleId());
                loader.getStatisticsAdBean().setAdModuleName(positionConfigBean.getModuleName());
                loader.getStatisticsAdBean().setAdPosName(positionConfigBean.getAdPosName());
                loader.getStatisticsAdBean().setAdPositionType(positionConfigBean.getAdPositionType());
                loader.getStatisticsAdBean().setAdPositionTypeName(positionConfigBean.getAdPositionTypeName());
            }
        }

        // The previous chain is overwritten here without being destroyed.
        loaderChain = LoaderChainHelper.fromLoader(builder, loader);
        loaded = true;

        appendDebugLog(StringCrypto.encrypt("") + loader.getSource().getSourceType());
        appendDebugLog(StringCrypto.encrypt("") + loader.getPriorityS());
        appendDebugLog(StringCrypto.encrypt("") + loader.getWeightL());
        appendDebugLog(StringCrypto.encrypt(""));
        appendDebugLog(StringCrypto.encrypt("") + loader.getPositionId());

        statisticsBean.setCacheState(1);
        loaderChain.load();
    }

    /**
     * 拷贝Worker
     */
    public static InnerAdWorker copyWorker(InnerAdWorker worker) {
        Context context = worker.context;
        if (context == null) {
            context = SceneAdSdk.getApplication();
        }

        return new InnerAdWorker(context, worker.request, worker.workerParams);
    }

    /**
     * 销毁指定的Loader
     */
    private void destroyLoader(AdLoader destroyLoader) {
        if (destroyLoader == null) {
            return;
        }

        destroyLoader.getParentAdLoaderStratifyGroup();

        destroyLoader.destroy();
    }

    /**
     * Marks the worker destroyed before anything else, so late config callbacks are dropped and a
     * late onAdLoaded saves its ad to the cache. The user listener is detached, but the proxy
     * stays, so its overrides still run. The current loader is destroyed only when recycleWorker
     * returns true and the loader has already been shown; otherwise it is left alone.
     */
    private void destroyOnUiThread() {
        LogUtils.logd(StringCrypto.encrypt(""), this + StringCrypto.encrypt(""));
        destroyed.set(true);
        if (listenerProxy != null) {
            listenerProxy.setAdListener(null);
        }

        // 当前显示的Loader
        AdLoader destroyLoader = getCurrentLoader();
        if (destroyLoader != null) {
            if (VAdRequestDispatchCenter.getInstance().recycleWorker(this)) {
                if (destroyLoader.isHasTransferShow()) {
                    LogUtils.logd(StringCrypto.encrypt(""), this + StringCrypto.encrypt("") + destroyLoader);
                    destroyLoader(destroyLoader);
                }
            } else {
                LogUtils.logd(StringCrypto.encrypt(""), this + StringCrypto.encrypt(""));
            }
        }

        context = null;
        workerParams = null;
    }

    /**
     * 每次请求（按sessionId）的统计信息
     */
    private final Map<String, UnitRequestStatistics> statsMap = new ConcurrentHashMap<>();

    /**
     * Sends the shared tracking bean, carrying the show result, through AdStatisticsReporter.
     */
    private void reportStatistics() {
        AdStatisticsReporter.reportAdInfoExtended(statisticsBean);
    }

    /**
     * True only when every bit of flag is set; for the single-bit flags here this is a plain bit
     * test.
     */
    private boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    /**
     * Starts a request in the order described for this class. Every return before the config fetch
     * either hands the request to a loader or the dispatch center, answers the listener at once,
     * or drops the call while another load is running.
     */
    private void loadAd() {
        // 先判断广告SDK是否初始化
        if (!SceneAdSdk.hasSdkInit()) {
            if (listenerProxy != null) {
                listenerProxy.onAdFailed(StringCrypto.encrypt(""));
            }
            return;
        }

        // A destroyed worker only logs, and its listener gets no callback.
        if (isDestroyed()) {
            LogUtils.loge(TAG, StringCrypto.encrypt(""));
            return;
        }

        if (isHighEcpmMode()) {
            // High-eCPM mode skips the cached config. It hops to the executor and back to the UI
            // thread, then uses the config given to setHighEcpmConfig.
            ThreadExecutor.getInstance().execute(() -> postLoadConfig());
        } else {
            requestStartTime = SystemClock.uptimeMillis();
            // 根据广告ID找到对应的广告位配置
            PositionConfigBean positionConfigBean = PositionConfigCache.getCachedConfig(adProductId);

            String sessionId = AdStatisticsReporter.generateSessionId();

            if (isAutoLoad()) {
                StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
                statisticsAdBean.setAdPosId(adProductId);
                statisticsAdBean.setSessionId(sessionId);
                // Each auto load reports a position event under the new session id.
                AdStatisticsReporter.reportAdPosition(statisticsAdBean);

                if (positionConfigBean != null) {
                    vAdPosId = positionConfigBean.getVAdPosId();
                    adPositionType = positionConfigBean.getAdPositionType();
                    adPositionTypeName = positionConfigBean.getAdPositionTypeName();
                    fillStatistics(positionConfigBean);
                    // The key and ids are set before dispatch, so a dispatched worker already
                    // carries them.
                    this.positionKey = resolvePosId();

                    if (TextUtils.isEmpty(vAdPosId)) {
                        // 没有广告位id的，不处理该逻辑
                    } else if (VAdRequestDispatchCenter.getInstance().tryDispatch(vAdPosId, this)) {
                        LogUtils.logv(TAG, adProductId + " " + vAdPosId + StringCrypto.encrypt(""));
                        return;
                    } else {
                        // 不能分发广告才给创建
                        LogUtils.logv(TAG, adProductId + " " + vAdPosId + StringCrypto.encrypt(""));
                    }
                }

                // A second auto load while one is running logs and returns without any callback.
                if (!requesting.compareAndSet(false, true)) {
                    LogUtils.loge(TAG, StringCrypto.encrypt(""));
                    return;
                } else if (!allLoadersDone()) {
                    AdLoader currentLoader = getCurrentLoader();
                    if (currentLoader != null && !currentLoader.isHasTransferShow()) {
                        LogUtils.loge(TAG, StringCrypto.encrypt(""));
                        if (listenerProxy != null) {
                            listenerProxy.onAdLoaded();
                        }
                        return;
                    }
                }

                if (positionConfigBean != null) {
                    vAdPosId = positionConfigBean.getVAdPosId();
                    adPositionType = positionConfigBean.getAdPositionType();
                    adPositionTypeName = positionConfigBean.getAdPositionTypeName();
                    String posId = resolvePosId();

                    // 获取是否进行高ecpm池获取
                    if (positionConfigBean.isEnableCacheHighEcpmAdPool()) {
                        LogUtils.logi(TAG, StringCrypto.encrypt(""));
                        String adPositionString = getAdPositionTypeString();
                        AdLoader cacheHighLoader = null;
                        if (positionConfigBean.isEnableCache()) {
                            // 获取缓存池与广告池的ecpm值,与缓存池的values值，进行对比，值大的使用
                            cacheHighLoader = selectCachedLoader(posId, adPositionString);
                        } else {
                            LogUtils.logi(TAG, StringCrypto.encrypt(""));
                            this.positionKey = adPositionString;
                            cacheHighLoader = AdLoaderCachePool.getInstance().pollHighEcpmLoader(adPositionString);
                        }

                        if (cacheHighLoader != null) {
                            LogUtils.logi(TAG, StringCrypto.encrypt("") + cacheHighLoader.getPositionId());
                            startLoader(positionConfigBean, cacheHighLoader);
                            // After a pooled loader starts, the config is still fetched, but with
                            // no callback, so the result never reaches this worker.
                            PositionConfigController.getInstance(context).loadPositionConfig(originalProductId, adProductId, null);
                            return;
                        }

                        // Pool miss: cache state 0 is recorded and a pool refill is started
                        // without waiting for it.
                        statisticsBean.setCacheState(0);
                        AdHighEcpmPoolLoader.getInstance().loadPool(adPositionString);
                    } else {
                        LogUtils.loge(TAG, StringCrypto.encrypt(""));
                    }

                    if (positionConfigBean.isEnableCache()) {
                        // The cache is keyed by the resolved position id, even if
                        // selectCachedLoader changed positionKey earlier in this call.
                        this.positionKey = posId;
                        AdLoader cacheAdLoader = AdLoaderCachePool.getInstance().pollCacheLoader(this.positionKey);
                        if (cacheAdLoader != null) {
                            startLoader(positionConfigBean, cacheAdLoader);
                            return;
                        }
                    }
                }
            }

            // A given loader is reused only when a cached config exists. With no config, the fetch
            // runs and ConfigCallback makes this check again. With a config but a null loader,
            // this returns without any callback.
            if (isLoaderReady()) {
                if (positionConfigBean != null) {
                    vAdPosId = positionConfigBean.getVAdPosId();
                    adPositionType = positionConfigBean.getAdPositionType();
                    adPositionTypeName = positionConfigBean.getAdPositionTypeName();
                    this.positionKey = resolvePosId();
                    if (pendingLoader != null) {
                        startExistingLoader(positionConfigBean, pendingLoader);
                        LogUtils.logv(TAG, adProductId + " " + vAdPosId + StringCrypto.encrypt(""));
                    }
                    return;
                }
            }

            if (isPushCacheMode()) {
                if (positionConfigBean != null) {
                    vAdPosId = positionConfigBean.getVAdPosId();
                    String posId = resolvePosId();
                    // Only peeks, so the loader stays in the pool for the caller that shows it.
                    AdLoader loader = AdLoaderCachePool.getInstance().peekCacheLoader(posId);
                    if (loader != null) {
                        LogUtils.logd(TAG, adProductId + " " + vAdPosId + StringCrypto.encrypt(""));
                        if (listenerProxy != null) {
                            listenerProxy.onAdLoaded();
                        }
                        return;
                    }
                }
            }

            // 开始请求时间
            LogUtils.logv(TAG, adProductId + StringCrypto.encrypt(""));
            // ConfigCallback reads this start time from the same session entry.
            getStatistics(sessionId).setConfigStartTime(SystemClock.uptimeMillis());

            PositionConfigController.getInstance(context).loadPositionConfig(originalProductId, adProductId, new ConfigCallback(this, sessionId));
        }
    }

    /**
     * 在UI线程中处理高ecpm配置
     */
    private void postLoadConfig() {
        // Moves the high-eCPM config handling from the executor thread back to the UI thread.
        ThreadUtils.runInUIThread(() -> loadHighEcpmConfig());
    }

    /**
     * Runs when the chain timeout fires. It frees requesting, and only a chain that has not
     * finished is reported to the dispatch center as timed out.
     */
    private void onRetryDelayed() {
        // 请求超时
        requesting.compareAndSet(true, false);

        if (!loadFinished) {
            VAdRequestDispatchCenter.getInstance().onRequestTimeout(this);
        }
    }

    /**
     * Like startLoader, but it leaves the loaded flag, the target worker's fields and the cache
     * state untouched.
     */
    private void startExistingLoader(PositionConfigBean positionConfigBean, AdLoader loader) {
        LoaderChainParams builder = new LoaderChainParams();
        builder.setWorker(this);
        builder.setAdProductId(adProductId);
        builder.setAdListener(listenerProxy);
        builder.setContext(context);
        builder.setWorkerParams(workerParams);
        builder.setStgId(positionConfigBean.getStgId());
        builder.setAdPositionType(positionConfigBean.getAdPositionType());

        String sessionId = loader.getSessionId();
        builder.setSessionId(sessionId);

        LoaderChain chain = LoaderChainHelper.fromLoader(builder, loader);
        loaderChain = chain;

        appendDebugLog(StringCrypto.encrypt("") + loader.getSource().getSourceType());
        appendDebugLog(StringCrypto.encrypt("") + loader.getPriorityS());
        appendDebugLog(StringCrypto.encrypt("") + loader.getWeightL());
        appendDebugLog(StringCrypto.encrypt(""));
        appendDebugLog(StringCrypto.encrypt("") + loader.getPositionId());

        loaderChain.load();
    }

    /**
     * Builds a new chain from the config. The old chain is destroyed first, and with a null ad
     * config nothing is built and the old chain stays in place. The preload parameter is true for
     * preload, cache-hit, reload and high-eCPM modes.
     */
    private void startLoadChain(String sessionId, PositionConfigBean positionConfigBean) {
        if (positionConfigBean.getAdConfig() == null) {
            return;
        }

        if (loaderChain != null) {
            // In debug builds, replacing an ad that was loaded but neither shown nor closed logs
            // an error and shows a toast.
            if (SceneAdSdk.isDebug()) {
                AdLoader currentLoader = getCurrentLoader();
                if (currentLoader != null && !currentLoader.isHasTransferShow() && !adClosed) {
                    LogUtils.loge(TAG, StringCrypto.encrypt(""));
                    LogUtils.loge(TAG, StringCrypto.encrypt(""));
                    ToastUtils.showShort(StringCrypto.encrypt(""));
                }
            }

            adClosed = false; // 用于判断广告是否被关闭了

            loaderChain.destroy();
        }

        // Time from loadAd to building the chain. For example, a start at 1000 ms and now at 1350
        // ms give 350 ms.
        long requestTake = SystemClock.uptimeMillis() - requestStartTime;

        boolean isPreloadOrCache = isPreload() || isCacheHit() || isReloadMode() || isHighEcpmMode();

        LoaderChainFactory.Params builder = new LoaderChainFactory.Params();
        builder.sessionId = sessionId;
        builder.preload = isPreloadOrCache;
        builder.context = context;
        builder.worker = this;
        builder.positionConfig = positionConfigBean;
        builder.request = request;
        builder.requestTake = requestTake;

        loaderChain = LoaderChainFactory.create(builder);
    }

    /**
     * Returns the chain's current loader, or null before any chain exists.
     */
    public AdLoader getCurrentLoader() {
        if (loaderChain != null) {
            return loaderChain.getCurrentLoader();
        }
        return null;
    }

    /**
     * 显示广告
     */
    private void showAd(Activity activity, int position) {
        if (!isDestroyed() && loaderChain != null) {
            loaderChain.show(activity, position);
        }
    }

    /**---------------------------- 公共方法 ------------------------------**/

    /**
     * 构造广告Worker
     *
     * @param context 上下文ctx
     * @param request 用户参数
     */
    public InnerAdWorker(Context context, @NonNull SceneAdRequest request) {
        this(context, request, null, null);
    }

    public InnerAdWorker(Context context, @NonNull SceneAdRequest request, AdWorkerParams workerParams) {
        this(context, request, workerParams, null);
    }

    /**
     * Resolves the ids first. For example, a request id A that AdConfigCenter maps to B gives
     * originalProductId A and adProductId B; an unmapped id gives null and the request's id. The
     * static currentAdTag is overwritten by every new worker.
     */
    public InnerAdWorker(Context context, @NonNull final SceneAdRequest request, AdWorkerParams workerParams, final IAdListener listener) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());

        if (AdConfigCenter.getInstance().hasProductIdMapping(request.getAdProductId())) {
            originalProductId = request.getAdProductId();
            adProductId = AdConfigCenter.getInstance().mapProductId(originalProductId);
        } else {
            originalProductId = null;
            adProductId = request.getAdProductId();
        }

        this.workerParams = workerParams;
        setAdListener(listener);
        this.request = request;
        currentAdTag = StringCrypto.encrypt("") + adProductId;
        requesting = new AtomicBoolean(false);
        statisticsBean = new AdTrackStatistics();
    }

    /**
     * False until a chain exists; after that, the chain decides.
     */
    @Keep
    public boolean isReady() {
        if (loaderChain != null) {
            return loaderChain.isReady();
        }
        return false;
    }

    /**
     * Stamps the get time and whether a current loader exists, then reports the shared bean.
     */
    @Keep
    public void trackMGet() {
        statisticsBean.setGetTime(SystemClock.uptimeMillis());
        if (getCurrentLoader() != null) {
            statisticsBean.setHasAd(true);
        } else {
            statisticsBean.setHasAd(false);
        }
        AdStatisticsReporter.reportMGet(statisticsBean);
    }

    /**
     * Opens a new tracking session on the shared bean and resets its cache state to -1. The show
     * callbacks report only after this has set a session id.
     */
    @Keep
    public void trackMPrepare() {
        statisticsBean.setPrepareTime(SystemClock.uptimeMillis());
        if (workerParams != null) {
            statisticsBean.setAdScene(workerParams.getAdScene());
        }
        statisticsBean.setCacheState(-1);
        statisticsBean.setSessionId(SceneUtil.newSessionId());
        AdStatisticsReporter.reportMPrepare(statisticsBean);
    }

    /**
     * 展示广告
     *
     * @param activity 需要被展示的activity
     */
    public void show(Activity activity) {
        showInternal(activity, -1, null);
    }

    public void show(Activity activity, AdWorkerParams workerParams) {
        showInternal(activity, -1, workerParams);
    }

    public void show(Activity activity, int position) {
        showInternal(activity, position, null);
    }

    /**
     * New params, when given, replace the stored ones before the show is posted to the UI thread.
     */
    public void showInternal(Activity activity, int position, AdWorkerParams workerParams) {
        if (workerParams != null) {
            this.workerParams = workerParams;
        }

        ThreadUtils.runInUIThread(() -> showAd(activity, position));
    }

    /**
     * Replaces any earlier proxy; chains built before this call keep the proxy they were given.
     */
    public void setAdListener(IAdListener listener) {
        listenerProxy = new SimpleAdListenerProxy(listener, listeners) {

            @Override
            public void onAdClosed() {
                // Recorded before the listener runs, so the debug check in startLoadChain sees the
                // close.
                adClosed = true;

                super.onAdClosed();
            }

            @Override
            public void onAdFailed(String failedMsg) {
                // 请求完成后，取消超时操作
                cancelTimeout();
                loadFinished = true;

                super.onAdFailed(failedMsg);
            }

            @Override
            public void onAdLoaded() {
                // 请求完成后，取消超时操作
                cancelTimeout();
                loadFinished = true;

                super.onAdLoaded();

                // After destroy, a late ad that has not been shown, did not come from the cache
                // and has a non-zero priority is saved to the cache under positionKey for another
                // worker.
                if (isDestroyed()) {
                    AdLoader adLoader = getCurrentLoader();
                    if(adLoader == null) {
                        return;
                    }
                    if (!adLoader.isHasTransferShow() && !adLoader.isCache() && adLoader.getPriorityS() != 0) {
                        if (loaderChain != null) {
                            loaderChain.saveToCache(positionKey, adLoader);
                        }
                    }
                }
            }

            // The show result is reported only when trackMPrepare has opened a session. The report
            // is posted to the UI thread, while the listeners are called straight away.
            @Override
            public void onAdShowed() {
                ThreadUtils.runInUIThread(() -> {
                    if (statisticsBean.getSessionId() != null) {
                        statisticsBean.setShowSuccess(true);
                        statisticsBean.setShowResultCode(200);
                        statisticsBean.setShowResultMessage("");
                        reportStatistics();
                    }
                });
                super.onAdShowed();
            }

            @Override
            public void onAdShowFailed(ErrorInfo errorInfo) {
                ThreadUtils.runInUIThread(() -> {
                    if (statisticsBean.getSessionId() != null) {
                        statisticsBean.setShowSuccess(false);
                        statisticsBean.setShowResultCode(errorInfo.getCode());
                        statisticsBean.setShowResultMessage(errorInfo.getMessage());
                        reportStatistics();
                    }
                });
                super.onAdShowFailed(errorInfo);
            }

        };
    }

    /**
     * 加载广告
     */
    public void load() {
        LogUtils.logd(StringCrypto.encrypt("") + adProductId, this + StringCrypto.encrypt(""));
        resetFlags();
        addFlag(FLAG_AUTO_LOAD);
        loadAd();
    }

    /**
     * Only FLAG_PRELOAD is set; it makes startLoadChain build its chain as a preload.
     */
    public void loadPushCache() {
        resetFlags();
        addFlag(FLAG_PRELOAD);
        loadAd();
    }

    /**
     * FLAG_PUSH_CACHE also lets an existing cached loader answer the listener without a new
     * request.
     */
    @Keep
    public void loadPushCacheSafe() {
        resetFlags();
        addFlag(FLAG_PRELOAD);
        addFlag(FLAG_PUSH_CACHE);
        loadAd();
    }

    /**
     * FLAG_RELOAD also makes startLoadChain build its chain as a preload.
     */
    public void loadForced() {
        resetFlags();
        addFlag(FLAG_RELOAD);
        loadAd();
    }

    private void resetFlags() {
        flags = 0;
    }

    /**
     * The timestamps must be set before loadAd, because ConfigCallback reads them while reporting.
     */
    public void setHighEcpmConfig(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem, long highEcpmLoadStartTime, long highEcpmFinishTime) {
        resetFlags();
        addFlag(FLAG_HIGH_ECPM);
        this.highEcpmConfigItem = highEcpmConfigItem;
        this.highEcpmLoadStartTime = highEcpmLoadStartTime;
        this.highEcpmFinishTime = highEcpmFinishTime;
        loadAd();
    }

    /**
     * The loader is stored before loadAd, so the FLAG_LOADER_SET checks can find it.
     */
    public void setPendingLoader(AdLoader pendingLoader) {
        resetFlags();
        addFlag(FLAG_LOADER_SET);
        this.pendingLoader = pendingLoader;
        loadAd();
    }

    /**
     * The cache info is used later by getEcpm and by reportRequestStats when it compares the
     * cached and current placements.
     */
    public void setCacheInfo(CacheAdInfo cacheInfo) {
        resetFlags();
        addFlag(FLAG_CACHE_HIT);
        this.cacheInfo = cacheInfo;
        loadAd();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 标记为延迟状态
     */
    public void setDeferred() {
        addFlag(FLAG_DEFERRED);
    }

    /**
     * 获取广告单元的请求类型
     */
    public String getUnitRequestType(String sessionId) {
        return getStatistics(sessionId).getUnitRequestType();
    }

    public void setAdPath(SceneAdPath path) {
        if (path == null) {
            LogUtils.logw(null, StringCrypto.encrypt(""));
            return;
        }

        LogUtils.logi(null, StringCrypto.encrypt("") + path.getActivityEntrance() + StringCrypto.encrypt("") + path.getActivitySource());
        request.setAdPath(path);
    }

    public String getAdProductId() {
        return adProductId;
    }

    public AdWorkerParams getWorkerParams() {
        return workerParams;
    }

    /**
     * Null until setCacheInfo supplies cache info.
     */
    public Double getEcpm() {
        if (cacheInfo == null) {
            return null;
        }
        return cacheInfo.getEcpm();
    }

    public boolean isCacheHit() {
        return hasFlag(FLAG_CACHE_HIT);
    }

    public boolean isPreload() {
        return hasFlag(FLAG_PRELOAD);
    }

    /**
     * 广告单元负责的当前广告是不是自动配置加载的
     */
    public boolean isAutoLoad() {
        return hasFlag(FLAG_AUTO_LOAD);
    }

    public boolean isPushCacheMode() {
        return hasFlag(FLAG_PUSH_CACHE);
    }

    public boolean isLoaderReady() {
        return hasFlag(FLAG_LOADER_SET);
    }

    public boolean isDeferred() {
        return hasFlag(FLAG_DEFERRED);
    }

    public boolean isReloadMode() {
        return hasFlag(FLAG_RELOAD);
    }

    public boolean isHighEcpmMode() {
        return hasFlag(FLAG_HIGH_ECPM);
    }

    /**
     * Binary form of the flags; for example, FLAG_AUTO_LOAD alone is "1" and FLAG_CACHE_HIT alone
     * is "100".
     */
    public String getFlagsBinary() {
        return Integer.toBinaryString(flags);
    }

    public boolean isDestroyed() {
        return destroyed.get();
    }

    void addListener(IAdListener listener) {
        listeners.add(listener);
    }

    /**
     * All teardown runs in destroyOnUiThread on the UI thread.
     */
    public void destroy() {
        ThreadUtils.runInUIThread(() -> destroyOnUiThread(), false);
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public IAdListener2 getAdListener() {
        return listenerProxy;
    }

    /**
     * Notifies the close first, then destroys the current loader; the chain keeps its reference to
     * that loader.
     */
    public void onAdClosedInternal() {
        if (listenerProxy != null) {
            listenerProxy.onAdClosed();
        }

        // 当前显示的Loader
        AdLoader removeLoader = getCurrentLoader();
        if (removeLoader != null) {
            destroyLoader(removeLoader);
        }
    }

    /**
     * Counts the links after unwrapping a WrappedLoaderChain. For example, a head with two next
     * links gives 3, and no chain gives 0.
     */
    public int getLoaderChainLength() {
        LoaderChain current = loaderChain;
        if (current instanceof WrappedLoaderChain) {
            current = ((WrappedLoaderChain) current).getWrappedChain();
        }
        int count = 0;
        while (current != null) {
            current = current.getNext();
            count++;
        }
        return count;
    }

    /**
     * True with no chain. Otherwise it walks the outer chain, without unwrapping it, and is false
     * as soon as one link is unfinished.
     */
    public boolean allLoadersDone() {
        LoaderChain current = loaderChain;
        if (current == null) return true;
        while (current != null) {
            if (!current.isFinished()) {
                return false;
            }
            current = current.getNext();
        }
        return true;
    }

    /**
     * 统计参数上报使用
     */
    private UnitRequestStatistics getStatistics(String sessionId) {
        UnitRequestStatistics statistics;

        if (statsMap.containsKey(sessionId)) {
            statistics = statsMap.get(sessionId);
        } else {
            statistics = new UnitRequestStatistics();
            statistics.setUnitConfig(AdConfigCenter.getInstance().getUnitConfig(adProductId));
            statsMap.put(sessionId, statistics);
        }

        return statistics;
    }

    /**
     * Reports once per session, guarded by the reported flag. A current loader's bean is reported
     * with the time from channel start to finish. With no loader, the config statistics saved in
     * onConfigLoaded are reported with a fill count of 0, and if none were saved nothing is
     * reported and the flag stays false.
     */
    public void reportRequestStats(String sessionId) {
        UnitRequestStatistics statistics = getStatistics(sessionId);
        boolean reported = statistics.isReported();
        int fillCount = statistics.getFillCount();
        int unitRequestNum = statistics.getUnitRequestNum();
        String unitRequestType = statistics.getUnitRequestType();
        StatisticsAdBean configStatistics = statistics.getConfigStatistics();
        if (!reported) {
            AdLoader loader = getCurrentLoader();
            if (loader != null) {
                StatisticsAdBean bean = loader.getStatisticsAdBean();

                // 缓存模式
                if (isCacheHit()) {
                    bean.setStgType(StringCrypto.encrypt(""));
                    // Cache-hit mode needs cacheInfo set; setCacheInfo supplies it together with
                    // the flag.
                    bean.setCachePlacementId(cacheInfo.getPlacementId());
                    bean.setCacheSourceId(cacheInfo.getSourceId());
                    bean.setCachePlacementEcpm(cacheInfo.getEcpm());
                    bean.setCachePlacementPriority(cacheInfo.getPriority());
                    bean.setCurrentPlacementId(loader.getPositionId());
                    bean.setCurrentSourceId(loader.getSource().getSourceType());
                    bean.setCurrentPlacementEcpm(loader.getEcpm());
                    bean.setCurrentPlacementPriority(loader.getStatisticsAdBean().getPriority());
                    // How long the current loader's ad was cached after the cached one. For
                    // example, 5000 - 2000 gives 3000.
                    bean.setCacheTake(loader.getCacheTime() - cacheInfo.getCacheTime());
                } else if (isHighEcpmMode()) {
                    bean.setStgType(StringCrypto.encrypt(""));
                }
                bean.setFillCount(fillCount);
                bean.setUnitRequestNum(unitRequestNum);
                bean.setUnitRequestType(unitRequestType);

                long requestStartTime = statistics.getChannelStartTime();

                // 上报广告获取耗时
                AdStatisticsReporter.reportAdCacheHit(bean, bean.getFinishRequestTime() - requestStartTime);
                statistics.setReported(true);
            } else {
                if (configStatistics != null) {
                    if (isCacheHit()) {
                        configStatistics.setStgType(StringCrypto.encrypt(""));
                    } else if (isHighEcpmMode()) {
                        configStatistics.setStgType(StringCrypto.encrypt(""));
                    }

                    configStatistics.setFillCount(0);
                    configStatistics.setUnitRequestNum(unitRequestNum);
                    configStatistics.setUnitRequestType(unitRequestType);
                    configStatistics.setFinishRequestTime(SystemClock.uptimeMillis());

                    AdStatisticsReporter.reportAdCacheHit(configStatistics, configStatistics.getAdRequestTake());
                    statistics.setReported(true);
                }
            }
        }
    }

    /**
     * 广告单元请求次数获取
     */
    public int getUnitRequestNum(String sessionId) {
        return getStatistics(sessionId).getUnitRequestNum();
    }

    /**
     * 广告单元请求次数叠加
     */
    public void increaseRequestNum(String sessionId) {
        // Increments the session's request count, creating the entry if it is missing.
        UnitRequestStatistics statistics = getStatistics(sessionId);
        statistics.setUnitRequestNum(statistics.getUnitRequestNum() + 1);
    }

    /**
     * 填充次数叠加
     */
    public void increaseFillCount(String sessionId) {
        // Increments the session's fill count; reportRequestStats reports it.
        UnitRequestStatistics statistics = getStatistics(sessionId);
        statistics.setFillCount(statistics.getFillCount() + 1);
    }

    /**
     * 广告单元是否请求结束
     * @param sessionId 当前请求sessionId
     */
    public boolean isUnitFinished(String sessionId) {
        return getStatistics(sessionId).isUnitFinished();
    }

    public void markForceRefresh() {
        this.forceRefresh = true;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    /**
     * 获取当前广告的广告源
     * @return AdSource
     */
    public AdSource getSource() {
        AdLoader adLoader = getCurrentLoader();
        if(adLoader != null){
            return adLoader.getSource();
        }
        return null;
    }

    /**
     * 获取当前广告的广告信息
     * @return AdInfo
     */
    public AdInfo getAdInfo() {
        AdLoader adLoader = getCurrentLoader();
        if(adLoader != null){
            return adLoader.getAdInfo();
        }
        return null;
    }

    /**
     * The buffer is created on first use, so this returns an empty string when nothing has been
     * appended.
     */
    public String getDebugLog() {
        if (debugLog == null) {
            debugLog = new StringBuilder();
        }

        return debugLog.toString();
    }

    /**
     * Appends only in debug builds and then returns the whole log so far; in other builds it
     * returns a fixed string and appends nothing.
     */
    public String appendDebugLog(String debugLogText) {
        if(SceneAdSdk.isDebug()){
            if (debugLog == null) {
                debugLog = new StringBuilder();
            }
            debugLog.append(debugLogText);
            debugLog.append("\n");
            return debugLog.toString();
        }
        return StringCrypto.encrypt("");
    }
    private StringBuilder debugLog;

    /**
     * Looks up the current loader twice; it is false when there is no chain or no current loader.
     */
    public boolean supportsNativeRender() {
        return getCurrentLoader() != null && getCurrentLoader().isSupportNativeRender();
    }

    /**
     * 获取广告位类型的字符串值
     */
    public String getAdPositionTypeString() {
        return String.valueOf(this.adPositionType);
    }

    /**
     * 获取虚拟广告位ID
     */
    public String getVAdPosId() {
        return vAdPosId;
    }

    /**
     * 获取当前的加载标识
     */
    public String getPositionKey() {
        return positionKey;
    }
}
