package unnamed;

import com.obraren.tool.statistics.SensorsTracker;
import com.obraren.tool.utils.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports how the step sensor started.
 */
public class StepSensorReporter {
    private static final String TAG = "StepSensorReporter";

    public static void reportInit(boolean started, boolean supported) {
        DebugLogger.d(TAG, "step sensor init, started=" + started + ", supported=" + supported);
        try {
            JSONObject properties = new JSONObject();
            properties.put("started", started);
            properties.put("supported", supported);
            SensorsTracker.trackEvent2("step_sensor_init", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
