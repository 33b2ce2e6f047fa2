package com.zensaza.toolwidgets.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zensaza.toolwidgets.R;
import com.zensaza.toolwidgets.widgets.StepWidgets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StepWidgetManagerTest {
    private static final String ACTION_UPDATE_VIEW = "com.quavafen.toolwidget.ACTION_UPDATE_VIEW";
    private final AtomicInteger weatherRequests = new AtomicInteger();
    private volatile boolean weatherUp = true;
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tool-appbase-service/api/weather/general", exchange -> {
            int n = weatherRequests.incrementAndGet();
            String reply = weatherUp
                    ? "{\"code\":0,\"msg\":\"\",\"data\":{\"city\":\"杭州\",\"weather\":\"晴\",\"temperature\":" + (20 + n) + "}}"
                    : "{\"code\":503,\"msg\":\"no weather\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("app.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("app.server.url");
    }

    @Test
    public void requestWeatherAsksTheServerAndStoresTheWeather() {
        StepWidgetManager.requestWeather(app);

        await(() -> WidgetDataStore.getWeatherData() != null);
        assertEquals(1, weatherRequests.get());
        assertEquals("杭州", WidgetDataStore.getWeatherData().getCity());
        assertEquals(21, WidgetDataStore.getWeatherData().getTemperature());
    }

    @Test
    public void theTimeIsSavedBeforeTheRequestSoAFailureBlocksRetriesFor15Minutes() throws Exception {
        weatherUp = false;
        long before = System.currentTimeMillis();

        StepWidgetManager.requestWeather(app);
        assertTrue(WidgetDataStore.getRefreshWeatherTime() >= before);
        await(() -> weatherRequests.get() == 1);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        StepWidgetManager.requestWeather(app);
        Thread.sleep(200);
        assertEquals(1, weatherRequests.get());
        assertNull(WidgetDataStore.getWeatherData());

        WidgetDataStore.setRefreshWeatherTime(System.currentTimeMillis() - StepWidgetManager.REFRESH_INTERVAL_MS - 1);
        StepWidgetManager.requestWeather(app);
        await(() -> weatherRequests.get() == 2);
    }

    @Test
    public void refreshStepWidgetSendsNothingWithoutAnInstanceAndOneExplicitBroadcastWithOne() {
        // a fresh weather time keeps the widget's own update from asking for weather
        WidgetDataStore.setRefreshWeatherTime(System.currentTimeMillis());
        StepWidgetManager.refreshStepWidget(app);
        StepWidgetManager.refreshStepWidget(null);
        assertEquals(0, updateBroadcasts().size());

        shadowOf(AppWidgetManager.getInstance(app)).createWidget(StepWidgets.class, R.layout.step_widget);
        StepWidgetManager.refreshStepWidget(app);

        List<Intent> sent = updateBroadcasts();
        assertEquals(1, sent.size());
        assertEquals(StepWidgets.class.getName(), sent.get(0).getComponent().getClassName());
    }

    private List<Intent> updateBroadcasts() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> ACTION_UPDATE_VIEW.equals(intent.getAction()))
                .collect(Collectors.toList());
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
