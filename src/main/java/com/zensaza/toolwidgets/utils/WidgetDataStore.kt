/*
 * Persists widget state in SharedPreferences through PrefsUtils. It stores the weather JSON with
 * its write time, two refresh timestamps, the last widget type, today's step count and the located
 * city. It also hooks up the step counter and converts steps to kilometres. Timestamps read as 0
 * when absent, which makes the throttle in StepWidgetManager.requestWeather treat the data as
 * stale. Weather is kept as raw JSON and parsed with fastjson on every read.
 */
package com.zensaza.toolwidgets.utils

import android.content.Context
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.zensaza.toolwidgets.data.GeneralWeatherBean
import com.obraren.tool.utils.PrefsUtils
import com.youbale.stepcounter.StepCounterHelper
import com.youbale.stepcounter.bean.StepEvent

/**
 * 负责把「天气 + 步数」两份数据缓存到 SharedPreferences，
 * 并对外提供读写 / 启动计步的方法。
 */
object WidgetDataStore {

    /** 天气数据在 SharedPreferences 中的 Key */
    private const val WEATHER_DATA_KEY = "KEY_WEATHER_DATA"
    /**
     * The request time is stamped automatically by saveWeatherData. The two refresh times change
     * only when callers use their setters, as requestWeather does for weather.
     */
    private const val REQUEST_TIME_KEY = "KEY_TIME_REQUEST_WIDGET_DATA"
    private const val REFRESH_DATA_KEY = "KEY_TIME_REFRESH_WIDGET_DATA"
    private const val REFRESH_WEATHER_KEY = "KEY_TIME_REFRESH_WIDGET_WEATHER"
    private const val LAST_TYPE_KEY = "KEY_WIDGET_LAST_TYPE"
    private const val TODAY_STEP_KEY = "KEY_TODAY_STEP"
    private const val LOC_CITY_KEY = "KEY_LOC_CITY"

    private var cachedWeather: GeneralWeatherBean? = null
    private var lastUpdateTime: Long = 0


    /** 保存天气数据的最后写入时间 */
    private fun setRequestTime(time: Long) {
        // Private, so the weather write time changes only through saveWeatherData.
        PrefsUtils.putLong(REQUEST_TIME_KEY, time)
    }

    /** 获取天气数据的最后写入时间 */
    fun getRequestTime() : Long{
        // 0 means no weather has been saved yet.
        return PrefsUtils.getLong(REQUEST_TIME_KEY,0)
    }

    /** 保存定时请求时间 */
    @JvmStatic
    fun setRefreshDataTime(time: Long) {
        PrefsUtils.putLong(REFRESH_DATA_KEY, time)
    }

    /** 获取定时请求时间 */
    @JvmStatic
    fun getRefreshDataTime() : Long{
        return PrefsUtils.getLong(REFRESH_DATA_KEY,0)
    }

    /** 保存定时请求天气时间 */
    @JvmStatic
    fun setRefreshWeatherTime(time: Long) {
        PrefsUtils.putLong(REFRESH_WEATHER_KEY, time)
    }

    /** 获取定时请求天气时间 */
    @JvmStatic
    fun getRefreshWeatherTime() : Long{
        return PrefsUtils.getLong(REFRESH_WEATHER_KEY,0)
    }

    /**
     * 把天气 JSON 写入 SharedPreferences，并记录写入时间。
     */
    @JvmStatic
    fun saveWeatherData(json: String?) {
        PrefsUtils.putString(WEATHER_DATA_KEY, json)
        // The write time is stamped even when json is null.
        setRequestTime(System.currentTimeMillis())
    }

    /**
     * 获取天气对象，解析失败时返回 null。
     * - 解析异常时静默忽略
     */
    @JvmStatic
    fun getWeatherData(): GeneralWeatherBean? {
        val json = PrefsUtils.getString(WEATHER_DATA_KEY)
        // An absent or empty string returns null without parsing. Malformed JSON also maps to
        // null, so callers cannot tell the two cases apart.
        return if (StringUtils.isEmpty(json)) {
            null
        } else try {
            JSON.parseObject(json, GeneralWeatherBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun saveTodayStep(todayStep : Int) {
        PrefsUtils.putInt(TODAY_STEP_KEY, todayStep)
    }

    /** 将上一次刷新 widget 的类别值存到 SharedPreferences */
    @JvmStatic
    fun saveLastWidgetType(type : Int) {
        PrefsUtils.putInt(LAST_TYPE_KEY, type)
    }

    /** 将城市信息存到 SharedPreferences */
    @JvmStatic
    fun saveLocCity(value : String) {
        PrefsUtils.putString(LOC_CITY_KEY, value)
    }

    /** 读取上一次刷新 widget 的类别值 */
    @JvmStatic
    fun getLastWidgetType() : Int {
        // 0 when no type has been saved.
        return PrefsUtils.getInt(LAST_TYPE_KEY, 0)
    }

    /** 读取城市 */
    @JvmStatic
    fun getLocCity() : String {
        return PrefsUtils.getString(LOC_CITY_KEY)
    }

    /** 读取今日步数 */
    fun getTodayStep() : Int {
        return PrefsUtils.getInt(TODAY_STEP_KEY)
    }




    /**
     * 启动计步器并注册步数监听。
     * @param context 用于启动计步，为 null 时直接返回
     * @param block 每次步数变化回调，返回最新步数
     */
    fun startStepCount(context: Context?, block : (Int)-> Unit) {
        // A null context returns before the counter starts, so block is never called.
        context?: return
        StepCounterHelper.startStepCount(context, object : StepCounterHelper.OnStepCounterListener{
            // The support result is not acted on here.
            override fun onInit(isSupportStep: Boolean) {

            }

            override fun onStepChange(stepEvent: StepEvent?) {
                stepEvent?: return
                // Null events are dropped. The step count goes straight to block and is not
                // persisted here; callers can pass it to saveTodayStep.
                block.invoke(stepEvent.todayStepNum)
            }
        })
    }




    /*********************** 数据计算 ***********************/

    /**
     * 步数换算公里数，固定系数每步 0.7 米
     */
    fun stepsToKilometers(todayStep:Int) : Double{
        // 0.0007 km per step, i.e. 0.7 m; 10,000 steps gives 7.0 km, and a negative count gives a
        // negative distance.
        val km = todayStep * 0.0007
        return km
    }


    /*********************** 预留函数 ***********************/

    /** 预留空函数A */
    @JvmStatic
    fun reservedInitA() { }

    /** 预留空函数B */
    @JvmStatic
    fun reservedInitB() { }

    /** 预留空函数C */
    @JvmStatic
    fun reservedInitC() { }

    /** 预留空函数D */

    @JvmStatic
    fun reservedInitD() { }

}
