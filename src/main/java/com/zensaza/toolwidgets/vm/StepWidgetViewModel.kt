package com.zensaza.toolwidgets.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.alibaba.fastjson.JSONObject
import com.obraren.tool.network.NetworkClient
import com.obraren.tool.network.UrlHelper
import com.obraren.tool.network.response.IResponse
import com.obraren.tool.utils.DebugLogger
import com.zensaza.toolwidgets.utils.WidgetDataStore

/**
 * The step widget's data: asks the server for the weather and stores it.
 */
class StepWidgetViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val PATH_WEATHER = "tool-appbase-service/api/weather/general"
    }

    /** Fetches the weather; callback(true) once it is stored, callback(false) when none came. */
    fun getWeatherData(callback: (Boolean) -> Unit) {
        NetworkClient.request(UrlHelper.getUrl(PATH_WEATHER)).execute(object : IResponse<JSONObject> {
            override fun onSuccess(result: JSONObject?) {
                if (result == null) {
                    callback(false)
                    return
                }
                WidgetDataStore.saveWeatherData(result.toJSONString())
                callback(true)
            }

            override fun onFailure(code: String?, message: String?) {
                DebugLogger.d("StepWidgets", "weather request failed: $code $message")
                callback(false)
            }
        })
    }
}
