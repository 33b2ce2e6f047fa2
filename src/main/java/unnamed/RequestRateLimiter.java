/*
 * Caps non-reward ad requests with a sliding time window. onRequestStart marks a provider/strategy
 * key as pending, and onComplete turns it into a completion timestamp. checkLimit counts unexpired
 * timestamps plus pending keys against maxCount. Nothing is limited until configure sets both
 * values above zero.
 */
package unnamed;

import android.os.SystemClock;

import com.zensaza.app.StringCrypto;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class RequestRateLimiter implements AdEventListener {
    private int periodSeconds = 0;
    private int maxCount = 0;
    private Set pendingKeys = new HashSet();
    private LinkedList<Long> timestamps = new LinkedList<Long>();
    private boolean enabled = false;

    /**
     * Timestamps are appended in time order, so removal stops at the first entry younger than the
     * period.
     */
    private void evictExpired() {
        Long first = timestamps.peekFirst();
        while (first != null) {
            long elapsed = SystemClock.elapsedRealtime() - first;
            if (elapsed >= periodSeconds * 1000) {
                timestamps.poll();
                first = timestamps.peekFirst();
            } else {
                break;
            }
        }
    }

    private String buildKey(String adPositionId, String source) {
        return adPositionId + StringCrypto.encrypt( "") + source;
    }

    public void configure(int periodSeconds, int maxCount) {
        this.periodSeconds = periodSeconds;
        this.maxCount = maxCount;
        // A zero or negative period or count disables every check and every tracking call.
        enabled = periodSeconds > 0 && maxCount > 0;
        StatLogger.getInstance().log(StringCrypto.encrypt( ""), StringCrypto.encrypt( "") + periodSeconds + StringCrypto.encrypt( "") + maxCount + StringCrypto.encrypt( "") + StringCrypto.encrypt( enabled ? "" : "") + StringCrypto.encrypt( ""));
    }

    @Override
    public int checkLimit(String adProviderName, String strategyType, String adType, boolean isReward, boolean isMain) {
        if (!enabled) return 0;
        if (!StringCrypto.encrypt( "").equals(strategyType)) return 0;
        if (isReward) return 0;

        evictExpired();

        int inProcess = timestamps.size();
        // Example: with period 60 and maxCount 3, two completions in the last minute and one
        // pending key give 3, which is at least maxCount, so 6 is returned.
        int totalEstimate = inProcess + pendingKeys.size();

        StringBuffer sb = new StringBuffer(StringCrypto.encrypt( ""));

        if (totalEstimate >= maxCount) {
            sb.append(StringCrypto.encrypt( ""));
            StatLogger.getInstance().log(StringCrypto.encrypt( ""), sb.toString());
            return 6;
        }

        StatLogger.getInstance().log(StringCrypto.encrypt( ""), sb.toString());
        return 0;
    }

    @Override
    public void onRequestStart(String adProviderName, String strategyType, String adType) {
        if (!enabled) return;
        if (!StringCrypto.encrypt( "").equals(adType)) return;
        // The set holds each provider/strategy key once, so repeated starts for one pair count as
        // a single pending request.
        pendingKeys.add(buildKey(adProviderName, strategyType));
    }

    @Override
    public void onComplete(String adProviderName, String strategyType, String adType, int adErrorCode, String errorMsg) {
        if (!enabled) return;
        if (!StringCrypto.encrypt( "").equals(adType)) return;

        String key = buildKey(adProviderName, strategyType);
        // Only a completion whose start was recorded adds a timestamp.
        if (pendingKeys.remove(key)) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }
    }
}
