/*
 * Fetches the weather for the step widget from the WEATHER endpoint. When a location city is
 * stored, it is sent as a query parameter. The JSON response is saved through WidgetDataStore, and
 * the callback says whether fresh data was stored.
 */
package com.zensaza.toolwidgets.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.alibaba.fastjson.JSONObject
import com.obraren.tool.network.ApiPaths
import com.obraren.tool.network.NetworkClient
import com.obraren.tool.network.UrlHelper
import com.obraren.tool.network.response.IResponse
import com.obraren.tool.utils.DebugLogger
import com.zensaza.toolwidgets.utils.WidgetDataStore
import java.net.URLEncoder

/**
 * The step widget's data: asks the server for the weather (of the stored city, if any) and stores it.
 */
class StepWidgetViewModel(application: Application) : AndroidViewModel(application) {

    /** Fetches the weather; callback(true) once it is stored, callback(false) when none came. */
    fun getWeatherData(callback: (Boolean) -> Unit) {
        val city = WidgetDataStore.getLocCity()
        // The city is URL-encoded so that spaces and non-ASCII names survive; "New York" is sent
        // as ?city=New+York. With no city stored, the bare path is requested.
        val query = if (city.isNullOrEmpty()) "" else "?city=" + URLEncoder.encode(city, "UTF-8")
        NetworkClient.request(UrlHelper.getUrl(ApiPaths.WEATHER) + query).execute(object : IResponse<JSONObject> {
            override fun onSuccess(result: JSONObject?) {
                // A success with no body is reported the same way as a failure.
                if (result == null) {
                    callback(false)
                    return
                }
                // Saved as raw JSON text. callback(true) comes only after the save.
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
