/*
 * Builds a session id string that changes on every call by joining the device's Android id, when
 * it can be read, with a random UUID, the wall-clock millis and the nanoseconds since boot, then
 * passing the result through u2e0.ឡ.
 */
package com.obraren.sceneadsdk.base.utils;

import android.os.SystemClock;

import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.device.u2e0;

import java.util.UUID;

public final class SceneUtil {

    public static String newSessionId() {
        //生成sessionId
        String androidId = "";
        // Any failure while looking up the service or reading the id is swallowed, so androidId
        // keeps its initial value and the id rests on the random and time parts alone.
        try {
            androidId = Machine.getDeviceAndroidId(ModuleService.getService(IModuleSceneAdService.class).getApplication());
        } catch (Exception e) {
        }
        // A fresh UUID plus two independent clocks keeps ids from repeating between calls, even on
        // the same device.
        String hash = UUID.randomUUID().toString() + System.currentTimeMillis() + SystemClock.elapsedRealtimeNanos();
        return u2e0.ឡ(androidId + hash);
    }

}
