/*
 * Wraps one key/value pair in a JSONObject and sends it as a Sensors Analytics event. A
 * JSONException while building the properties is swallowed, and that event is then not sent.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks an analytics event with one property.
 */
public final class StatsTracker {

    private StatsTracker() {
    }

    public static void track(String event, String key, String value) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(key, value);
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (JSONException e) {
        }
    }
}
