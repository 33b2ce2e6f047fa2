/*
 * Coordinates the step widget: asking the launcher to pin it, throttling weather fetches,
 * broadcasting redraw requests and running a periodic redraw timer. requestWeather compares the
 * current time with the weather-refresh time stored in WidgetDataStore. Only after 15 minutes does
 * it stamp a new time, fetch through StepWidgetViewModel and, when the callback reports true,
 * broadcast an update to StepWidgets and start the timer. The isSubscribed flag lets the timer
 * start at most once per process, and each tick sends the same update broadcast.
 */
package com.zensaza.toolwidgets.utils

import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.quavafen.stepaward.base.utils.EventTrackUtils
import com.quavafen.toolwidget.news.NewsWidgetManager
import com.zensaza.toolwidgets.vm.StepWidgetViewModel
import com.zensaza.toolwidgets.widgets.StepWidgets
import com.obraren.tool.statistics.SensorsTracker
import com.obraren.tool.utils.DebugLogger
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import unnamed.RandomUtils
import unnamed.WidgetFlags

object StepWidgetManager {

    /**
     * Action and extra names placed on the broadcast the launcher fires after a successful pin;
     * requestPinWidget builds that intent, and the receiver must match these exact strings.
     */
    const val EXTRA_FROM_KEY = "WIDGET_STEP_FROM_EXTRA"
    const val ACTION_FROM_KEY = "WIDGET_STEP_ACTION_FROM"

    /**
     * 15 * 60,000 = 900,000 ms, compared against wall-clock differences in requestWeather.
     */
    const val REFRESH_INTERVAL_MS: Int = 15 * 60_000 // 15 分钟
    /**
     * Set before the timer subscribes and never reset in this object, so at most one timer starts
     * per process.
     */
    private var isSubscribed = false

    /**
     * 请求添加步数小组件
     */
    @JvmStatic
    fun addWidget(application : Application, actionFrom : String) {
        // Always uses StepWidgets as the provider; actionFrom travels to the success broadcast as
        // its source extra.
        requestPinWidget(application, StepWidgets::class.java, actionFrom)
    }

    /**
     * 距离上次请求天气超过15分钟，则向接口请求数据，并刷新
     */
    @JvmStatic
    fun requestWeather(application : Application) {

        // This event is tracked on every call, including calls the throttle below skips.
        EventTrackUtils.track("widget","widget_state", "请求天气接口")

        DebugLogger.d("StepWidgets", "widget 请求天气接口")
        val currentTime = System.currentTimeMillis()
        val lastUpdateTime = WidgetDataStore.getRefreshWeatherTime()
        // Example: last refresh at 1,000,000 and now 1,500,000 gives 500,000 < 900,000, so nothing
        // is fetched. A stored 0, meaning never refreshed, always passes.
        if (currentTime - lastUpdateTime < REFRESH_INTERVAL_MS) {
            DebugLogger.d("StepWidgets", "widget 小于15分钟，不请求数据刷新哦")
        } else {
            DebugLogger.d("StepWidgets", "widget 大于15分钟，开始请求天气接口")
            // The time is stamped before the fetch starts, so a fetch that reports false also
            // blocks another attempt for 15 minutes.
            WidgetDataStore.setRefreshWeatherTime(System.currentTimeMillis())
            val widgetVm = StepWidgetViewModel(application)
            widgetVm.getWeatherData {
                //获取到天气数据后，更新stepWidget
                DebugLogger.d("StepWidgets","天气接口刷新完毕，更新action go hasWeather = $it")
                // Only a true result redraws the widget and starts the timer; false leaves both
                // untouched.
                if (it){
                    refreshStepWidget(application)
                    startPeriodicRefresh(application)
                }
            }
        }
    }

    /**
     * 刷新 StepWidgets
     */
    @JvmStatic
    fun refreshStepWidget(context: Context?) {
        // No broadcast is sent unless at least one StepWidgets instance is placed. A null context
        // is handed to this check before the null test below.
        if (!NewsWidgetManager.isWidgetAdded(context, StepWidgets::class.java)){
            DebugLogger.d("StepWidgets", "步数widget 没有添加过，不进行刷新哦")
            return
        }
        DebugLogger.d("StepWidgets", "开始刷新widget")
        if (context != null) {
            // Explicit intent addressed to the StepWidgets receiver. It carries the same update
            // action constant that NewsAppWidget listens for.
            val intent = Intent(context, StepWidgets::class.java)
            intent.action = NewsWidgetManager.ACTION_UPDATE_VIEW
            context.sendBroadcast(intent)
        };
    }

    /**
     * widget 是否处于激活状态
     */
    @JvmStatic
    fun isStepEnabled(): Boolean {
        // Reads the flag that NewsAppWidget sets on pin success and clears in onDisabled.
        return WidgetFlags.isActive()
    }

    /**
     * 对于8.0以上的设备可直接调用接口引导用户添加
     */
    private fun requestPinWidget(context: Context, clazz: Class<*>, fromSource: String) {
        // This event is logged before the version check, so on devices below API 26 it is logged
        // and nothing else happens.
        NewsWidgetManager.logEvent("调用widget设置弹窗", from = fromSource)
        // requestPinAppWidget is only available from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = AppWidgetManager.getInstance(context.applicationContext)
            val myProvider = ComponentName(context, clazz)
            // Passed as the empty extras bundle of the pin request.
            val successCallback = Bundle()
            if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported) {
                EventTrackUtils.track("widget","widget_state", "设置弹窗展示")
                SensorsTracker.trackPlatformEvent("调用添加资讯widget成功", "")
                // 添加成功后回调的广播，携带来源参数
                val fromIntent = Intent(context, clazz).apply {
                    setAction(ACTION_FROM_KEY)
                    putExtra(EXTRA_FROM_KEY, fromSource)
                }
                // The two PushAutoTrackHelper hooks bracket the real getBroadcast call with
                // identical arguments.
                PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, fromIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                // Request code 0 with FLAG_UPDATE_CURRENT means repeated requests for the same
                // provider class reuse one PendingIntent and overwrite its source extra with the
                // latest value.
                val successPendingIntent = PendingIntent.getBroadcast(context, 0, fromIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                PushAutoTrackHelper.hookPendingIntentGetBroadcast(successPendingIntent, context, 0, fromIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                // 请求添加 widget
                appWidgetManager.requestPinAppWidget(myProvider, successCallback, successPendingIntent)
            } else {
                // Reached when the manager is null or the launcher does not support pinning.
                NewsWidgetManager.logEvent("调用widget设置弹窗失败", from = fromSource)
            }
        }
    }


    // 判断是否有widget
    fun hasWidget(context: Context?, clazz: Class<*>): Boolean {
        if (context == null) {
            return false
        }
        val appWidgetManager = AppWidgetManager.getInstance(context.applicationContext)
        val myProvider = ComponentName(context, clazz)
        if (appWidgetManager != null) {
            val ids = appWidgetManager.getAppWidgetIds(myProvider)
            // True only when the manager reports at least one placed instance of clazz.
            return ids != null && ids.size > 0
        }
        return false
    }


    /**
     * 开启定时任务 定时刷新数据
     */
    private fun startPeriodicRefresh(context: Application) {

        if (isSubscribed) return
        isSubscribed = true

        // Converts a minute count from RandomUtils into milliseconds; for example, 7 minutes gives
        // 7 * 60 * 1000 = 420,000 ms.
        val start: Long = RandomUtils.randomDelayMinutes(RandomUtils.pickInRange(5, 15), Random.Default) * 60 * 1000L
        try {
            // 按随机分钟数周期触发，首次延迟相同
            Observable.interval( start,
                start,
                TimeUnit.MILLISECONDS
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {

                    // The Disposable is not stored, so nothing in this object cancels the timer
                    // once it runs.
                    override fun onSubscribe(d: Disposable) {

                    }
                    fun onTick(ticks: Long) {
                        DebugLogger.d("StepWidgets", "===步数widget，RxJava定时循环任务次数：$ticks===")
                        DebugLogger.d("StepWidgets","5分钟到达，刷新view")
                        refreshStepWidget(context)
                    }

                    override fun onNext(t: Any) {

                        // interval emits Long values, so the cast to Number holds and the tick
                        // count is forwarded.
                        onTick((t as Number).toLong())

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        } catch (e: Exception) {
            // Catches only exceptions thrown synchronously while building or subscribing; stream
            // errors go to the empty onError.
            DebugLogger.e(e.toString())
        }
    }
}
