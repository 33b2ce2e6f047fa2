/*
 * Drives the step-counting pipeline under Robolectric. A fake step-counter sensor feeds
 * StepManager. Counted steps arrive on EventBus as StepNumEvent and are collected in stepNums, and
 * uploads go to the local server from the rule. setUp registers the sensor, clears the StepManager
 * singleton by reflection, and subscribes the test; tearDown unsubscribes it. Tests send raw
 * sensor readings through step and read the results from StepUtils, the events and the server.
 */
package com.quavafen.stepaward.module.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.LocalServerRule;
import com.obraren.tool.network.MainLooperWait;
import com.quavafen.stepaward.business.event.StepNumEvent;
import com.youbale.stepcounter.StepCounterHelper;
import com.youbale.stepcounter.utils.StepUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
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

@RunWith(RobolectricTestRunner.class)
public class StepWorkerTest {
    @Rule
    public final LocalServerRule localServer = new LocalServerRule();
    /**
     * Copy-on-write so events posted from other threads can be added while the test thread reads
     * the list.
     */
    private final List<Integer> stepNums = new CopyOnWriteArrayList<>();
    private Application app;
    private Sensor stepSensor;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensorManager().addSensor(stepSensor);
        // Nulling the static instance makes getInstance build a new manager for this test;
        // otherwise state from an earlier test would carry over.
        Field instance = StepManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering leaves the next test's instance as the only subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onStepNum(StepNumEvent event) {
        stepNums.add(event.getStepNum());
    }

    @Test
    public void workerRunStartsCountingAndReturnsSuccess() {
        // Direct executors (Runnable::run) make the worker run synchronously on the test thread.
        StepWorker worker = new StepWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run,
                new WorkManagerTaskExecutor(Runnable::run), WorkerFactory.getDefaultWorkerFactory(), null, null));

        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        // One registered listener shows doWork started listening to the step sensor.
        assertEquals(1, sensorManager().getListeners().size());
    }

    @Test
    public void stepSensorEventsRaiseTodaysStepsAndReachEventBus() {
        StepManager.getInstance(app).startStepCounting();

        // The readings are cumulative sensor totals: with 1000 as the baseline, 1042 gives 42
        // steps today.
        step(1000);
        step(1030);
        step(1042);

        assertEquals(42, new StepUtils(app).getTotalStepNum());
        assertEquals(Integer.valueOf(42), stepNums.get(stepNums.size() - 1));
    }

    @Test
    public void firstStartTakesThePendingStepsFromTheServer() {
        // Seeds the server with 500 steps, which start must fetch before it counts.
        localServer.uploadSteps(500);
        StepManager.getInstance(app).start();
        step(1000);
        // The reading at 1000 produces no event while start waits on the server.
        assertTrue("counting waits for the server", stepNums.isEmpty());

        MainLooperWait.assertUntil(() -> sensorManager().getListeners().size() == 1 && !stepManagerPaused());
        step(1010);

        // Today's total is the server's 500; the 1010 reading adds nothing on top of it.
        assertEquals(Integer.valueOf(500), stepNums.get(stepNums.size() - 1));
        assertEquals(500, new StepUtils(app).getTotalStepNum());
    }

    @Test
    public void uploadReachesTheServerWithTheDaysStepsAtMostEverySampleInterval() throws Exception {
        // 200 steps are saved as today's count before counting starts.
        StepCounterHelper.saveStepNum(200, app);
        StepManager.getInstance(app).startStepCounting();

        step(1000);
        step(1010);
        // Polls until an upload from the manager has reached the server.
        MainLooperWait.assertUntil(() -> localServer.uploadSteps(0).getIntValue("todayStep") > 0);
        // The pause gives any further upload time to arrive. The server still holding 200 rather
        // than 210 shows the later readings were not sent within the interval.
        Thread.sleep(300);

        // an upload of 0 changes nothing and answers what the server recorded
        JSONObject recorded = localServer.uploadSteps(0);
        assertEquals(200, recorded.getIntValue("todayStep"));
        // 20 is what the server credited for those 200 steps.
        assertEquals(20, recorded.getIntValue("userCoin"));
    }

    /**
     * Reads the private isPaused flag. A reflection failure becomes an AssertionError, so the wait
     * fails instead of swallowing it.
     */
    private boolean stepManagerPaused() {
        try {
            Field paused = StepManager.class.getDeclaredField("isPaused");
            paused.setAccessible(true);
            return paused.getBoolean(StepManager.getInstance(app));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sends one single-value event to every registered listener; the value is the sensor's running
     * total, not a step delta.
     */
    private void step(float sensorValue) {
        sensorManager().sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(stepSensor).setValues(new float[]{sensorValue}).build());
    }

    private ShadowSensorManager sensorManager() {
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }
}
