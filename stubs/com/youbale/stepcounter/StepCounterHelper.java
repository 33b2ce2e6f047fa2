// Stand-in for the step-counter library's com.youbale.stepcounter.StepCounterHelper (the library
// is not served): counts steps with Android's step-counter sensor (Sensor.TYPE_STEP_COUNTER,
// steps since boot) and keeps today's count per day in prefs. Each caller keeps one listener:
// starting again from the same place (same listener class) replaces that caller's listener.
package com.youbale.stepcounter;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.youbale.stepcounter.bean.StepEvent;
import com.youbale.stepcounter.utils.StepUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class StepCounterHelper {

    public interface OnStepCounterListener {
        void onInit(boolean isSupportStep);

        void onStepChange(StepEvent stepEvent);
    }

    /** Minutes either side of 0:00 that count as "near midnight". */
    private static final int MIDNIGHT_WINDOW_MINUTES = 30;

    private static final Map<Class<?>, OnStepCounterListener> listeners = new LinkedHashMap<>();
    private static SensorManager sensorManager;
    private static SensorEventListener sensorListener;

    /** Starts (or restarts) counting and registers the listener. */
    public static synchronized void startStepCount(Context context, OnStepCounterListener listener) {
        Context appContext = context.getApplicationContext();
        listeners.put(listener.getClass(), listener);
        SharedPreferences prefs = prefs(appContext);
        String today = StepUtils.dayOf(System.currentTimeMillis());
        if (!today.equals(prefs.getString(StepUtils.KEY_DAY, ""))) {
            prefs.edit().putString(StepUtils.KEY_DAY, today).putInt(StepUtils.KEY_STEPS, 0).apply();
        }
        SensorManager manager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            if (sensorListener != null) {
                sensorManager.unregisterListener(sensorListener);
            }
            sensorManager = manager;
            sensorListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    onSensorValue(appContext, (long) event.values[0]);
                }

                @Override
                public void onAccuracyChanged(Sensor s, int accuracy) {
                }
            };
            manager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        listener.onInit(sensor != null);
    }

    /** Sets today's step count. */
    public static synchronized void saveStepNum(int stepNum, Context context) {
        prefs(context.getApplicationContext()).edit()
                .putString(StepUtils.KEY_DAY, StepUtils.dayOf(System.currentTimeMillis()))
                .putInt(StepUtils.KEY_STEPS, stepNum)
                .apply();
    }

    /** Whether now is within half an hour of 0:00. */
    public static boolean isMidnight() {
        Calendar now = Calendar.getInstance();
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minuteOfDay < MIDNIGHT_WINDOW_MINUTES || minuteOfDay >= 24 * 60 - MIDNIGHT_WINDOW_MINUTES;
    }

    private static void onSensorValue(Context context, long sensorValue) {
        StepEvent event;
        synchronized (StepCounterHelper.class) {
            SharedPreferences prefs = prefs(context);
            long now = System.currentTimeMillis();
            String today = StepUtils.dayOf(now);
            int steps = today.equals(prefs.getString(StepUtils.KEY_DAY, "")) ? prefs.getInt(StepUtils.KEY_STEPS, 0) : 0;
            long last = prefs.getLong(StepUtils.KEY_LAST_SENSOR, -1);
            if (last >= 0) {
                // the sensor counts from boot: a smaller value means the phone restarted
                steps += (int) (sensorValue >= last ? sensorValue - last : sensorValue);
            }
            prefs.edit().putString(StepUtils.KEY_DAY, today).putInt(StepUtils.KEY_STEPS, steps)
                    .putLong(StepUtils.KEY_LAST_SENSOR, sensorValue).apply();
            event = new StepEvent(steps, now);
        }
        for (OnStepCounterListener l : new ArrayList<>(listeners.values())) {
            l.onStepChange(event);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(StepUtils.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
