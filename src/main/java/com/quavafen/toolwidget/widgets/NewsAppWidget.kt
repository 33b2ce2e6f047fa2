/*
 * Renders the 5x2 news widget and routes its broadcasts. Platform update callbacks rebuild the
 * view per widget id. A click broadcast records an analytics event and opens NewSearchActivity
 * with the click's title and type. A pin-success broadcast marks the widget active, logs its
 * source and asks NewsWidgetManager to refresh. onDisabled clears the same active flag that the
 * pin-success path sets.
 */
package com.quavafen.toolwidget.widgets

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.StringUtils
import com.quavafen.toolwidget.R
import com.quavafen.toolwidget.activity.NewSearchActivity
import com.quavafen.toolwidget.base.BaseAppWidgetProvider
import com.quavafen.toolwidget.news.NewsWidgetManager
import com.quavafen.toolwidget.view.NewsWidget5x2View
import com.obraren.tool.utils.DebugLogger
import unnamed.WidgetFlags

class NewsAppWidget : BaseAppWidgetProvider() {
    /**
     * Holds the view built by the most recent rebuild; every update path replaces it with a new
     * instance instead of reusing it.
     */
    private var widgetView: NewsWidget5x2View?=null

    /**
     * Type 1 is recorded under the header label. Every other value goes to the content-area label,
     * including the default 0 used when the intent has no type extra.
     */
    private fun reportClick(type: Int) {
        if (type==1){
            NewsWidgetManager.trackClick("每日资讯widget图标页","头部-更多热门")

        }else{
            NewsWidgetManager.trackClick("每日资讯widget图标页","资讯内容区域")
        }
    }


    // 在小部件被删除时调用
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        for (appWidgetId in appWidgetIds) {
        }

    }

    // 在最后一个小部件被移除时调用
    override fun onDisabled(context: Context) {
        // Runs after the last instance is removed, so resetting the flag undoes the
        // setActive(true) from the pin-success branch in onReceive.
        // StepWidgetManager.isStepEnabled reads this same flag.
        super.onDisabled(context)
        WidgetFlags.setActive(false)
        NewsWidgetManager.logEvent("移除widget")
        DebugLogger.d("NewsWidgetManager","===资讯widget 小组件移除，仅且末次回调===")

    }

    // 在第一个小部件被添加时调用
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        DebugLogger.d("NewsWidgetManager","===资讯widget 小组件添加成功，仅且首次回调===")

    }


    // 接收用户操作事件
    override fun onReceive(context: Context, intent: Intent?) {
        // super is called first so the platform's standard widget actions still reach onUpdate,
        // onDeleted and the other callbacks. Custom actions are then matched by exact string in
        // three independent checks; an action matching none of them is only logged.
        super.onReceive(context, intent)
        if (intent!=null){
            val action = intent.action
            if (action!=null){
                DebugLogger.d("NewsWidgetManager","===获取到的action===${action}")
                if (StringUtils.equals(action, NewsWidget5x2View.ACTION_CLICK)){
                    // The same defaulted type is copied into the activity intent, so
                    // NewSearchActivity sees the value that was used for tracking.
                    reportClick(intent.getIntExtra("extra_click_type",0))
                    val clickIntent = Intent(context, NewSearchActivity::class.java).apply {
                        putExtra("extra_click_title", intent.getStringExtra("extra_click_title"))
                        putExtra("extra_click_type", intent.getIntExtra("extra_click_type",0))
                        // A receiver context is not an Activity, so starting an activity from it
                        // needs FLAG_ACTIVITY_NEW_TASK or the call fails.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(clickIntent)
                    DebugLogger.d("NewsWidgetManager","===action跳转资讯内容页===")

                }
                if (StringUtils.equals(action, NewsWidgetManager.ACTION_UPDATE_VIEW)){
                    // Pushes one fresh view to every instance of this provider through the
                    // ComponentName overload, unlike updateWidget, which targets a single id.
                    widgetView = NewsWidget5x2View(context, context.packageName, R.layout.news_app_widget)
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    appWidgetManager.updateAppWidget(ComponentName(context, NewsAppWidget::class.java), widgetView)
                    DebugLogger.d("NewsWidgetManager","===action更新widget小组件===")

                }
                // Arrives through the success PendingIntent of a pin request; a missing source
                // extra becomes an empty string before it is logged.
                if ( StringUtils.equals(action, "WIDGET_NEWS_ACTION_FROM")) {
                    // 外部希望将小组件添加到桌面后的 Intent
                    val source = intent.getStringExtra("WIDGET_NEWS_FROM_EXTRA") ?: ""
                    // 设置 widget 激活状态为 true，表示已添加 成功
                    WidgetFlags.setActive(true)
                    // 上报 widget 设置成功的事件
                    NewsWidgetManager.logEvent("添加widget成功", from = source)
                    DebugLogger.d("NewsWidgetManager","===资讯widget 小添加widget成功，ACTION_FROM_OUTSIDE===")

                    // 刷新小组件，确保显示最新内容
                    NewsWidgetManager.refreshWidget(context)
                }
            }
        }
    }

    // 在恢复所有实例时调用
    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        DebugLogger.i("BaseAppWidgetProvider", "onRestored")

    }


    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Each id gets its own freshly built view; an empty array pushes nothing.
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    @SuppressLint("RemoteViewLayout")
    fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager, appWidgetId: Int
    ) {
        // A new view is built from news_app_widget on every call, so nothing from the previous
        // widgetView carries over.
        widgetView = NewsWidget5x2View(context, context.packageName, R.layout.news_app_widget)
        appWidgetManager.updateAppWidget(appWidgetId, widgetView)
    }

}
