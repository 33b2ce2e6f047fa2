/*
 * Exercises the news widget provider. It must draw its clickable view into each widget id and
 * handle click, refresh and added-from-outside broadcasts. It must also clear the active flag when
 * disabled. A callback captures the analytics events tracked through SensorsDataAPI into
 * widgetEvents. awaitEvents polls that list because the events are not delivered on the test
 * thread. ComponentUpdates shadows AppWidgetManager in one test so the provider-wide update can be
 * read back.
 */
package com.quavafen.toolwidget.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.RemoteViews;

import com.quavafen.toolwidget.R;
import com.quavafen.toolwidget.activity.NewSearchActivity;
import com.quavafen.toolwidget.view.NewsWidget5x2View;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPIEmptyImplementation;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import unnamed.WidgetFlags;

@RunWith(RobolectricTestRunner.class)
public class NewsAppWidgetTest {
    /**
     * Actions sent straight to onReceive; the provider must react to exactly these strings.
     */
    private static final String ACTION_CLICK = "com.quavafen.toolwidget.ACTION_CLICK";
    private static final String ACTION_UPDATE_VIEW = "com.quavafen.toolwidget.ACTION_UPDATE_VIEW";
    /**
     * Copy-on-write because the callback adds events while the test thread reads them.
     */
    private final List<JSONObject> widgetEvents = new CopyOnWriteArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The SDK starts only while the shared instance is still the empty implementation, so
        // later tests in the same process reuse it. Network requests are turned off so events are
        // only handled locally.
        if (SensorsDataAPI.sharedInstance() instanceof SensorsDataAPIEmptyImplementation) {
            SensorsDataAPI.startWithConfigOptions(app, new SAConfigOptions(""));
            SensorsDataAPI.sharedInstance().enableNetworkRequest(false);
        }
        // Only events named widget are recorded; returning true lets tracking go on.
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> {
            if ("widget".equals(name)) {
                widgetEvents.add(properties);
            }
            return true;
        });
        // events are handled in order: once this one is seen, earlier tests' events are gone
        SensorsDataAPI.sharedInstance().track("widget", new JSONObject().put("sentinel", true));
        awaitEvents(event -> event.has("sentinel"), 1);
        // Cleared once the sentinel is seen, so each test counts only its own events.
        widgetEvents.clear();
    }

    @Test
    public void onUpdateDrawsTheClickableNewsViewIntoEveryId() {
        // Two widgets for the provider and its layout. Robolectric calls onUpdate with their ids.
        int[] ids = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(NewsAppWidget.class, R.layout.news_app_widget, 2);

        for (int id : ids) {
            // Clicking fires the view's pending intent; idling delivers the click to the provider,
            // which starts the search activity.
            shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.news_widget_content).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each id checks its own start.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(NewSearchActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(app.getString(R.string.news_widget_content), started.getStringExtra("extra_click_title"));
        }
    }

    @Test
    public void clickIsReportedAsHeaderOnlyForTypeOneAndOpensSearchInANewTask() {
        // An intent with no component, handed to onReceive directly.
        new NewsAppWidget().onReceive(app, new Intent(ACTION_CLICK)
                .putExtra("extra_click_title", "today").putExtra("extra_click_type", 0));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), started.getComponent().getClassName());
        // The new-task flag is needed because the start comes from a non-activity context.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("today", started.getStringExtra("extra_click_title"));
        assertEquals(0, started.getIntExtra("extra_click_type", -1));
        // Type 0 is reported with the content-area label as the first matching event.
        assertEquals("资讯内容区域", awaitEvents(event -> event.has("widget_click"), 1).get(0).optString("widget_click"));

        // Without a title extra, type 1 is still reported, with the header label, as the second
        // event.
        new NewsAppWidget().onReceive(app, new Intent(ACTION_CLICK).putExtra("extra_click_type", 1));
        assertEquals("头部-更多热门", awaitEvents(event -> event.has("widget_click"), 2).get(1).optString("widget_click"));
    }

    @Test
    @Config(shadows = ComponentUpdates.class)
    public void updateViewSendsOneFreshViewToEveryInstanceThroughTheComponent() {
        // The static list outlives each test, so it is cleared first.
        ComponentUpdates.updates.clear();

        new NewsAppWidget().onReceive(app, new Intent(ACTION_UPDATE_VIEW));

        // One update addressed to the provider's component, not one per widget id.
        assertEquals(1, ComponentUpdates.updates.size());
        assertEquals(new ComponentName(app, NewsAppWidget.class), ComponentUpdates.updates.get(0)[0]);
        RemoteViews views = (RemoteViews) ComponentUpdates.updates.get(0)[1];
        assertTrue(views instanceof NewsWidget5x2View);
        assertEquals(R.layout.news_app_widget, views.getLayoutId());
    }

    @Test
    public void addedFromOutsideSetsTheFlagReportsItsSourceAndRefreshes_disabledClearsTheFlag() {
        // The source extra mine_tab must come back as widget_from.
        new NewsAppWidget().onReceive(app, new Intent("WIDGET_NEWS_ACTION_FROM").putExtra("WIDGET_NEWS_FROM_EXTRA", "mine_tab"));

        assertTrue(WidgetFlags.isActive());
        // The first recorded broadcast is the refresh sent explicitly to the provider itself.
        Intent refresh = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ACTION_UPDATE_VIEW, refresh.getAction());
        assertEquals(NewsAppWidget.class.getName(), refresh.getComponent().getClassName());
        List<JSONObject> added = awaitEvents(event -> "添加widget成功".equals(event.optString("widget_state")), 1);
        assertEquals("mine_tab", added.get(0).optString("widget_from"));

        new NewsAppWidget().onDisabled(app);
        // onDisabled clears the flag set above.
        assertFalse(WidgetFlags.isActive());
    }

    /**
     * Polls every 10 ms for up to 5 s until at least count events match. It then asserts exactly
     * count, so extra matches also fail: for count 2 with one event after 5 s, the check fails
     * with expected 2 and actual 1. Matches come back in the order they were recorded.
     */
    private List<JSONObject> awaitEvents(Predicate<JSONObject> which, int count) {
        long end = System.currentTimeMillis() + 5000;
        List<JSONObject> found;
        do {
            found = widgetEvents.stream().filter(which).collect(Collectors.toList());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (found.size() < count && System.currentTimeMillis() < end);
        assertEquals(count, found.size());
        return found;
    }

    /** Records the updates sent to every instance of a provider. */
    @Implements(AppWidgetManager.class)
    public static class ComponentUpdates extends ShadowAppWidgetManager {
        /**
         * Static because Robolectric creates the shadow instance; each entry is provider, views.
         */
        static final List<Object[]> updates = new ArrayList<>();

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Replaces the real update, so only the record is kept.
            updates.add(new Object[]{provider, views});
        }
    }
}
