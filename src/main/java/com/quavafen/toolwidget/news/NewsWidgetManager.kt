/*
 * Sends the news widget's analytics to EventTrackUtils under the widget table key. It asks the
 * widget to redraw by broadcasting ACTION_UPDATE_VIEW to NewsAppWidget, and it checks whether a
 * provider has instances placed on the home screen. StepWidgets also matches this action in its
 * receiver.
 */
package com.quavafen.toolwidget.news

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.quavafen.stepaward.base.utils.EventTrackUtils
import com.quavafen.toolwidget.widgets.NewsAppWidget

/**
 * The news widget's helper: its analytics events and its refresh.
 */
object NewsWidgetManager {

    /**
     * StepWidgets compares incoming intent actions against this string, so changing it changes
     * what that widget reacts to.
     */
    const val ACTION_UPDATE_VIEW = "com.quavafen.toolwidget.ACTION_UPDATE_VIEW"

    /** Reports a click on the widget: the page and the part clicked. */
    fun trackClick(page: String, element: String) {
        EventTrackUtils.track(EventTrackUtils.TableKeys.widgetKey, "widget_page", page, "widget_click", element)
    }

    /** Reports a widget state event and where it came from. */
    fun logEvent(event: String, from: String = "") {
        EventTrackUtils.track(
            EventTrackUtils.TableKeys.widgetKey,
            EventTrackUtils.ProcessStateKeys.widgetStateKey, event,
            "widget_from", from
        )
    }

    /** Sends the update action to the news widget, which redraws every instance. */
    fun refreshWidget(context: Context) {
        // An explicit intent that names the provider class, so it reaches only NewsAppWidget's
        // receiver.
        val intent = Intent(context, NewsAppWidget::class.java)
        intent.action = ACTION_UPDATE_VIEW
        context.sendBroadcast(intent)
    }

    /** Whether at least one instance of the widget provider clazz is on the home screen. */
    fun isWidgetAdded(context: Context?, clazz: Class<*>): Boolean {
        if (context == null) {
            return false
        }
        // Asks the system for the ids of every placed instance of clazz. A provider with none
        // placed gives an empty array, and this returns false.
        val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, clazz))
        return ids != null && ids.isNotEmpty()
    }
}
