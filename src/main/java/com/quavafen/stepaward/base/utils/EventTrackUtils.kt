/*
 * Sends analytics events through the shared SensorsDataAPI instance. track turns alternating key
 * and value strings into a JSONObject and passes it to trackEvent, which logs it under
 * "clean_event" before sending. The home style name is one mutable value for the whole process,
 * with a default. The nested interfaces only hold property key names.
 */
package com.quavafen.stepaward.base.utils

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.obraren.tool.utils.DebugLogger
import org.json.JSONObject

object EventTrackUtils {
    /**
     * It lives in memory only, so it returns to the default on every process start.
     */
    private var homeStyleName = "首页图案"
    const val sceneFormKey = "scene_form"

    @JvmStatic
    fun getHomeStyle(): String? = homeStyleName

    @JvmStatic
    fun setHomeStyle(name: String) {
        homeStyleName = name
    }

    interface TableKeys {
        companion object {
            const val widgetKey = "widget"
            const val tableWallpaperKey = "table_wallpaper"
        }
    }

    interface ProcessStateKeys {
        companion object {
            const val widgetStateKey = "widget_state"
            const val activityProcessKey = "activity_process"
            const val wallpaperStateKey = "wallpaper_state"
            const val activityNameKey = "activity_name"
            const val activityUrlKey = "activity_url"
            const val activityStateKey = "activity_state"
        }
    }

    /**
     * 普通的事件统计
     * @param event 事件名称
     * @param keyAndValues 事件参数键值对，需要成对传入，第一个是key，第二个是value，以此类推
     */
    @JvmStatic
    fun track(event: String, vararg keyAndValues: String) {
        // An odd count pads the last key with an empty value: ("a","1","b") becomes
        // {"a":"1","b":""}.
        val keysAndValuesList = keyAndValues.toMutableList()
        if (keysAndValuesList.size % 2 != 0) {
            keysAndValuesList.add("")
        }
        try {
            val params = JSONObject()
            val length = keysAndValuesList.size - 1
            // length is the last index, so with 4 items i takes 0 and 2, and i + 1 never passes
            // the end.
            for (i in 0..length step 2) {
                // A repeated key replaces the value put earlier.
                params.put(keysAndValuesList[i], keysAndValuesList[i + 1])
            }
            // Exceptions from building or sending are swallowed, so a failed event is simply lost.
            trackEvent(event, params)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun trackEvent(event: String, jsonObject: JSONObject?) {
        DebugLogger.log("clean_event", "$event ----> ${jsonObject?.toString()}")
        // A null object selects the overload that sends the event with no properties.
        if (jsonObject == null) {
            SensorsDataAPI.sharedInstance().track(event)
        } else {
            SensorsDataAPI.sharedInstance().track(event, jsonObject)
        }
    }
}
