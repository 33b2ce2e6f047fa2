/*
 * Builds the RemoteViews for the 5x2 news widget and wires its header and content areas to
 * broadcasts sent back to NewsAppWidget with ACTION_CLICK. Each broadcast carries a title string
 * and a type, so the receiver can tell which area was tapped.
 */
package com.quavafen.toolwidget.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quavafen.toolwidget.R;
import com.quavafen.toolwidget.widgets.NewsAppWidget;

/**
 * The news widget's 5x2 view: a header and a content area, each sending the widget's click
 * action with its title and type (1 header, 0 content).
 */
public class NewsWidget5x2View extends RemoteViews {
    public static final String ACTION_CLICK = "com.quavafen.toolwidget.ACTION_CLICK";
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_HEADER = 1;

    public NewsWidget5x2View(Context context, String packageName, int layoutId) {
        super(packageName, layoutId);
        setOnClickPendingIntent(R.id.news_widget_header,
                clickIntent(context, TYPE_HEADER, context.getString(R.string.news_widget_header)));
        setOnClickPendingIntent(R.id.news_widget_content,
                clickIntent(context, TYPE_CONTENT, context.getString(R.string.news_widget_content)));
    }

    private static PendingIntent clickIntent(Context context, int type, String title) {
        Intent intent = new Intent(context, NewsAppWidget.class);
        intent.setAction(ACTION_CLICK);
        intent.putExtra("extra_click_title", title);
        intent.putExtra("extra_click_type", type);
        // The type also serves as the request code. With codes 1 and 0 the two PendingIntents stay
        // distinct, so FLAG_UPDATE_CURRENT on one does not overwrite the other's extras.
        // FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        return PendingIntent.getBroadcast(context, type, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
