/*
 * An app widget provider that draws today's step count and the stored weather from
 * WidgetDataStore. onUpdate draws every instance at once with the stored values, then starts step
 * counting and a weather request, whose results are stored and redrawn through StepWidgetManager.
 * onReceive redraws on the update action. On the add action it logs the add event with its source,
 * then refreshes.
 */
package com.zensaza.toolwidgets.widgets

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.quavafen.toolwidget.base.BaseAppWidgetProvider
import com.quavafen.toolwidget.news.NewsWidgetManager
import com.zensaza.toolwidgets.R
import com.zensaza.toolwidgets.utils.StepWidgetManager
import com.zensaza.toolwidgets.utils.WidgetDataStore

/**
 * The step widget: today's steps and the weather.
 */
class StepWidgets : BaseAppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        for (appWidgetId in appWidgetIds) {
            // Drawn first from the stored values, so each instance shows something before the new
            // step count and weather arrive.
            appWidgetManager.updateAppWidget(appWidgetId, buildView(context))
        }
        // The application context outlives this short receiver call, so it is the one handed to
        // the step counter and the weather request.
        val appContext = context.applicationContext
        WidgetDataStore.startStepCount(appContext) { steps ->
            WidgetDataStore.saveTodayStep(steps)
            StepWidgetManager.refreshStepWidget(appContext)
        }
        StepWidgetManager.requestWeather(appContext as Application)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // super.onReceive runs first, so the standard widget broadcasts still reach onUpdate and
        // the other provider callbacks.
        super.onReceive(context, intent)
        when (intent?.action) {
            NewsWidgetManager.ACTION_UPDATE_VIEW -> AppWidgetManager.getInstance(context)
                .updateAppWidget(ComponentName(context, StepWidgets::class.java), buildView(context))
            StepWidgetManager.ACTION_FROM_KEY -> {
                // A missing source extra is logged as an empty string.
                NewsWidgetManager.logEvent("添加widget成功", from = intent.getStringExtra(StepWidgetManager.EXTRA_FROM_KEY) ?: "")
                StepWidgetManager.refreshStepWidget(context)
            }
        }
    }

    private fun buildView(context: Context): RemoteViews {
        // A fresh RemoteViews is built on each call and filled only from the stored values.
        val views = RemoteViews(context.packageName, R.layout.step_widget)
        views.setTextViewText(R.id.step_widget_steps, WidgetDataStore.getTodayStep().toString())
        val weather = WidgetDataStore.getWeatherData()
        views.setTextViewText(
            R.id.step_widget_weather,
            if (weather == null) context.getString(R.string.step_widget_no_weather)
            else context.getString(R.string.step_widget_weather, weather.city ?: "", weather.weather ?: "", weather.temperature)
        )
        return views
    }
}
