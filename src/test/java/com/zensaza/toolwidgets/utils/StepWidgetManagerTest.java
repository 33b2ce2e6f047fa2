/*
 * Robolectric tests for StepWidgetManager's weather request and widget refresh against the
 * LocalServerRule server, with WidgetDataStore as the state both sides read and write.
 * requestWeather reads the stored city, asks the server and saves the reply; it records its
 * request time first and does not ask again within REFRESH_INTERVAL_MS of that time.
 * refreshStepWidget broadcasts ACTION_UPDATE_VIEW only when a StepWidgets instance exists. Answers
 * arrive on the main looper, so the tests wait with MainLooperWait or idle the looper's shadow.
 */
package com.zensaza.toolwidgets.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import com.obraren.tool.network.LocalServerRule;
import com.obraren.tool.network.MainLooperWait;
import com.obraren.tool.network.NetworkConfig;
import com.zensaza.toolwidgets.R;
import com.zensaza.toolwidgets.widgets.StepWidgets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StepWidgetManagerTest {
    /**
     * updateBroadcasts filters on this exact action, so the counts below only see broadcasts
     * carrying it.
     */
    private static final String ACTION_UPDATE_VIEW = "com.quavafen.toolwidget.ACTION_UPDATE_VIEW";
    @Rule
    public final LocalServerRule localServer = new LocalServerRule();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void requestWeatherAsksTheServerForTheStoredCityAndStoresTheWeather() {
        // Stored first because requestWeather takes the city from WidgetDataStore, not from a
        // parameter.
        WidgetDataStore.saveLocCity("杭州");
        StepWidgetManager.requestWeather(app);

        // The reply is saved on the main looper, so the check waits until the weather has been
        // stored.
        MainLooperWait.assertUntil(() -> WidgetDataStore.getWeatherData() != null);
        assertEquals("杭州", WidgetDataStore.getWeatherData().getCity());
        assertEquals("晴", WidgetDataStore.getWeatherData().getWeather());
        assertEquals(20, WidgetDataStore.getWeatherData().getTemperature());
    }

    @Test
    public void theTimeIsSavedBeforeTheRequestSoAFailureBlocksRetriesFor15Minutes() throws Exception {
        // a base URL under which the server serves nothing: the request fails (404)
        System.setProperty(NetworkConfig.SERVER_URL_PROPERTY, localServer.getServer().getUrl() + "none/");
        // Taken before the call, so a time saved during requestWeather must be at least this
        // value.
        long before = System.currentTimeMillis();

        StepWidgetManager.requestWeather(app);
        // Checked straight after the call, before the looper has run: the time is saved
        // synchronously, ahead of any answer.
        assertTrue(WidgetDataStore.getRefreshWeatherTime() >= before);
        // The sleep lets the failing request finish off the main thread; idling then delivers its
        // callback.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The server now answers, but this call falls inside the interval after the saved time, so
        // no request goes out and no data is stored.
        System.setProperty(NetworkConfig.SERVER_URL_PROPERTY, localServer.getServer().getUrl());
        StepWidgetManager.requestWeather(app);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(WidgetDataStore.getWeatherData());

        // Moving the saved time back by the interval plus 1 ms puts it just outside the window, so
        // this call asks again and succeeds.
        WidgetDataStore.setRefreshWeatherTime(System.currentTimeMillis() - StepWidgetManager.REFRESH_INTERVAL_MS - 1);
        StepWidgetManager.requestWeather(app);
        MainLooperWait.assertUntil(() -> WidgetDataStore.getWeatherData() != null);
    }

    @Test
    public void refreshStepWidgetSendsNothingWithoutAnInstanceAndOneExplicitBroadcastWithOne() {
        // a fresh weather time keeps the widget's own update from asking for weather
        WidgetDataStore.setRefreshWeatherTime(System.currentTimeMillis());
        StepWidgetManager.refreshStepWidget(app);
        // A null context must send nothing and not throw.
        StepWidgetManager.refreshStepWidget(null);
        assertEquals(0, updateBroadcasts().size());

        // Registers one StepWidgets instance with the shadow AppWidgetManager, giving the refresh
        // a target.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(StepWidgets.class, R.layout.step_widget);
        StepWidgetManager.refreshStepWidget(app);

        List<Intent> sent = updateBroadcasts();
        assertEquals(1, sent.size());
        // The broadcast is explicit: its component names the provider class.
        assertEquals(StepWidgets.class.getName(), sent.get(0).getComponent().getClassName());
    }

    private List<Intent> updateBroadcasts() {
        // Keeps only the update-action broadcasts; anything else the application has sent is
        // ignored.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> ACTION_UPDATE_VIEW.equals(intent.getAction()))
                .collect(Collectors.toList());
    }
}
