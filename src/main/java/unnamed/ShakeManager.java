/*
 * Detects shakes from the accelerometer and, on each detected shake, logs it, notifies web pages
 * with an onShake message and plays a short vibration. A single lazily created instance owns the
 * sensor listener. setListening counts enable requests, registering the listener when the count
 * rises from zero and unregistering it when the count returns to zero. Readings are taken at most
 * every 100 ms, converted to a rate of change and compared with shakeThreshold, with a 1.5 s
 * cooldown between shakes. The threshold, counter, registration flag and last-shake time are
 * static and shared by all callers.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.blankj.utilcode.util.Utils;
import com.quavafen.stepaward.business.utils.LogUtils2;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * 功能描述:摇一摇功能
 */
public class ShakeManager {
    /**
     * These hold the previous accepted reading and start at zero, so the first accepted event
     * measures its change from (0,0,0).
     */
    private float lastX, lastY, lastZ;
    private SensorManager sensorManager;

    private OnShakeListener listener;

    /**
     * Events that arrive closer together than this are dropped before any math is done.
     */
    private static final long MIN_SHAKE_INTERVAL_MS = 100;
    public static final int DEFAULT_THRESHOLD = 1500;

    private static final long SHAKE_COOLDOWN_MS = 1500L;

    /**
     * Only positive values are accepted by setShakeThreshold.
     */
    private static int shakeThreshold = DEFAULT_THRESHOLD;

    /**
     * Guards registerSensor and unregisterSensor so that neither acts twice in a row.
     */
    private static boolean registered = false;

    /**
     * Counts setListening(true) calls not yet matched by setListening(false) and never drops below
     * zero.
     */
    private static int enableCount = 0;

    private static ShakeManager instance;

    /**
     * Starts at 0, so the first event's dt is the whole current time in milliseconds and its rate
     * is close to zero.
     */
    private long lastSensorTime;

    private static long lastShakeTime = 0L;

    private static final String TAG = "ShakeManager";

    private final Vibrator vibrator;

    private SensorEventListener sensorListener;

    private ShakeManager(Context context) {
        initSensor(context);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void unregisterSensor() {
        if (!registered || sensorListener == null || sensorManager == null) {
            return;
        }
        registered = false;
        sensorManager.unregisterListener(sensorListener);
    }

    private void vibrate() {
        if (vibrator == null) {
            return;
        }
        // On Android O and later a three-step waveform is played once, because the repeat index is
        // -1; older releases get a single 300 ms pulse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            long[] timing = {75, 150, 75};      // 开/关/开
            int[] amplitudes = {64, 255, 64};  // 轻/重/轻
            VibrationEffect effect = VibrationEffect.createWaveform(timing, amplitudes, -1);
            vibrator.vibrate(effect);
        } else {
            vibrator.vibrate(300);
        }
    }


    /**
     * 设置阈值
     *
     * @param threshold 阈值
     */
    public static void setShakeThreshold(int threshold) {
        // Zero or negative values are ignored and the previous threshold is kept.
        if (threshold > 0) {
            shakeThreshold = threshold;
        }
    }

    private void registerSensor() {
        if (registered || sensorListener == null || sensorManager == null) {
            return;
        }
        registered = true;
        // The listener's own 100 ms throttle applies on top of whatever rate the system delivers.
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    private void initSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                long now = System.currentTimeMillis();
                // 1. 采样节流
                long dt = now - lastSensorTime;
                // lastSensorTime is updated only when an event passes this check, so dt is
                // measured from the last accepted event.
                if (dt < MIN_SHAKE_INTERVAL_MS) return;
                lastSensorTime = now;

                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                float dx = x - lastX;
                float dy = y - lastY;
                float dz = z - lastZ;

                lastX = x;
                lastY = y;
                lastZ = z;

                // 2. 速率
                double rate = Math.sqrt(dx * dx + dy * dy + dz * dz) / dt * 10_000;

                // The rate is the length of the change vector divided by dt and scaled by 10,000.
                // For example, a change of (3,4,0) over 100 ms gives 5 / 100 * 10,000 = 500, below
                // the default 1500, while a change of length 15 over 100 ms reaches 1500 exactly.
                if (rate >= shakeThreshold) {
                    long nowTime = System.currentTimeMillis();
                    // lastShakeTime is set only after a shake fires, so readings above the
                    // threshold during the cooldown neither fire nor extend it.
                    if (nowTime - lastShakeTime < SHAKE_COOLDOWN_MS) {
                        return;
                    }
                    LogUtils2.log(TAG, "摇");
                    SceneAdSdk.notifyWebPageMessage("AppOnShake", "onShake");
                    vibrate();
                    lastShakeTime = nowTime;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }

    /**
     * Enable and disable calls must be balanced; a disable while the count is zero does nothing.
     */
    public static void setListening(boolean enable) {
        if (instance == null) {
            // The instance is created from the global application context supplied by
            // Utils.getApp.
            ensureInstance();
        }
        if (enable) {
            if (enableCount == 0) {
                instance.registerSensor();
            }
            enableCount++;
            LogUtils2.log(TAG, "启动监听 enableCount = " + enableCount);
        } else if (enableCount > 0) {
            enableCount--;
            if (enableCount == 0) {
                instance.unregisterSensor();
            }
            LogUtils2.log(TAG, "关闭监听 enableCount = " + enableCount);
        }
    }

    public static void ensureInstance() {
        if (instance == null) {
            instance = new ShakeManager(Utils.getApp());
        }
    }

    /**
     * Does nothing until an instance exists.
     */
    public static void clearListener() {
        if (instance != null) {
            instance.listener = null;
        }
    }

    /**
     * Before setListening or ensureInstance has created the instance, the listener passed here is
     * silently discarded.
     */
    public static void setListener(OnShakeListener listener) {
        if (instance != null) {
            instance.listener = listener;
        }
    }
}
