/*
 * Static, synchronized front for the stats core. It is initialized once, and ad events are tracked
 * only after that.
 */
package unnamed;

import android.content.Context;

public class StatsSdk {

    private static volatile boolean sInit;

    public static synchronized String getVersion() {
        return "2.0.0_5.3.0";
    }

    public static synchronized void init(final Context context, String config) {
        if (!sInit) {
            // sInit becomes true only when core init completes without throwing, so a failed init
            // can run again on the next call.
            try {
                StatsCore.init(context, config);
                sInit = true;
            } catch (Throwable e) {
                StatsLogger.logger.error("UROIStatsSdk", "init", "exception", e);
            }
        }
        // This log line runs on every call, whether or not init ran or succeeded.
        StatsLogger.logger.info("UROIStatsSdk", "init", "success versionName【", getVersion(), "】");
    }

    public static synchronized void setLogEnabled(boolean b) {
        AppContextHolder.setEnabled(b);
    }

    /**
     * Events are dropped with a log until init succeeds. Core exceptions are caught and logged,
     * never passed to the caller.
     */
    public static synchronized void trackAdEvent(AdReport report) {
        if (!sInit) {
            StatsLogger.info("UROIStatsSdk", "onAdEvent", "need init first");
            return;
        }
        try {
            StatsCore.trackAdEvent(report);
        } catch (Throwable e) {
            StatsLogger.error("UROIStatsSdk", "onAdEvent", "exception", e);
        }
    }

}
