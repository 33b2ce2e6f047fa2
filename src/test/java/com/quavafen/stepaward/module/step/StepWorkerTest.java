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

import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.ApiPaths;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkConfig;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.business.event.StepNumEvent;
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

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class StepWorkerTest {
    private final List<Integer> stepNums = new CopyOnWriteArrayList<>();
    private LocalServer server;
    private Application app;
    private Sensor stepSensor;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.start(0);
        System.setProperty(NetworkConfig.SERVER_URL_PROPERTY, server.getUrl());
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
        server.stop();
        System.clearProperty(NetworkConfig.SERVER_URL_PROPERTY);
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
        upload(500);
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
        await(() -> upload(0).getIntValue("todayStep") > 0);
        Thread.sleep(300);

        // an upload of 0 changes nothing and answers what the server recorded
        JSONObject recorded = upload(0);
        assertEquals(200, recorded.getIntValue("todayStep"));
        assertEquals(20, recorded.getIntValue("userCoin"));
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

    /** Uploads the steps to the server and returns its answer. */
    private static JSONObject upload(int steps) {
        JSONObject body = new JSONObject();
        body.put("stepNum", steps);
        JSONObject[] answer = new JSONObject[1];
        NetworkClient.request(UrlHelper.getUrl(ApiPaths.STEP_UPLOAD)).json(body).execute(new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }
}
