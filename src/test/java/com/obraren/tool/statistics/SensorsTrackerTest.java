package com.obraren.tool.statistics;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPIEmptyImplementation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SensorsTrackerTest {

    @Test
    public void trackPlatformEventHandsItsEventToTheAnalyticsSdk() throws Exception {
        if (SensorsDataAPI.sharedInstance() instanceof SensorsDataAPIEmptyImplementation) {
            SensorsDataAPI.startWithConfigOptions(RuntimeEnvironment.getApplication(), new SAConfigOptions(""));
            SensorsDataAPI.sharedInstance().enableNetworkRequest(false);
        }
        List<JSONObject> tracked = new CopyOnWriteArrayList<>();
        // the event's name and its property keys are hidden strings (""): the SDK keeps the event,
        // drops the property with the empty key and adds its own
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> {
            if ("".equals(name)) {
                tracked.add(properties);
            }
            return true;
        });

        SensorsTracker.trackPlatformEvent("调用添加资讯widget成功", "");

        long end = System.currentTimeMillis() + 5000;
        while (tracked.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(1, tracked.size());
        assertEquals(String.valueOf(Build.VERSION.RELEASE), tracked.get(0).getString("$os_version"));
    }
}
