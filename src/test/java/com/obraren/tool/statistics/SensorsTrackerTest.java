/*
 * Starts the analytics SDK if only its empty implementation is in place, with network requests off
 * and logging on, then sends an event through SensorsTracker. It then polls the Robolectric log
 * for up to 5 s, sleeping 10 ms between looks, until an InvalidDataException about an empty key
 * appears. Polling is used because the refusal may be logged some time after the call returns.
 */
package com.obraren.tool.statistics;

import static org.junit.Assert.assertTrue;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPIEmptyImplementation;
import com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SensorsTrackerTest {

    @Test
    public void trackPlatformEventHandsItsEventToTheAnalyticsSdk() throws Exception {
        // The SDK is started only when it is not yet running; otherwise the already started
        // instance is reused.
        if (SensorsDataAPI.sharedInstance() instanceof SensorsDataAPIEmptyImplementation) {
            SensorsDataAPI.startWithConfigOptions(RuntimeEnvironment.getApplication(), new SAConfigOptions(""));
            SensorsDataAPI.sharedInstance().enableNetworkRequest(false);
        }
        // Logging is switched on so the SDK's refusal reaches ShadowLog, which the check reads.
        SensorsDataAPI.sharedInstance().enableLog(true);

        SensorsTracker.trackPlatformEvent("调用添加资讯widget成功", "");

        // the event's name is a hidden string (""): the SDK takes the event and refuses the empty name
        long end = System.currentTimeMillis() + 5000;
        while (!refusedForItsEmptyName() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(refusedForItsEmptyName());
    }

    private static boolean refusedForItsEmptyName() {
        // Matches both the exception type and the exact message, so other SDK log lines never
        // satisfy the check.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.throwable instanceof InvalidDataException
                && "The key is empty.".equals(log.throwable.getMessage()));
    }
}
