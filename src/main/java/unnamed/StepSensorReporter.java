/*
 * Sends one step_sensor_init event carrying two booleans through the tool module's SensorsTracker.
 * A JSONException while building the properties is printed, and the event is then not sent.
 */
package unnamed;

import com.obraren.tool.statistics.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports how the step sensor started.
 */
public class StepSensorReporter {

    public static void reportInit(boolean started, boolean supported) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("started", started);
            properties.put("supported", supported);
            SensorsTracker.trackEvent("step_sensor_init", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
