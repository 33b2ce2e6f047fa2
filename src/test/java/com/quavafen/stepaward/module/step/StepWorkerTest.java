package com.quavafen.stepaward.module.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavafen.stepaward.business.event.StepNumEvent;
import com.sun.net.httpserver.HttpServer;
import com.youbale.stepcounter.StepCounterHelper;
import com.youbale.stepcounter.utils.StepUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StepWorkerTest {
    private final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    private final List<Integer> stepNums = new CopyOnWriteArrayList<>();
    private volatile int pendingSteps;
    private HttpServer server;
    private Application app;
    private Sensor stepSensor;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tool-step-service/api/step/pending", exchange ->
                answer(exchange, "{\"steps\":" + pendingSteps + "}"));
        server.createContext("/tool-step-service/api/step/upload", exchange -> {
            JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            uploads.add(body);
            answer(exchange, "{\"coin\":" + body.getIntValue("steps") / 100 + ",\"todaySteps\":" + body.getIntValue("steps") + "}");
        });
        server.start();
        System.setProperty("app.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensorManager().addSensor(stepSensor);
        Field instance = StepManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
        System.clearProperty("app.server.url");
    }

    @Subscribe
    public void onStepNum(StepNumEvent event) {
        stepNums.add(event.getStepNum());
    }

    @Test
    public void workerRunStartsCountingAndReturnsSuccess() {
        StepWorker worker = new StepWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run,
                new WorkManagerTaskExecutor(Runnable::run), WorkerFactory.getDefaultWorkerFactory(), null, null));

        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        assertEquals(1, sensorManager().getListeners().size());
    }

    @Test
    public void stepSensorEventsRaiseTodaysStepsAndReachEventBus() {
        StepManager.getInstance(app).startStepCounting();

        step(1000);
        step(1030);
        step(1042);

        assertEquals(42, new StepUtils(app).getTotalStepNum());
        assertEquals(Integer.valueOf(42), stepNums.get(stepNums.size() - 1));
    }

    @Test
    public void firstStartTakesThePendingStepsFromTheServer() {
        pendingSteps = 500;
        StepManager.getInstance(app).start();
        step(1000);
        assertTrue("counting waits for the server", stepNums.isEmpty());

        await(() -> sensorManager().getListeners().size() == 1 && !stepManagerPaused());
        step(1010);

        assertEquals(Integer.valueOf(500), stepNums.get(stepNums.size() - 1));
        assertEquals(500, new StepUtils(app).getTotalStepNum());
    }

    @Test
    public void uploadReachesTheServerWithTheDaysStepsAtMostEverySampleInterval() throws Exception {
        StepCounterHelper.saveStepNum(200, app);
        StepManager.getInstance(app).startStepCounting();

        step(1000);
        step(1010);
        await(() -> !uploads.isEmpty());
        Thread.sleep(300);

        assertEquals(1, uploads.size());
        assertEquals(200, uploads.get(0).getIntValue("steps"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), uploads.get(0).getString("date"));
    }

    private boolean stepManagerPaused() {
        try {
            Field paused = StepManager.class.getDeclaredField("isPaused");
            paused.setAccessible(true);
            return paused.getBoolean(StepManager.getInstance(app));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void step(float sensorValue) {
        sensorManager().sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(stepSensor).setValues(new float[]{sensorValue}).build());
    }

    private ShadowSensorManager sensorManager() {
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, String data) throws java.io.IOException {
        byte[] bytes = ("{\"code\":0,\"msg\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
