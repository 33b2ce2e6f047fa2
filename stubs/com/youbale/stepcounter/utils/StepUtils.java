// Stand-in for the step-counter library's com.youbale.stepcounter.utils.StepUtils (the library
// is not served): reads the day and today's step count that StepCounterHelper keeps in prefs.
package com.youbale.stepcounter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StepUtils {
    /** Where the counter keeps its state: the day (yyyy-MM-dd), its steps, the sensor's last value. */
    public static final String PREFS_NAME = "step_counter";
    public static final String KEY_DAY = "day";
    public static final String KEY_STEPS = "today_steps";
    public static final String KEY_LAST_SENSOR = "last_sensor_value";

    private final SharedPreferences prefs;

    public StepUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the stored step count belongs to the day of {@code timeMillis}. */
    public boolean isTheSameDay(long timeMillis) {
        return dayOf(timeMillis).equals(prefs.getString(KEY_DAY, ""));
    }

    /** Today's steps; 0 when the stored count is from another day. */
    public int getTotalStepNum() {
        return isTheSameDay(System.currentTimeMillis()) ? prefs.getInt(KEY_STEPS, 0) : 0;
    }

    public static String dayOf(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }
}
