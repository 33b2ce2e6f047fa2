/*
 * Turns integer codes into small JSON payloads and sends each payload as a named event through the
 * shared SensorsTracker instance. The event name and property keys all come from
 * StringCrypto.encrypt rather than from plain literals. Callers choose one of three static methods
 * by how many integers they report. The nested interfaces only group numeric codes and encrypted
 * key constants, and no method here reads them.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.sensorsdata.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyTracker {
    public interface EventCode {
        int CODE_FIRST = 1;
        int CODE_SECOND = 2;
        int CODE_THIRD = 3;
        int CODE_FOURTH = 4;
        int CODE_FIFTH = 5;
        int CODE_SIXTH = 6;

    }

    public interface ActionCode {
        int ACTION_FIRST = 1;
        int ACTION_SECOND = 2;

    }

    public interface ResultCode {
        int RESULT_FIRST = 1;
        int RESULT_SECOND = 2;
        int RESULT_THIRD = 3;
    }

    public interface EventKeys {
        String KEY_FIRST = StringCrypto.encrypt("");
        String KEY_SECOND = StringCrypto.encrypt("");
        String KEY_THIRD = StringCrypto.encrypt("");
        String KEY_FOURTH = StringCrypto.encrypt("");
    }

    public interface PropertyKeys {
        String KEY_FIRST = StringCrypto.encrypt("");
        String KEY_SECOND = StringCrypto.encrypt("");
    }

    /**
     * Puts second before first in the JSON, then tracks the event; a JSONException is only
     * printed, so the event is still sent with whatever fields were already added.
     */
    public static void trackValuePair(int first, int second) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypto.encrypt(""), second);
            json.put(StringCrypto.encrypt(""), first);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().track(StringCrypto.encrypt(""), json);
    }

    /**
     * Builds its payload and sends it exactly as trackValuePair does, with the same argument order
     * and the same error handling.
     */
    public static void trackValuePairAlt(int first, int second) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypto.encrypt(""), second);
            json.put(StringCrypto.encrypt(""), first);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().track(StringCrypto.encrypt(""), json);
    }

    /**
     * Sends one integer under a single key; a failed put is logged and the event is still sent.
     */
    public static void trackSingleValue(int first) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypto.encrypt(""), first);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().track(StringCrypto.encrypt(""), json);
    }
}
