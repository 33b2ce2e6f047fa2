/*
 * Static wrappers over EventTrackUtils. An event name with optional JSON properties goes to
 * trackEvent, and a name-value pair goes to track, with int values turned into strings first.
 */
package unnamed;

import com.quavafen.stepaward.base.utils.EventTrackUtils;

import org.json.JSONObject;

/**
 * The pages' and dialogs' event calls, handed to EventTrackUtils (the analytics SDK).
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(String event) {
        EventTrackUtils.trackEvent(event, null);
    }

    public static void track(String event, JSONObject properties) {
        EventTrackUtils.trackEvent(event, properties);
    }

    public static void trackEvent(String event, String value) {
        EventTrackUtils.track(event, value);
    }

    /**
     * Forwards exactly as trackEvent does, through the same EventTrackUtils call.
     */
    public static void trackClick(String event, String value) {
        EventTrackUtils.track(event, value);
    }

    public static void trackValue(String event, int value) {
        // An int of 5 is sent as "5".
        EventTrackUtils.track(event, String.valueOf(value));
    }
}
