package com.quavafen.toolwidget.base;

import android.appwidget.AppWidgetProvider;

/**
 * The base of the app's home-screen widget providers.
 */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider {
}
